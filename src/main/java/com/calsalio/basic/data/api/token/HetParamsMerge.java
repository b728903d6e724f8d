/*
 * Builds the parameter map for a cloud request. Caller parameters go into a sorted map, then
 * getParams adds appId, optionally the current access token and a millisecond timestamp, and
 * finally a sign computed over everything else. Because sign is added last and the static sign
 * method skips any existing "sign" entry, the same method can re-sign a modified map, which
 * OkHttpManager does when it swaps in a new token.
 */
package com.calsalio.basic.data.api.token;

import com.calsalio.basic.constact.AppConstant;
import com.calsalio.basic.utils.MD5;

import java.util.Map;
import java.util.TreeMap;

/**
 * 组装云端请求参数：appId，按需加 accessToken、timestamp，需要签名时最后加 sign。
 * 签名 = MD5(path + 按参数名排序的 "k=v&k=v" + appSecret)。
 */
public class HetParamsMerge {
    /**
     * TreeMap keeps the keys in name order, the same order the signature string uses.
     */
    private final Map<String, String> params = new TreeMap<>();
    private String path = "";
    private boolean https = true;
    private boolean sign;
    private boolean accessToken;
    private boolean timeStamp;

    public HetParamsMerge add(String key, String value) {
        // Pairs with a null key or null value are skipped, so an absent value leaves its key out
        // of both the request and the signature.
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public HetParamsMerge setPath(String path) {
        this.path = path;
        return this;
    }

    public HetParamsMerge isHttps(boolean https) {
        this.https = https;
        return this;
    }

    public HetParamsMerge sign(boolean sign) {
        this.sign = sign;
        return this;
    }

    public HetParamsMerge accessToken(boolean accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public HetParamsMerge timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public Map<String, String> getParams() {
        // Copies the builder's map so repeated calls do not accumulate appId, token or timestamp
        // in it; appId is always present and overwrites any caller-supplied appId.
        Map<String, String> result = new TreeMap<>(params);
        result.put("appId", AppConstant.APPID);
        if (accessToken) {
            String token = TokenManager.getInstance().getAccessToken();
            // With no stored token the key is left out rather than sent empty.
            if (token != null) {
                result.put("accessToken", token);
            }
        }
        if (timeStamp) {
            result.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }
        // Sign has to come last so that it covers appId, accessToken and timestamp.
        if (sign) {
            result.put("sign", sign(path, result));
        }
        return result;
    }

    /**
     * 按参数（不含 sign）计算签名。
     */
    public static String sign(String path, Map<String, String> params) {
        // Example: path "/p", params {b=2, a=1} and secret S give the MD5 of "/pa=1&b=2S"; a null
        // path counts as empty.
        StringBuilder sb = new StringBuilder(path == null ? "" : path);
        boolean first = true;
        // Copying into a TreeMap sorts the keys even when the caller passes an unsorted map, and
        // skipping "sign" lets an already signed map be signed again.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            sb.append(first ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            first = false;
        }
        sb.append(AppConstant.APP_SECRET);
        return MD5.encrypt(sb.toString());
    }
}
