/*
 * Posts the token with the old and new passwords to CHANGE_PWD_URL and returns the raw body for
 * the caller to parse; a missing answer surfaces as an exception.
 */
package com.pelnemex.tp.mgr.helper;

import com.pelnemex.tp.constant.TpInnerConst;
import com.pelnemex.tp.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdHelper {
	public static String getChangePwdCode(String token, String oldPwd, String newPwd) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		return HttpHelper.URLPost(TpInnerConst.CHANGE_PWD_URL, params);
	}
}
