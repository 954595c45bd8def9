/*
 * Posts userName, codeType, token and verCode as a form to BIND_PHONE_URL and returns the raw body
 * unparsed. HttpHelper throws when no answer comes, so callers must catch.
 */
package com.pelnemex.tp.mgr.helper;

import com.pelnemex.tp.constant.TpInnerConst;
import com.pelnemex.tp.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneHelper {
	public static String getBindPhoneCode(String userName, String codeType, String token, String verCode) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("codeType", codeType);
		params.put("token", token);
		params.put("verCode", verCode);
		return HttpHelper.URLPost(TpInnerConst.BIND_PHONE_URL, params);
	}
}
