/*
 * Static helpers that start Glide loads into an ImageView. Each call binds the request to the view
 * through Glide.with(imageView), so the load follows that view's lifecycle. The methods differ
 * only in the source (a URL or a drawable resource) and in the RequestOptions they apply.
 */
package com.cylezo.common.glide;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载
 */
public class ImageUtils {

    public static void loadImageView(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadImageView(ImageView imageView, @DrawableRes int resId) {
        Glide.with(imageView).load(resId).into(imageView);
    }

    /**
     * 以 RGB_565 解码（大背景图省内存）
     */
    public static void loadImageViewForRGB565(@DrawableRes int resId, ImageView imageView) {
        // Uses 2 bytes per pixel rather than ARGB_8888's 4, so a 1080x1920 image takes about 4 MB
        // instead of 8 MB; it is a preference, so Glide may still decode with alpha.
        Glide.with(imageView).load(resId)
                .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                .into(imageView);
    }

    /**
     * 加载中和加载失败时显示 placeholder
     */
    public static void loadImageWithPlaceholder(String url, ImageView imageView, @DrawableRes int placeholder) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * 圆角图片，radius 单位 px
     */
    public static void loadRoundedImageView(ImageView imageView, String url, int radius) {
        // RoundedCorners runs as a bitmap transform, so the corners are cut into the decoded
        // bitmap itself rather than drawn by the view.
        Glide.with(imageView).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }
}
