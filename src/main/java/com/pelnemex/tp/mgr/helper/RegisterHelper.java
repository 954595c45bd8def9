/*
 * Posts to REGISTER_URL with codeType and verCode added to RegisterCommonHelper's two fields. It
 * returns the unparsed body, and HttpHelper throws if no answer comes.
 */
package com.pelnemex.tp.mgr.helper;

import com.pelnemex.tp.constant.TpInnerConst;
import com.pelnemex.tp.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class RegisterHelper {
	public static String register(String userName, String userPwd, String codeType, String verCode) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("userPwd", userPwd);
		params.put("codeType", codeType);
		params.put("verCode", verCode);
		return HttpHelper.URLPost(TpInnerConst.REGISTER_URL, params);
	}
}
