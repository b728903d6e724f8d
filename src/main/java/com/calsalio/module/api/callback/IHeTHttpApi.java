package com.calsalio.module.api.callback;

import java.io.IOException;
import java.util.Map;

/**
 * 配网用到的云端与设备 HTTP 请求。
 */
public interface IHeTHttpApi {
    /**
     * 按设备广播名取设备热点密码。
     */
    void getHetValueForKey(String key, IHttpCallback<String> callback);

    /**
     * 同步表单 POST 到 host + path，返回响应文本。
     */
    String postSync(String host, String path, Map<String, String> params) throws IOException;

    /**
     * 用绑定码绑定设备，成功时返回 deviceId。
     */
    void bindForBindCode(String productId, String macAddress, String bindCode, IHttpCallback<String> callback);

    /**
     * 查询绑定结果，绑定完成时返回设备信息。
     */
    void getBindState(String deviceId, IHttpCallback callback);
}
