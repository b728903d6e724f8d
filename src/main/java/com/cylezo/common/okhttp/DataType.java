/*
 * Integer codes that tell OKGoManager how to convert a response body.
 */
package com.cylezo.common.okhttp;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DataType {

    public static final int STRING = 0x01;
    public static final int XML = 0x02;
    public static final int JSON_OBJECT = 0x03;
    public static final int JSON_ARRAY = 0x04;

    /**
     * SOURCE retention keeps the annotation out of compiled classes; it only lets lint restrict
     * annotated ints to these four codes.
     */
    @IntDef({STRING, XML, JSON_OBJECT, JSON_ARRAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
