/*
 * Posts userName, codeType and sdk to VERCODE_URL and returns the raw body; the sdk argument is
 * sent verbatim as the form field sdk.
 */
package com.pelnemex.tp.mgr.helper;

import com.pelnemex.tp.constant.TpInnerConst;
import com.pelnemex.tp.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class VercodeHelper {
	public static String getIdentifyingCode(String userName, String codeType, String sdk) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("codeType", codeType);
		params.put("sdk", sdk);
		return HttpHelper.URLPost(TpInnerConst.VERCODE_URL, params);
	}
}
