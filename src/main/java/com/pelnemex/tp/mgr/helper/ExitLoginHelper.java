/*
 * Posts only the token to EXIT_LOGIN_URL and returns the raw answer body; a missing answer throws
 * through HttpHelper.
 */
package com.pelnemex.tp.mgr.helper;

import com.pelnemex.tp.constant.TpInnerConst;
import com.pelnemex.tp.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class ExitLoginHelper {
	public static String getExitLoginCode(String token) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		return HttpHelper.URLPost(TpInnerConst.EXIT_LOGIN_URL, params);
	}
}
