// Stand-in for ZXingLite 1.1 com.king.zxing (not served by any registry here): receives each decoded code.
package com.king.zxing;

public interface OnCaptureCallback {
    /** @return true 表示已自行处理；false 时把结果作为 SCAN_RESULT 返回给上一页并关闭 */
    boolean onResultCallback(String result);
}
