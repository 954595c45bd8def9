/*
 * Posts userName, passWord, codeType and verCode to FIND_PWD_URL. The password key here is
 * passWord, not userPwd as in the register helpers, so the two key names must stay as they are.
 */
package com.pelnemex.tp.mgr.helper;

import com.pelnemex.tp.constant.TpInnerConst;
import com.pelnemex.tp.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class FindPwdHelper {
	public static String getFindPwdCode(String userName, String passWord, String codeType, String verCode) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("passWord", passWord);
		params.put("codeType", codeType);
		params.put("verCode", verCode);
		return HttpHelper.URLPost(TpInnerConst.FIND_PWD_URL, params);
	}
}
