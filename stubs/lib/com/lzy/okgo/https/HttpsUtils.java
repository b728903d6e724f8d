// Stand-in for OkGo 3.x (com.lzy.okgo, not served by any registry here): HTTPS helper class; imported but none of its members are called.
package com.lzy.okgo.https;

public class HttpsUtils {

    private HttpsUtils() {
    }
}
