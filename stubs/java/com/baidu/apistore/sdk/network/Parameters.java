// Stand-in for Baidu ApiStore SDK's Parameters: the request's name/value pairs, kept in order.
package com.baidu.apistore.sdk.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Parameters {

    private final Map<String, String> values = new LinkedHashMap<>();

    /** Any value is sent as String.valueOf(value). */
    public void put(String name, Object value) {
        values.put(name, String.valueOf(value));
    }

    /** name=value pairs joined by '&', both URL-encoded (UTF-8). */
    public String toQueryString() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
