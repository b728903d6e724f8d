/*
 * Gives each thread its own SimpleDateFormat for year-month-day dates.
 */
package com.talveren.greeplus.sdk.util;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal {
    @Override protected final Object initialValue() { return new SimpleDateFormat("yyyy-MM-dd"); }
}
