// Stand-in for OkGo's CacheMode (com.lzy.net:okgo, not served here): the one mode the app sets.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
