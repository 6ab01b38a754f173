/*
 * Collects query parameters sorted by key and appends them, URL-encoded, to a base URL. Every
 * value goes through putParam, which drops a null or empty key or value and trims both. buildUrl
 * can add a timestamp in seconds before joining.
 */
package com.synerel.vf.android.push.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

//构建URL的请求参数的辅助类
public class UrlParamBuilder {

    //使用有序的Map封装
    private TreeMap<String,String> params = new TreeMap<String, String>(new Comparator<Object>() {
        // Keys are compared by their string form, so the output order is alphabetical whatever
        // order they were added in. Equal keys replace the old value.
        @Override
        public int compare(Object lhs, Object rhs) {
            if (lhs == null || rhs == null) return 0;
            return String.valueOf(lhs).compareTo(String.valueOf(rhs));
        }
    });


    /**
     * The default is true, so every buildUrl call adds a timestamp unless disableTimestamp was
     * called.
     */
    boolean addTimestamp = true;
    private String baseUrl;

    public UrlParamBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    //关闭自动添加时间戳
    public void disableTimestamp() {
        this.addTimestamp = false;
    }
    //添加时间戳,单位:秒
    public void addTimestampParam() {
        // Milliseconds are divided by 1000 with integer division: 1500999 ms becomes 1500 s.
        putNumberParam("timestamp", new Date().getTime() / 1000);
    }

    //添加字符串参数
    public void putParam(String key, String value) {
        if (key==null || key.length() == 0 ||
                value==null || value.length() == 0) return;
        // Keys are trimmed before storing, so " a " and "a" are the same key and the later value
        // wins.
        params.put(key.trim(), value.trim());
    }

    //添加字符串参数的别名
    public void addParam(String key, String value) {
        putParam(key, value);
    }

    //添加数字类型的参数(Integer,Long... 等)
    public void putNumberParam(String key, Number value) {
        // value must not be null, because toString is called on it directly.
        putParam(key, value.toString());
    }

    //构建完整的URL
    public String buildUrl() {
        if (addTimestamp) {
            // Each call puts the timestamp again and replaces the previous one, so repeated builds
            // keep a single timestamp with a newer value.
            addTimestampParam();
        }
        return buildQueryString();
    }

    //构建带查询参数的URL
    public String buildQueryString() {
        String url = this.baseUrl;


        StringBuilder sb = new StringBuilder();
        sb.append(url);

        Set<Map.Entry<String, String>> set = params.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        for (; it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            Object name = entry.getKey();
            Object value = entry.getValue();
            try {
                // Only the value is encoded. The name is appended as it is.
                sb.append("&" + name + "=" + URLEncoder.encode(String.valueOf(value), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append("&" + name + "=" + value);
            }
        }
        // The first "&" becomes "?": base "h/p" with a=1 and b=2 builds "h/p&a=1&b=2", which
        // becomes "h/p?a=1&b=2".
        return !sb.toString().equals("") ? sb.toString().replaceFirst("&", "?") : "";
    }

}
