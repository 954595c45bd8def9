package com.brinetec.android.plugin.http.request;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 
 * http请求工具类
 *
 */
public final class HttpRequest {
	private String url;
	private String charset = "UTF-8";
	private String method = "post";
	private String requestBody;
	private List params;
	private String sessionId;
	private CookieStore cookieStore;
	private int connectTimeout = 10;    //连接超时时间
	private int readTimeout = 120;      //响应超时时间
	private int statusCode;             //响应码
	private Map headers;
	
	/**
	 * Any method other than "post" or "upload" (compared case-insensitively, and including null)
	 * falls through to a GET.
	 */
	public final String execute() throws UnsupportedEncodingException {
		String result = null;
	    if("post".equalsIgnoreCase(method)){
	    	HttpPost httpPost = new HttpPost(url);
	    	// Form-encodes params with charset. An unsupported charset name throws
	    	// UnsupportedEncodingException out of execute.
	    	UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, charset);
			httpPost.setEntity(entity);
			result = a(httpPost);
	    }
	    else if("upload".equalsIgnoreCase(method)) {
	    	result = e();
	    }
	    else {
	    	result = a(new HttpGet(url));
	    }
		return result;
	}
	
	private native String a(HttpUriRequest request);

	private native String e();

	/** 
     * 将session设置到webview中cookie里 
     */  
    public final void applySessionCookie(Context context){  
    	// createInstance must run before CookieSyncManager.getInstance, which fails if no instance
    	// was created.
    	CookieSyncManager.createInstance(context);
        // The cookie is bound to url, so url must be set before this is called.
        CookieManager.getInstance().setCookie(url, "JSESSIONID=" + sessionId);
        CookieSyncManager.getInstance().sync(); 
    } 
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final void setMethod(String method) {
		this.method = method;
	}
	
	public final void setHeaders(Map headers) {
		this.headers = headers;
	}
	
	public final void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}
	
	public final void setParams(List params) {
		this.params = params;
	}

	public final int getStatusCode() {
		return statusCode;
	}
	
	public final void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
	
	/**
	 * Restores the same default of 10 that the field starts with.
	 */
	public final void resetConnectTimeout() {
		this.connectTimeout = 10;
	}
	
	public final void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}
	public final CookieStore getCookieStore() {
		return cookieStore;
	}
}
