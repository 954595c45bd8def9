/*
 * Posts token, userName and codeType to REAL_NAME_PHONE_URL and returns the unparsed body;
 * failures arrive as exceptions from HttpHelper.URLPost.
 */
package com.pelnemex.tp.mgr.helper;

import com.pelnemex.tp.constant.TpInnerConst;
import com.pelnemex.tp.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class RealNamePhoneHelper {
	public static String getRealNamePhoneCode(String token, String userName, String codeType) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userName", userName);
		params.put("codeType", codeType);
		return HttpHelper.URLPost(TpInnerConst.REAL_NAME_PHONE_URL, params);
	}
}
