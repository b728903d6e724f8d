/*
 * An ARouter injector that copies the url, title and theme extras from the launching intent into
 * WebViewActivity's package-private fields. Each field keeps its current value when the intent has
 * no extras or lacks the key, because the current value is passed as the getString default.
 */
package com.cylezo.rentevia.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.theme = substitute.getIntent().getExtras() == null ? substitute.theme : substitute.getIntent().getExtras().getString("theme", substitute.theme);
  }
}
