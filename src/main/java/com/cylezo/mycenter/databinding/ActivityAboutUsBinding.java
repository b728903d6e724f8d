/*
 * Abstract parent for the about-us binding. It holds the two views as final non-null fields, set
 * once by the constructor, and the concrete class passes them in from its mapped view slots.
 */
package com.cylezo.mycenter.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.cylezo.uikit.UITitleView;

/**
 * Binding of the activity_about_us layout (title_view, web_view; no variables).
 */
public abstract class ActivityAboutUsBinding extends ViewDataBinding {
  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final WebView webView;

  /**
   * The int is the number of observed local fields and goes straight to ViewDataBinding.
   */
  protected ActivityAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UITitleView titleView, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.webView = webView;
  }
}
