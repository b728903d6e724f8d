/*
 * Gives each thread its own SimpleDateFormat for dates with minutes.
 */
package com.talveren.greeplus.sdk.util;

import java.text.SimpleDateFormat;

final class MinuteFormatHolder extends ThreadLocal {
    @Override protected final Object initialValue() { return new SimpleDateFormat("yyyy-MM-dd HH:mm"); }
}
