/*
 * Builds and runs one HTTP request with Apache HttpClient. Callers set the url, the method, the
 * params or requestBody, the headers and the timeouts, then call execute. execute chooses a form
 * POST, a raw-body POST ("upload") or a GET, and sends each of them through send. send builds a
 * new client for every call but reuses cookieStore, so cookies from earlier calls go out with
 * later ones. After execute, getStatusCode and the captured JSESSIONID can be read.
 * applySessionCookie copies that session id into the WebView cookie manager for url, so call it
 * after execute.
 */
package com.brinetec.android.plugin.http.request;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * 
 * http请求工具类
 *
 */
public final class HttpRequest {
	private String url;
	private String charset = "UTF-8";
	/**
	 * Compared case-insensitively in execute: "post" and "upload" pick their paths, and any other
	 * value, null included, sends a GET.
	 */
	private String method = "post";
	private String requestBody;
	private List params;
	private String sessionId;
	private CookieStore cookieStore;
	/**
	 * In seconds; send multiplies by 1000, so the default 10 becomes 10000 ms.
	 */
	private int connectTimeout = 10;    //连接超时时间
	/**
	 * Also in seconds and used as the socket timeout, so 120 becomes 120000 ms.
	 */
	private int readTimeout = 120;      //响应超时时间
	/**
	 * Written only when a response arrives; a failed send leaves the previous value in place.
	 */
	private int statusCode;             //响应码
	private Map headers;
	
	public final String execute() throws UnsupportedEncodingException {
		String result = null;
	    if("post".equalsIgnoreCase(method)){
	    	HttpPost httpPost = new HttpPost(url);
	    	// Form-encodes the name/value pairs in params using charset; this is the only step
	    	// that throws the declared UnsupportedEncodingException.
	    	UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, charset);
			httpPost.setEntity(entity);
			result = send(httpPost);
	    }
	    else if("upload".equalsIgnoreCase(method)) {
	    	// This path ignores params and sends requestBody as it is.
	    	result = upload();
	    }
	    else {
	    	result = send(new HttpGet(url));
	    }
		// null means send caught an IOException; a response without a body gives "".
		return result;
	}
	
	/**
	 * Sends the request with the headers, the cookie store (made when none was set) and the two
	 * timeouts, in seconds, over plain HTTP. Sets statusCode and, from the JSESSIONID cookie, sessionId. Returns the
	 * body read in charset, or null when the request fails.
	 */
	private String send(HttpUriRequest request) {
		if (headers != null) {
			for (Object item : headers.entrySet()) {
				Map.Entry header = (Map.Entry) item;
				request.addHeader(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
			}
		}
		// Created once and then kept, so later sends on this object carry the cookies set by
		// earlier responses.
		if (cookieStore == null) {
			cookieStore = new BasicCookieStore();
		}
		// Seconds are converted to milliseconds with int arithmetic: readTimeout 120 becomes a
		// 120000 ms socket timeout.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(connectTimeout * 1000)
				.setSocketTimeout(readTimeout * 1000).build();
		// An explicit plain-socket manager: the builder's default one loads SSLConnectionSocketFactory,
		// which fails against the platform's own older org.apache.http classes.
		BasicHttpClientConnectionManager manager = new BasicHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		// A new client is built for each call and closed in the outer finally; only cookieStore
		// persists between calls.
		CloseableHttpClient client = HttpClients.custom().setConnectionManager(manager).setDefaultCookieStore(cookieStore)
				.setDefaultRequestConfig(config).build();
		try {
			CloseableHttpResponse response = client.execute(request);
			try {
				statusCode = response.getStatusLine().getStatusCode();
				// Scans the whole shared store, not only this response's cookies; the last
				// JSESSIONID found wins, and if none is found sessionId keeps its old value.
				for (Cookie cookie : cookieStore.getCookies()) {
					if ("JSESSIONID".equals(cookie.getName())) {
						sessionId = cookie.getValue();
					}
				}
				HttpEntity entity = response.getEntity();
				// Reads the raw bytes and decodes them with charset, so the response's own
				// declared encoding is not used.
				return entity == null ? "" : new String(EntityUtils.toByteArray(entity), charset);
			} finally {
				// Releases the response before the outer finally closes the client.
				response.close();
			}
		} catch (IOException e) {
			// Only IOException is caught here; the caller sees null and statusCode stays
			// unchanged.
			e.printStackTrace();
			return null;
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts requestBody, encoded in charset, as the request body.
	 */
	private String upload() {
		HttpPost httpPost = new HttpPost(url);
		// The body is encoded with the same charset that is used to decode the response.
		httpPost.setEntity(new StringEntity(requestBody, charset));
		return send(httpPost);
	}

	/** 
     * 将session设置到webview中cookie里 
     */  
    public final void applySessionCookie(Context context){  
    	// createInstance must run before CookieSyncManager.getInstance, and sync then writes the
    	// cookie out for the WebView to use.
    	CookieSyncManager.createInstance(context);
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
	 * Only restores the 10-second default; no member sets any other connect timeout.
	 */
	public final void resetConnectTimeout() {
		this.connectTimeout = 10;
	}
	
	/**
	 * Sharing a store lets several HttpRequest objects use the same cookies; setting null makes
	 * the next send create a fresh store.
	 */
	public final void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}
	public final CookieStore getCookieStore() {
		return cookieStore;
	}
}
