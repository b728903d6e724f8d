/*
 * Loads an image from a string source into an ImageView with Glide, fading in over 600 ms.
 * Glide.with(imageView) ties the request to the view's lifecycle.
 */
package com.cylezo.rentevia_common.ktx

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

// <editor-fold defaultstate="collapsed" desc="图片加载">
fun String.showImage(imageView: ImageView) {
    Glide.with(imageView)
        .load(this)
        .transition(DrawableTransitionOptions.withCrossFade(600))
        .into(imageView)
}

// </editor-fold>
