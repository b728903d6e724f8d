package com.calsalio.sdk;

/**
 * 按接口取得已注册到 HService 的 SDK 服务。
 */
public class LibraryService {
    public static <T> T getService(Class<T> api) {
        return HService.getService(api);
    }
}
