/*
 * Wraps the SDK's account, payment, init and download requests so each one runs off the caller's
 * thread and reports back through an Android Handler. Almost every method captures its arguments
 * in a Runnable queued with AsyncTask.execute, calls a helper or HttpHelper.URLPost, and parses
 * the reply with fastjson. It then posts one Message whose what code names the request and whose
 * obj is an Object[] of results. The parsed reply comes first in that array, followed by arguments
 * the handler needs to carry on. Init instead uses its own Thread. Bank-card pay and file download
 * post nothing from here.
 */
package com.pelnemex.tp.mgr;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnemex.tp.constant.TpInnerConst;
import com.pelnemex.tp.constant.TpMsgConst;
import com.pelnemex.tp.entry.UserPayInfo;
import com.pelnemex.tp.face.ITpCallback;
import com.pelnemex.tp.json.ChangePwdBean;
import com.pelnemex.tp.json.IdentifyingCodeRes;
import com.pelnemex.tp.json.JsonBase;
import com.pelnemex.tp.json.SignUpAutoRes;
import com.pelnemex.tp.mgr.helper.BindPhoneHelper;
import com.pelnemex.tp.mgr.helper.ChangePwdHelper;
import com.pelnemex.tp.mgr.helper.ExitLoginHelper;
import com.pelnemex.tp.mgr.helper.FileDownloadHelper;
import com.pelnemex.tp.mgr.helper.FindPwdHelper;
import com.pelnemex.tp.mgr.helper.LoginHelper;
import com.pelnemex.tp.mgr.helper.RealNamePhoneHelper;
import com.pelnemex.tp.mgr.helper.RegisterCommonHelper;
import com.pelnemex.tp.mgr.helper.RegisterHelper;
import com.pelnemex.tp.mgr.helper.ValidUsernameHelper;
import com.pelnemex.tp.mgr.helper.VercodeHelper;
import com.pelnemex.tp.utils.HttpHelper;
import com.pelnemex.tp.utils.Md5Util;
import com.pelnemex.tp.utils.SLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements TpMsgConst only to use the MSG_WHAT_ codes unqualified; the class holds no state and
 * every member is static.
 */
public class AsyncTaskProxy implements TpMsgConst {


