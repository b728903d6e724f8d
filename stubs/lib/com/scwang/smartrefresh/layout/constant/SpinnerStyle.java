// Stand-in for SmartRefreshLayout 1.1 com.scwang.smartrefresh.layout (not served by any registry here): how a header moves; this stand-in lays every header out as Translate.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** 头部随内容一起下移 */
    Translate
}
