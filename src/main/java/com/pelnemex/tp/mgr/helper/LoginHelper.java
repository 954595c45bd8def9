package com.pelnemex.tp.mgr.helper;

import com.pelnemex.tp.constant.TpInnerConst;
import com.pelnemex.tp.utils.HttpHelper;
import com.pelnemex.tp.utils.SLog;

import java.util.HashMap;
import java.util.Map;

public class LoginHelper {

	public static void checkInitInfo() {
	}
	public native static String getLoginInfo(String userName, String password);
	public native static String getSdkParam(String ver,String code,String url);

	public static String VisitorLogin(String token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		String msg = "";
		try {
			msg = HttpHelper.URLPost(TpInnerConst.VISITOR_URL, params);
			SLog.i("登录返回：\t" + msg);
		} catch (Exception e) {
			e.printStackTrace();
			SLog.i("网络异常，稍后尝试登录");
		}
		return msg;
	}
}
