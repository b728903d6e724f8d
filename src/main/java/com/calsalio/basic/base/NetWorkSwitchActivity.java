/*
 * Screen for switching the backend host among release, pre-release, test and a custom address
 * typed by the user. Four check boxes act as one exclusive choice, and index 3 means the custom
 * entry from host_edit. Confirming applies the choice through AppDelegate, reloads the host and
 * points an existing Retrofit builder at it. It then closes the screen and calls the static
 * one-shot listeners. A custom address is kept in ACache under "custom_host" so the field is
 * prefilled next time.
 */
package com.calsalio.basic.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalio.basic.AppDelegate;
import com.calsalio.basic.R;
import com.calsalio.basic.base.helper.INetWorkChangeCallback;
import com.calsalio.basic.base.helper.INetWorkChangeListener;
import com.calsalio.basic.constact.AppGlobalHost;
import com.calsalio.basic.data.http.retrofit2.RetrofitManager;
import com.calsalio.basic.utils.ACache;
import com.calsalio.basic.utils.ScreenUtils;

public class NetWorkSwitchActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Both are static and one-shot: each is called at most once after a confirm and then set to
     * null, so callers must assign it again before every launch.
     */
    public static INetWorkChangeListener listener;
    public static INetWorkChangeCallback netWorkChangeCallback;

    /**
     * Indexes 0 to 3 are release, pre-release, test and custom. whoChecked and the switch in
     * onConfirmClick rely on this order.
     */
    private CheckBox[] checkBoxs = new CheckBox[4];
    private EditText host_edit;
    private TextView confirm;

    private ACache appAcache = null;
    private String host = null;
    private String customHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.initStatusBarColorTransparent(this);
        setContentView(R.layout.activity_net_work_switch);
        initView();
        initData();
    }

    private void initView() {
        checkBoxs[0] = findViewById(R.id.host_id_1);
        checkBoxs[1] = findViewById(R.id.host_id_2);
        checkBoxs[2] = findViewById(R.id.host_id_3);
        checkBoxs[3] = findViewById(R.id.host_id_4);
        checkBoxs[0].setOnCheckedChangeListener(this);
        checkBoxs[1].setOnCheckedChangeListener(this);
        checkBoxs[2].setOnCheckedChangeListener(this);
        checkBoxs[3].setOnCheckedChangeListener(this);
        host_edit = findViewById(R.id.host_edit_id);
        confirm = findViewById(R.id.host_dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
    }

    private void initData() {
        // Only the first three labels are set here; the fourth keeps the text from its layout.
        checkBoxs[0].setText("正式环境：" + AppGlobalHost.RELEASE_HOST);
        checkBoxs[1].setText("预发布环境：" + AppGlobalHost.PRE_HOST);
        checkBoxs[2].setText("测试环境：" + AppGlobalHost.TEST_HOST);

        checkBoxs[0].setChecked(AppDelegate.isReleaseHost());
        checkBoxs[1].setChecked(AppDelegate.isPreHost());
        checkBoxs[2].setChecked(AppDelegate.isTestHost());

        host = getIntent().getStringExtra("host");
        if (appAcache == null) {
            appAcache = ACache.get(this);
        }
        // The cached custom host is applied after the intent extra, so when both are present the
        // cached value wins.
        if (!TextUtils.isEmpty(host)) {
            host_edit.setText(host);
        }
        customHost = appAcache.getAsString("custom_host");
        if (!TextUtils.isEmpty(customHost)) {
            host_edit.setText(customHost);
        }
    }

    private void onConfirmClick() {
        int whoChecked = whoChecked();
        if (whoChecked == -1) {
            tips("请选择！");
        } else {
            String host = host_edit.getText().toString();
            // Only the custom option reads the text field. The text must be non-empty and match
            // Patterns.WEB_URL, otherwise the screen stays open.
            if (whoChecked == 3) {
                if (TextUtils.isEmpty(host)) {
                    tips("请输入正确地址");
                    return;
                } else if (!Patterns.WEB_URL.matcher(host).matches()) {
                    tips("请输入正确地址");
                    return;
                }
            }
            switch (whoChecked) {
                case 0:
                    AppDelegate.setHost(AppGlobalHost.RELEASE_HOST);
                    AppDelegate.savaHostType("release");
                    break;
                case 1:
                    AppDelegate.setHost(AppGlobalHost.PRE_HOST);
                    AppDelegate.savaHostType("pre");
                    break;
                case 2:
                    AppDelegate.setHost(AppGlobalHost.TEST_HOST);
                    AppDelegate.savaHostType("test");
                    break;
                // Unlike the fixed hosts, no host type is saved here; the address itself is cached
                // instead.
                case 3:
                    appAcache.put("custom_host", host);
                    AppDelegate.setHost(host);
                    break;
            }
            AppDelegate.loadHost(NetWorkSwitchActivity.this);
            // Rebuilding is skipped when RetrofitManager has no builder yet.
            if (RetrofitManager.getBuilder() != null) {
                RetrofitManager.getBuilder().baseUrl(AppGlobalHost.getHost()).build();
            }
            // finish() only schedules the close, so the listeners below still run during this
            // call.
            finish();
            if (listener != null) {
                listener.sucess();
                listener = null;
            }
            if (netWorkChangeCallback != null) {
                // Receives the chosen index; for example, picking the test box passes 2.
                netWorkChangeCallback.sucess(whoChecked);
                netWorkChangeCallback = null;
            }
        }
    }

    private void tips(String msg) {
        Toast.makeText(NetWorkSwitchActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks are ignored, so the setChecked(false) calls below, which re-enter this method,
        // do nothing further. Boxes are matched by label text, so two boxes with the same label
        // would both stay checked.
        if (isChecked) {
            for (int i = 0; i < checkBoxs.length; i++) {
                if (checkBoxs[i].getText().toString().equals(buttonView.getText().toString())) {
                    checkBoxs[i].setChecked(true);
                } else {
                    checkBoxs[i].setChecked(false);
                }
            }
        }
    }

    private int whoChecked() {
        int whoChecked = -1;
        // Returns the lowest checked index, or -1 when no box is checked.
        for (int i = 0; i < checkBoxs.length; i++) {
            if (checkBoxs[i].isChecked()) {
                whoChecked = i;
                break;
            }
        }
        return whoChecked;
    }
}
