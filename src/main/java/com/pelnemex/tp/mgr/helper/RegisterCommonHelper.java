/*
 * Posts just userName and userPwd to REGISTER_COMMON_URL, the two-field counterpart of
 * RegisterHelper, and returns the raw answer body.
 */
package com.pelnemex.tp.mgr.helper;

import com.pelnemex.tp.constant.TpInnerConst;
import com.pelnemex.tp.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class RegisterCommonHelper {
	public static String register(String userName, String userPwd) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("userPwd", userPwd);
		return HttpHelper.URLPost(TpInnerConst.REGISTER_COMMON_URL, params);
	}
}
