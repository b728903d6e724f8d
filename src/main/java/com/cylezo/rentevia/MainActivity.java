/*
 * Screen that inflates main_activity_main through data binding, installs the binding's toolbar as
 * the support action bar, and colors the status bar with the app's primary color by overriding
 * BaseActivity's setStatusBar hook.
 */
package com.cylezo.rentevia;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.jaeger.library.StatusBarUtil;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.rentevia.databinding.MainActivityMainBinding;

public class MainActivity extends BaseActivity {
  private MainActivityMainBinding mainBinding;
  private int mColor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The binding must exist before the next line runs, because the toolbar passed to
    // setSupportActionBar comes from it.
    mainBinding = DataBindingUtil.setContentView(this, R.layout.main_activity_main);
    setSupportActionBar(mainBinding.toolbar);
  }

  @Override
  protected void setStatusBar() {
    mColor = getResources().getColor(R.color.colorPrimary);
    StatusBarUtil.setColor(this, mColor, 0);
  }

  public void toNext(View view) {
  }
}
