// Stand-in for OkGo 3.x (com.lzy.okgo, not served by any registry here): cache policy; only NO_CACHE (always ask the network) is used.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
