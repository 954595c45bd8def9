/*
 * Posts userName and validType to VALID_USERNAME_URL and returns the raw body; since the map is a
 * HashMap, the form's field order is not fixed.
 */
package com.pelnemex.tp.mgr.helper;

import com.pelnemex.tp.constant.TpInnerConst;
import com.pelnemex.tp.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class ValidUsernameHelper {
	public static String ValidUsername(String userName, String validType) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("validType", validType);
		return HttpHelper.URLPost(TpInnerConst.VALID_USERNAME_URL, params);
	}
}
