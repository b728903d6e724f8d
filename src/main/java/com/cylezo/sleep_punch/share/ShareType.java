/*
 * Source-only annotation whose constants give the MIME types used for text, image and any-file
 * sharing.
 */
package com.cylezo.sleep_punch.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareType {
    //文本格式
    String TEXT = "text/plain";
    //图片格式
    String IMAGE = "image/*";
    //普通文件格式
    String FILE = "*/*";
}
