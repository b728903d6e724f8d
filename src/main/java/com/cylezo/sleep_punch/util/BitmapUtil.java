/*
 * Glide helpers that load images into views, plus a measure-and-layout step so a view built off
 * screen has real bounds before it is drawn into an image.
 */
package com.cylezo.sleep_punch.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片加载（Glide）与海报视图的离屏布局
 */
public class BitmapUtil {

    /** 圆形头像 */
    public static void loadCircleImage(String url, ImageView imageView) {
        // Returns quietly when there is no view. Glide.with(view) ties the request to that view's
        // lifecycle, so it is cancelled when the view goes away.
        if (imageView == null) return;
        Glide.with(imageView).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        if (imageView == null) return;
        Glide.with(imageView).load(url).into(imageView);
    }

    /** 作为背景显示 */
    public static void loadImageBg(String url, ImageView imageView) {
        // The custom target sets the drawable as the background instead of the image source, so
        // the view's src stays as it is and the drawable follows background scaling.
        Glide.with(imageView).load(url).into(new CustomViewTarget<ImageView, Drawable>(imageView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }

            // A failed load leaves the current background as it is.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // Restores the placeholder when Glide clears the request, so a reused view does
                // not keep showing an old image.
                getView().setBackground(placeholder);
            }
        });
    }

    /**
     * 给没有父布局的视图按给定宽高测量和布局，之后才能把它绘制成图片
     */
    public static void layoutView(View view, int width, int height) {
        // EXACTLY specs force the given pixel size whatever the layout params say. layout must
        // follow measure, otherwise a view with no parent keeps zero bounds and draws nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
