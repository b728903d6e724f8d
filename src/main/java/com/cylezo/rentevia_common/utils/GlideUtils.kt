/*
 * Thin wrappers over Glide's request builder: every method ties the request to the ImageView with
 * Glide.with(imageView), loads the url, adds optional placeholder, error image, transition,
 * options or transform, and ends with into(imageView).
 */
package com.cylezo.rentevia_common.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Glide加载图片
 */
object GlideUtils {

    /**
     * url is Any? so any model Glide.load accepts, such as a String, resource id, File or Uri, can
     * be passed here.
     */
    fun loadImageView(imageView: ImageView, url: Any?) {
        Glide.with(imageView).load(url).into(imageView)
    }

    /**
     * The same drawable serves as the loading image and the failure image.
     */
    fun loadImageView(imageView: ImageView, url: String?, placeholder: Int) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    /**
     * 淡入显示
     */
    fun loadImageViewAnim(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
    }

    fun loadImageWithLoading(url: String?, imageView: ImageView, placeholder: Int, error: Int) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(error).into(imageView)
    }

    fun loadImageWithOptions(url: String?, imageView: ImageView, placeholder: Int, error: Int, options: RequestOptions) {
        // placeholder and error are set after apply(options), so they override any placeholder or
        // error already in options.
        Glide.with(imageView).load(url).apply(options).placeholder(placeholder).error(error).into(imageView)
    }

    fun loadImageWithPlaceholder(url: String?, imageView: ImageView, placeholder: Int) {
        Glide.with(imageView).load(url).placeholder(placeholder).into(imageView)
    }

    /**
     * 圆角图片，radius为像素
     */
    fun loadRoundedImageView(imageView: ImageView, url: String?, radius: Int, placeholder: Int) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already-cropped
        // image; in the other order the crop could trim the rounded corners off.
        Glide.with(imageView).load(url)
            .transform(CenterCrop(), RoundedCorners(radius))
            .placeholder(placeholder).error(placeholder)
            .into(imageView)
    }
}
