package com.pelnemex.tp.mgr.helper;

import com.pelnemex.tp.constant.TpInnerConst;
import com.pelnemex.tp.utils.HttpHelper;
import com.pelnemex.tp.utils.SLog;

import java.util.HashMap;
import java.util.Map;

public class LoginHelper {

	public static void checkInitInfo() {
	}
	/** Posts the user name and the password as given; the answer, or "" when the network fails. */
	public static String getLoginInfo(String userName, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("userPwd", password);
		return post(TpInnerConst.LOGIN_URL, params);
	}

	/** Posts the version and code to url; the answer, or "" when the network fails. */
	public static String getSdkParam(String ver,String code,String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ver", ver);
		params.put("code", code);
		return post(url, params);
	}

	private static String post(String url, Map<String, String> params) {
		String msg = "";
		try {
			msg = HttpHelper.URLPost(url, params);
			SLog.i("返回：\t" + msg);
		} catch (Exception e) {
			e.printStackTrace();
			SLog.i("网络异常，稍后尝试");
		}
		return msg;
	}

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
