/*
 * Builds and shows a confirm-style dialog on top of the dialog library's CustomDialog. Callers
 * fill a Builder with texts, an icon, callbacks and flags, then show() passes it to the private
 * constructor. The constructor either binds the caller's own layout and OnBindView or binds the
 * default two-button layout itself. TextTipsDialog keeps both the Builder and the CustomDialog so
 * dismiss() can close it later, and the Builder holds the activity only through a WeakReference.
 */
package com.cylezo.common.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.cylezo.common.R;
import com.cylezo.common.widget.DRTextView;

import java.lang.ref.WeakReference;

public class TextTipsDialog {

    private Builder mBuilder;
    private CustomDialog mDialog;

    /**
     * Chooses the layout by layoutResId. Any value other than -1 uses the caller's layout and
     * binder as given, so the Builder's texts, icon and callbacks are not applied. -1 binds the
     * default layout below. Both paths use default alignment and the Builder's cancelable flag,
     * which is false unless set.
     */
    private TextTipsDialog(Builder builder) {
        mBuilder = builder;
        if (builder.layoutResId != -1) {
            mDialog = CustomDialog.build(builder.context.get(), builder.layoutResId, builder.onBindView).setAlign(BaseDialog.ALIGN.DEFAULT).setCancelable(mBuilder.cancelable);
        } else {
            mDialog = CustomDialog.build(builder.context.get(), R.layout.module_dialog_text_tip, new CustomDialog.OnBindView() {
                        @Override
                        public void onBind(CustomDialog dialog, View v) {
                            final DRTextView tvLeft = v.findViewById(R.id.tvLeft);
                            final DRTextView tvRight = v.findViewById(R.id.tvRight);
                            TextView title = v.findViewById(R.id.txt_dialog_title);
                            ImageView icon = v.findViewById(R.id.ivIcon);
                            TextView detail = v.findViewById(R.id.txt_dialog_tip);
                            // Single-button mode hides the left view and leaves only the right
                            // one, whose text is "取消" unless setRightText was called.
                            if (mBuilder.singleButton) {
                                tvLeft.setVisibility(View.GONE);
                                tvRight.setRadiusPosition(0);
                            } else {
                                tvLeft.setVisibility(View.VISIBLE);
                            }
                            // Null or empty texts fall back to fixed labels: "确定" on the left and
                            // "取消" on the right.
                            if (!TextUtils.isEmpty(mBuilder.leftText)) {
                                tvLeft.setText(mBuilder.leftText);
                            } else {
                                tvLeft.setText("确定");
                            }
                            if (!TextUtils.isEmpty(mBuilder.rightText)) {
                                tvRight.setText(mBuilder.rightText);
                            } else {
                                tvRight.setText("取消");
                            }

                            // An empty detail or title leaves whatever text the layout itself
                            // holds.
                            if (!TextUtils.isEmpty(mBuilder.detail)) {
                                detail.setText(mBuilder.detail);
                            }
                            if (!TextUtils.isEmpty(mBuilder.title)) {
                                title.setText(mBuilder.title);
                            }

                            // A set icon replaces the title: the image is shown and the title view
                            // is hidden, so a title set together with an icon is not seen.
                            if (mBuilder.icon != -1) {
                                icon.setImageResource(mBuilder.icon);
                                icon.setVisibility(View.VISIBLE);
                                title.setVisibility(View.GONE);
                            }

                            // Each button runs its optional callback first and then dismisses, so
                            // the dialog closes even when no callback was set.
                            tvLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != builder.onLeftCallback) {
                                        builder.onLeftCallback.onClick();
                                    }
                                    dialog.doDismiss();
                                }
                            });
                            tvRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != builder.onRightCallback) {
                                        builder.onRightCallback.onClick();
                                    }
                                    dialog.doDismiss();
                                }
                            });
                        }
                    }
            )
                    .setAlign(BaseDialog.ALIGN.DEFAULT)
                    .setCancelable(mBuilder.cancelable);
        }
    }

    /**
     * Does nothing when the dialog is already closed, so it may be called more than once.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShow) {
            mDialog.doDismiss();
        }
    }

    public interface onLeftCallback {
        void onClick();
    }

    public interface onRightCallback {
        void onClick();
    }

    public static class Builder {

        /**
         * Held weakly, and read only once, when show() builds the dialog.
         */
        private WeakReference<AppCompatActivity> context;

        private String title;
        private String detail;
        private int bgColor = -1;
        /**
         * -1 means no icon. Any other value is passed to setImageResource.
         */
        private int icon = -1;

        private CustomDialog.OnBindView onBindView;

        private String leftText;
        private String rightText;
        /**
         * Defaults to false, so both buttons are shown unless setSingleButton is called.
         */
        private boolean singleButton;

        private onLeftCallback onLeftCallback;
        private onRightCallback onRightCallback;

        /**
         * -1 selects the default layout. Any other value is used as a layout resource id.
         */
        private int layoutResId = -1;

        private boolean cancelable;

        public Builder(AppCompatActivity context) {
            this.context = new WeakReference<>(context);
        }

        /**
         * 标题
         *
         * @param title
         * @return
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 具体描述
         *
         * @param detail
         * @return
         */

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }


        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /**
         * icon
         *
         * @param icon
         * @return
         */
        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }


        /**
         * 左按钮
         *
         * @param leftText
         * @return
         */
        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        /**
         * 右按钮
         *
         * @param rightText
         * @return
         */
        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setOnLeftCallback(onLeftCallback onLeftCallback) {
            this.onLeftCallback = onLeftCallback;
            return this;
        }

        public Builder setOnRightCallback(onRightCallback onRightCallback) {
            this.onRightCallback = onRightCallback;
            return this;
        }

        /**
         * 重写dialog xml文件
         *
         * @param onBindView
         * @return
         */
        public Builder setOnBindView(CustomDialog.OnBindView onBindView) {
            // Used only when setLayoutResId gave a value other than -1. The default layout ignores
            // it.
            this.onBindView = onBindView;
            return this;
        }

        /**
         * 重写dialog xml文件
         *
         * @param layoutResId
         * @return
         */
        public Builder setLayoutResId(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /**
         * 点击外面立即消失
         *
         * @param cancelable
         * @return
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 单按钮
         */
        public Builder setSingleButton() {
            // There is no call that turns single-button mode off again.
            this.singleButton = true;
            return this;
        }

        @SuppressLint("ResourceType")
        public TextTipsDialog show() {
            // Builds and shows in one step, then returns the instance so the caller can dismiss it
            // later.
            TextTipsDialog textTipsDialog = new TextTipsDialog(this);
            textTipsDialog.mDialog.show();
            return textTipsDialog;
        }
    }

}
