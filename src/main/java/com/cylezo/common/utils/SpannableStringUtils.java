/*
 * Builds styled text segment by segment. The builder holds one pending segment and its optional
 * color; each append or create flushes that segment into a SpannableStringBuilder before the next
 * one starts, so a color set after append applies to the new segment only.
 */
package com.cylezo.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 分段设置样式的文字：getBuilder(第一段).setForegroundColor(..).append(下一段)...create()
 */
public class SpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private CharSequence text;
        private int foregroundColor;
        private boolean hasForegroundColor;

        private Builder(CharSequence text) {
            this.text = text;
        }

        /**
         * 当前段的文字颜色
         */
        public Builder setForegroundColor(int color) {
            this.foregroundColor = color;
            this.hasForegroundColor = true;
            return this;
        }

        /**
         * 结束当前段，开始新的一段
         */
        public Builder append(CharSequence text) {
            applyLast();
            this.text = text;
            return this;
        }

        public SpannableStringBuilder create() {
            // Returns the same underlying builder each time, so text it holds is shared with every
            // earlier result of create.
            applyLast();
            return builder;
        }

        /**
         * Color applies only to the flushed segment: "Hi" in red followed by append(" there")
         * colors range 0 to 2 and leaves 2 to 8 plain, since the flag is cleared after each flush.
         */
        private void applyLast() {
            // A null segment is skipped, so a second create call does not append the last text
            // again.
            if (text == null) {
                return;
            }
            int start = builder.length();
            builder.append(text);
            if (hasForegroundColor) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto text inserted later
                // at either edge.
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = null;
            hasForegroundColor = false;
        }
    }
}
