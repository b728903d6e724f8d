/*
 * Builds and launches an Android share chooser for a single content URI. The Builder collects the
 * activity, MIME type, URI, title and optional request code, build copies them into an immutable
 * Share, and shareBySystem creates the ACTION_SEND intent and starts the chooser.
 */
package com.cylezo.common.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用系统分享
 */
public class Share {
    private final Activity activity;
    private final String contentType;
    private final Uri shareFileUri;
    private final String title;
    private final int requestCode;

    private Share(Builder builder) {
        this.activity = builder.activity;
        this.contentType = builder.contentType;
        this.shareFileUri = builder.shareFileUri;
        this.title = builder.title;
        this.requestCode = builder.requestCode;
    }

    /**
     * 打开系统分享选择框；设置了 requestCode 时结果回到 onActivityResult
     */
    public void shareBySystem() {
        // Does nothing without an activity or a URI, so leaving out setShareFileUri shows no
        // chooser and gives no error.
        if (activity == null || shareFileUri == null) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(contentType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        // Grants the receiving app temporary read access to the URI, which it needs to open a
        // content URI it does not own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(shareIntent, title);
        // -1 is the builder's default and means no result is wanted; any other code, e.g. 100,
        // routes the chooser's result to onActivityResult with that code.
        if (requestCode != -1) {
            activity.startActivityForResult(chooser, requestCode);
        } else {
            activity.startActivity(chooser);
        }
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Matches any content type when the caller sets none.
         */
        private String contentType = "*/*";
        private Uri shareFileUri;
        private String title;
        /**
         * Stays -1 unless setOnActivityResult is called, which selects startActivity in
         * shareBySystem.
         */
        private int requestCode = -1;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setOnActivityResult(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Share build() {
            return new Share(this);
        }
    }
}