	public static void FileDownloadAsyncTask(final String FileName, final String URL, final Handler mHandler) {
		// The static AsyncTask.execute queues onto the shared serial executor, so these requests
		// run one after another rather than in parallel.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The download helper receives the handler itself; an exception here is only
					// printed, and no message is sent from this method.
					FileDownloadHelper.FileDownload(URL, FileName, mHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * Nothing is reported back to a caller: the server's answer is only logged, and a failure is
	 * only printed.
	 */
	public static void bankWebPay(final String diy, final String orderNum, final String price, final String userId, final String sign) {
		AsyncTask.execute(new Runnable() {

			// These fields live in the Runnable instance only and are overwritten during its
			// single run.
			String url = "";
			String res = "";
			

			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("diy", diy);
				params.put("orderNum", orderNum);
				params.put("price", price);
				params.put("userId", userId);
				params.put("sign", sign);
				url = TpInnerConst.BANK_WEB_PAY_URL;
				try {
					res = HttpHelper.URLPost(url, params);
					SLog.i("银行卡支付返回：\t" + res);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 绑定手机
	 * 
	 * @param userName
	 * @param codeType
	 * @param token
	 * @param verCode
	 * @param mHandler
	 * @param userCenterHandler
	 */
	public static void bindPhoneAsyncTask(final String userName, final String codeType, final String token,
			final String verCode, final Handler mHandler,
			final Handler userCenterHandler) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				JsonBase res = null;
				try {
					String result = BindPhoneHelper.getBindPhoneCode(userName, codeType, token, verCode);
					// If the helper or the parse throws, res stays null, yet the message below is
					// still sent, so the receiving handler must expect a null reply.
					res = JSON.parseObject(result, JsonBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_0X13;
				// The handler unpacks by position: index 0 is the reply, 1 the user name, 2 the
				// user-center handler; reordering breaks it.
				msg.obj = new Object[] {res,userName,userCenterHandler};
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 修改密码
	 * 
	 * @param token
	 * @param oldPwd
	 * @param newPwd
	 * @param mHandler
	 * @param userCenterActivty
	 */
	public static void changePwdAsyncTask(final String token, final String oldPwd, final String newPwd, final Handler mHandler,
			final Activity userCenterActivty) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				ChangePwdBean res = null;
				try {
					// Both passwords are passed through Md5Util.getmd5 before sending, while the
					// message below carries newPwd as typed, not its hash.
					String result = ChangePwdHelper.getChangePwdCode(token, Md5Util.getmd5(oldPwd),
							Md5Util.getmd5(newPwd));
					res = JSON.parseObject(result, ChangePwdBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_0X14;
				msg.obj = new Object[] {res,newPwd,userCenterActivty};
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 退出登录
	 * 
	 * @param token
	 * @param mHandler
	 */
	public static void exitLoginTask(final String token, final Handler mHandler) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				JsonBase res = null;
				try {
					String result = ExitLoginHelper.getExitLoginCode(token);
					res = JSON.parseObject(result, JsonBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_0X16;
				// A one-element array keeps the same obj[0] layout that every other reply uses.
				msg.obj = new Object[] {res};
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 找回密码
	 * 
	 * @param userName
	 * @param passWord
	 * @param codeType
	 * @param verCode
	 * @param whoInto
	 * @param mHandler
	 * @param userCenterActivity
	 */
	public static void findPwdAsyncTask(final String userName, final String passWord, final String codeType, final String verCode,
			final String whoInto, final Handler mHandler,
			final Activity userCenterActivity) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				ChangePwdBean res = null;
				try {
					// Only the new password is run through Md5Util.getmd5; codeType and verCode go
					// to the helper unchanged.
					String result = FindPwdHelper.getFindPwdCode(userName, Md5Util.getmd5(passWord),
							codeType, verCode);
					res = JSON.parseObject(result, ChangePwdBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_0X15;
				// Order is reply, whoInto, the unhashed password, then the activity.
				msg.obj = new Object[] { res,whoInto,passWord, userCenterActivity };
				mHandler.sendMessage(msg);
			}
		});
	}

	
	
	

	/**
	 * 获取验证码
	 * 
	 * @param userName
	 * @param codeType
	 * @param mHandler
	 * @param sdk
	 */
	public static void getIdentifyingCodeAsyncTask(final String userName, final String codeType, final Handler mHandler,
			final String sdk) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				IdentifyingCodeRes res = null;
				try {
					// The sdk value is handed to the helper as is; no check is made here.
					String result = VercodeHelper.getIdentifyingCode(userName, codeType, sdk);
					res = JSON.parseObject(result, IdentifyingCodeRes.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_0X12;
				msg.obj = new Object[] { res };
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取订单
	 * @param isOnline
	 * @param userPayInfo
	 * @param payType
	 * @param sgOpenId
	 * @param chId
	 * @param otherMap
	 * @param mHandler
	 */
	public static void getOrderAsyncTask(final int isOnline,final UserPayInfo userPayInfo,
			final int payType, final String sgOpenId, final String chId, final Map<String, String> otherMap,
			final Handler mHandler) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject res = null;
				try {
					Map<String, String> params = new HashMap<String, String>();
					if (otherMap != null) {
						// The extra entries go in first, so any key they share with the fixed
						// fields below is overwritten; e.g. otherMap price "1" is replaced by
						// userPayInfo.getPrice().
						params.putAll(otherMap);
					}
					params.put("isOnline", String.valueOf(isOnline));
					// A null userPayInfo throws here, which is caught, so the message is still
					// sent with a null reply.
					params.put("productName", userPayInfo.getProductName());
					params.put("price", userPayInfo.getPrice());
					params.put("payType", String.valueOf(payType));
					params.put("sgOpenId", sgOpenId);
					params.put("chId", chId);
					res = JSON.parseObject(HttpHelper.URLPost(TpInnerConst.ORDER_URL, params));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_0X04;
				// payType is boxed to Integer in the array, so the handler must cast obj[1] back
				// from Integer.
				msg.obj = new Object[] { res, payType, userPayInfo };
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * 初始化
	 * @param appId
	 * @param sign
	 * @param channelId
	 * @param mHandler
	 */
	public static void initParamTrue(String appId,String sign,String channelId,Handler mHandler) {
		// Blocks on the calling thread; initSdkParamAsyncTask is the wrapper that moves it off.
		JSONObject res = null;
		try {
			// appId and sign are passed into getSdkParam's ver and code slots, so they are posted
			// under the keys "ver" and "code".
			res = JSON.parseObject(LoginHelper.getSdkParam(appId, sign, TpInnerConst.SDK_PARAM_URL));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = Message.obtain();
		msg.what = MSG_WHAT_0X01;
		msg.obj = new Object[] { res, channelId };
		mHandler.sendMessage(msg);
	}
	/**
	 * 初始化
	 * @param ver
	 * @param code
	 * @param channelId
	 * @param mHandler
	 */
	public static void initSdkParamAsyncTask(final String ver,final String code,final String channelId,
			final Handler mHandler) {				
					// A fresh Thread is started instead of AsyncTask.execute, so init is not
					// queued behind other requests on the serial executor.
					new Thread(new Runnable() {
						@Override
						public void run() {
							initParamTrue(ver,code,channelId,mHandler);
							}
					}).start();
		}

	/**
	 * 登录接口
	 * 
	 * @param userName
	 * @param userPwd
	 * @param from
	 * @param mHandler
	 * @param whoInto
	 */
	public static void loginAsyncTask(final String userName, final String userPwd, final int from,
			final Handler mHandler,final String whoInto) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject res = null;
				try {
					// Only the hash of userPwd is sent; the plain value goes into the message
					// below.
					res = JSON.parseObject(LoginHelper.getLoginInfo(userName, Md5Util.getmd5(userPwd)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_0X02;
				// from is boxed to Integer; whoInto comes last.
				msg.obj = new Object[] { res, userPwd, from, whoInto };
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 实名制认证
	 * 
	 * @param token
	 * @param userName
	 * @param codeType
	 * @param ext
	 * @param mHandler
	 * @param userCenterHandler
	 */
	public static void realNameIdAsyncTask(final String token, final String userName, final String codeType, final String ext,
			final Handler mHandler, final Handler userCenterHandler) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				JsonBase res = null;
				try {
					// Shares postRealNameId with realNameId2AsyncTask; only the message code and
					// payload differ.
					res = JSON.parseObject(postRealNameId(token, userName, codeType, ext), JsonBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_0X05;
				// Order here is reply, user-center handler, user name, the reverse of
				// bindPhoneAsyncTask's array.
				msg.obj = new Object[] {res,userCenterHandler,userName};
				mHandler.sendMessage(msg);
			}
		});
	}
	

	/**
	 * 实名制认证（带支付信息）
	 * 
	 * @param token
	 * @param userName
	 * @param codeType
	 * @param ext
	 * @param mHandler
	 * @param isOnline
	 * @param payInfo
	 * @param payCallback
	 */
	public static void realNameId2AsyncTask(final String token, final String userName, final String codeType, 
			final String ext,final Handler mHandler,
			final int isOnline,final UserPayInfo payInfo,final ITpCallback payCallback) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				JsonBase res = null;
				try {
					res = JSON.parseObject(postRealNameId(token, userName, codeType, ext), JsonBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_0X06;
				// Carries the pay details so the handler can resume the payment after the check.
				msg.obj = new Object[] {res,isOnline,payInfo,payCallback};
				mHandler.sendMessage(msg);
			}
		});
	
	}

	/** Posts a real-name check, which both real-name requests send alike. */
	private static String postRealNameId(String token, String userName, String codeType, String ext) throws Exception {
		// Null arguments are put into the map as null; how HttpHelper sends them is up to it.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userName", userName);
		params.put("codeType", codeType);
		params.put("ext", ext);
		return HttpHelper.URLPost(TpInnerConst.REAL_NAME_ID_URL, params);
	}
	

	/**
	 * 获取短信验证码验证实名制
	 * 
	 * @param token
	 * @param userName
	 * @param codeType
	 * @param mHandler
	 * @param userCenterHandler
	 */
	public static void realNamePhoneAsyncTask(final String token, final String userName, final String codeType, final Handler mHandler,
			final Handler userCenterHandler) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {

				JsonBase res = null;
				try {
					// The reply is parsed as the plain JsonBase, unlike the typed beans other
					// requests use.
					String result = RealNamePhoneHelper.getRealNamePhoneCode(token, userName, codeType);
					res = JSON.parseObject(result, JsonBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				// Uses the code MSG_WHAT_0X1e with the same array layout as realNameIdAsyncTask.
				msg.what = MSG_WHAT_0X1e;
				msg.obj = new Object[] {res,userCenterHandler,userName};
				mHandler.sendMessage(msg);


			}
		});
	}

	/**
	 * 注册
	 * 
	 * @param userName
	 * @param userPwd
	 * @param codeType
	 * @param verCode
	 * @param mHandler
	 */
	public static void registerAsyncTask(final String userName, final String userPwd, final String codeType,
			final String verCode, final Handler mHandler) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				SignUpAutoRes res = null;
				try {
					// Register, auto register and common register all parse into SignUpAutoRes but
					// send different what codes.
					String result = RegisterHelper.register(userName, Md5Util.getmd5(userPwd), codeType, verCode);
					res = JSON.parseObject(result, SignUpAutoRes.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_0X08;
				// The unhashed password is returned so the handler has it after sign-up.
				msg.obj = new Object[] { res, userPwd };
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 注册（自动注册）
	 * 
	 * @param deviceCode
	 * @param other
	 * @param mHandler
	 */
	public static void registerAutoAsyncTask(final String deviceCode, final String other,  final Handler mHandler) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				SignUpAutoRes res = null;
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("deviceCode", deviceCode);
					params.put("other", other);
					// Posts deviceCode and other directly, with no helper and no hashing.
					res = JSON.parseObject(HttpHelper.URLPost(TpInnerConst.REGISTER_AUTO_URL, params), SignUpAutoRes.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_0X03;
				msg.obj = new Object[] { res };
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 普通注册
	 * 
	 * @param userName
	 * @param userPwd
	 * @param channelId
	 * @param mHandler
	 */
	public static void registerCommonAsyncTask(final String userName, final String userPwd, final String channelId,
			final Handler mHandler) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				SignUpAutoRes res = null;
				try {
					String result = RegisterCommonHelper.register(userName, Md5Util.getmd5(userPwd));
					res = JSON.parseObject(result, SignUpAutoRes.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				// Setting obj before what has no effect on delivery; only the state at sendMessage
				// matters.
				msg.obj = new Object[] { res, userPwd };
				msg.what = MSG_WHAT_0X1a;
				mHandler.sendMessage(msg);// 注册返回
			}
		});
	}

	/**
	 * 虚拟卡校验
	 * 
	 * @param accountId
	 * @param cardNum
	 * @param mHandler
	 * @param isOnline
	 * @param payInfo
	 */
	public static void virtualCardCheck(final String accountId, final String cardNum,final Handler mHandler,final int isOnline,final UserPayInfo payInfo) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				JsonBase res = null;
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("accountId", accountId);
					params.put("cardNum", cardNum);
					// The card check posts accountId and cardNum and parses the reply as JsonBase.
					res = JSON.parseObject(HttpHelper.URLPost(TpInnerConst.VIRTUAL_CARD_URL, params), JsonBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_0X07;
				// The handler needs isOnline and payInfo to continue the pay flow.
				msg.obj = new Object[] { res, isOnline, payInfo };
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 验证用户名
	 * 
	 * @param userName
	 * @param validType
	 * @param mHandler
	 */
	public static void validUsernameAsyncTask(final String userName, final String validType, final Handler mHandler) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				JsonBase res = null;
				try {
					// The reply is parsed as JsonBase, and only that reply goes into the message.
					String result = ValidUsernameHelper.ValidUsername(userName, validType);
					res = JSON.parseObject(result, JsonBase.class);

				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_0X1c;
				msg.obj = new Object[] { res };
				mHandler.sendMessage(msg);
			}
		});
	}

}
