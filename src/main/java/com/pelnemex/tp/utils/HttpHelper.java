/*
 * Serves as the transport for each account helper: every map entry becomes a form pair, and
 * HttpRequest sends them to the URL. A null body, which HttpRequest returns when the connection
 * fails, becomes an IOException naming the URL. A 404 still returns a body, so callers judge
 * success from its content.
 */
package com.pelnemex.tp.utils;

import com.brinetec.android.plugin.http.request.HttpRequest;

import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpHelper {
    /** Posts params as a form through HttpRequest and returns the answer's body; throws when none comes. */
    public static String URLPost(String url, Map<String, String> params) throws Exception {
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        // Pair order follows the map's iteration, which for a HashMap is unspecified.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(pairs);
        String body = request.execute();
        if (body == null) {
            throw new IOException("no answer from " + url);
        }
        return body;
    }
}
