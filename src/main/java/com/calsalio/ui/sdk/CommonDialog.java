/*
 * Builds a centered confirm dialog from one inflated layout. The layout holds a title, two message
 * lines, an input box, and cancel and confirm buttons split by a divider. A DialogType chooses
 * which of these areas are visible, and the constructor starts in TitleWithMes mode. Text and
 * gravity setters write straight into the views, and the nested Builder forwards each call to one
 * dialog made in its own constructor. A click on either button hides the keyboard in edit mode,
 * dismisses, then reports to the callback held by the base class, passing the typed text only for
 * OnlyEditText.
 */
package com.calsalio.ui.sdk;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * @des 定制Dialog 可选显示效果
 */

public class CommonDialog extends BaseAbstractDialog implements View.OnClickListener {

    /**
     * Input box; it only has a role in OnlyEditText mode, where onClick closes its keyboard and
     * reads its text.
     */
    private CommonEditText mCommonEditText;

    private TextView mMessageText;
    private TextView mMessageTextSecond;
    private TextView mCancleBtn;
    private TextView mConfirmBtn;
    private TextView mTitleText;
    private View mRootView;
    private View mLineView;
    private Context mContext;
    /**
     * Mode last given to setDialogType; onClick reads it to decide on closing the keyboard and on
     * which confirm callback form to call.
     */
    private DialogType dialogType;

    public CommonDialog(Context context) {
        this(context, R.style.HetUi_Style_Dialog);
        initView(context);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * Inflates the layout, looks up every view by id and wires both buttons to this listener. The
     * final setDialogType call must come after the lookups, because it sets the visibility of each
     * found view.
     */
    private void initView(Context context) {
        mContext = context;
        // Full-size parameters, centered, used for the content view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mRootView = LayoutInflater.from(context).inflate(R.layout.common_layout_dialog_sdk, null);
        setContentView(mRootView, layoutParams);
        //set title
        mTitleText = mRootView.findViewById(R.id.common_dialog_title);
        //set message
        mMessageText = mRootView.findViewById(R.id.common_dialog_message);
        //set second message
        mMessageTextSecond = mRootView.findViewById(R.id.common_dialog_message2);
        //set EditText
        mCommonEditText = mRootView.findViewById(R.id.common_dialog_edit_text);
        //set CancleBtntxt
        mCancleBtn = mRootView.findViewById(R.id.tv_common_dialog_cancel);
        //set ConfirmBtnNtxt
        mConfirmBtn = mRootView.findViewById(R.id.tv_common_dialog_confirm);

        //cancle 、confirm line
        mLineView=mRootView.findViewById(R.id.common_dialog_btn_line);

        if (null != mCancleBtn)
            mCancleBtn.setOnClickListener(this);
        if (null != mConfirmBtn)
            mConfirmBtn.setOnClickListener(this);

        setDialogType(DialogType.TitleWithMes);
    }

    @Override
    public void show() {
        // Re-centers the window each time before the base show; a null window only skips this
        // step.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        super.show();
    }

    /**
     * 设置编辑框清除按钮的颜色
     *
     * @param color
     */
    public void setClearDrawableTint(int color){
        mCommonEditText.setClearDrawableTint(color);
    }

    /**
     * 编辑框背景色
     *
     * @param resId
     */
    public void setEditTextBackgroudResource(int resId){
        // Throws IllegalArgumentException when the layout lacks the input box, while the
        // single-line and max-length setters simply skip the call in that case.
        if(mCommonEditText == null)
            throw new IllegalArgumentException("mCommonEditText is null");
        mCommonEditText.setBackgroundResource(resId);
    }

    /**
     * 设置编辑框为单行模式
     */
    public void setEditTextSingleLine(){
        if(mCommonEditText != null)
            mCommonEditText.setSingleLine();
    }

    /**
     *  编辑框输入最大长度
     * @param maxLength
     */
    public void setEditTextMaxLength(int maxLength){
        // Replaces any filters already on the box with a single length cap, so for example 6
        // limits the box to six characters.
        if(mCommonEditText != null)
            mCommonEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * set Hint message
     */
    public void setEditTextHintMessage(String message){
        // A null or empty hint is ignored, so this can't clear a hint set earlier.
        if (!TextUtils.isEmpty(message))
            mCommonEditText.setHint(message);
    }

    /**
     * set message
     */
    public void setEditTextMessage(String message){
        // Null or empty text leaves the box as it is; the title and both message setters follow
        // the same rule, so none of them can blank their view.
        if (!TextUtils.isEmpty(message))
            mCommonEditText.setText(message);
    }

    @Override
    public void onClick(View view) {
        // Both buttons dismiss before any callback, so the callback always runs on a dismissed
        // dialog. With no callback set, a click only dismisses.
        //隐藏软键盘
        if (dialogType == DialogType.OnlyEditText) {
            // Closes the soft keyboard opened for the box, using the box's window token; this runs
            // before dismiss.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mCommonEditText.getWindowToken(), 0);
        }
        dismiss();
        // In edit mode the confirm callback gets the box's current text, which may be empty; every
        // other mode uses the no-argument form.
        if (view == mConfirmBtn && null != mCommonDialogCallBack) {
            if (dialogType == DialogType.OnlyEditText)
                mCommonDialogCallBack.onConfirmClick(mCommonEditText.getEditableText().toString());
            else
                mCommonDialogCallBack.onConfirmClick();
        }
        if (view == mCancleBtn && null != mCommonDialogCallBack)
            mCommonDialogCallBack.onCancelClick();
    }

    @Override
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title))
            mTitleText.setText(title);
    }

    @Override
    public void setTitleGravity(int gravity){
        mTitleText.setGravity(gravity);
    }

    @Override
    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message))
            mMessageText.setText(message);
    }

    public void setMessageGravity(int gravity){
        if(mMessageText != null) {
            mMessageText.setGravity(gravity);
        }
    }

    @Override
    public void setSecondMessage(String message) {
        if (!TextUtils.isEmpty(message))
            mMessageTextSecond.setText(message);
    }

    public void setSecondMessageGravity(int gravity){
        if(mMessageTextSecond != null) {
            mMessageTextSecond.setGravity(gravity);
        }
    }

    /**
     * Empty or null content restores the default cancel label from resources instead of being
     * ignored, unlike the title and message setters.
     */
    @Override
    public void setCancleText(String content) {
        if (!TextUtils.isEmpty(content))
            mCancleBtn.setText(content);
        else
            mCancleBtn.setText(mContext.getResources().getString(R.string.btn_cancel));
    }

    @Override
    public void setConfirmText(String content) {
        // Same fallback, here to the default confirm label.
        if (!TextUtils.isEmpty(content))
            mConfirmBtn.setText(content);
        else
            mConfirmBtn.setText(mContext.getResources().getString(R.string.btn_confirm));
    }

    @Override
    public void setCancleVisiable(int state) {
        // Only GONE also hides the divider; INVISIBLE keeps it. Showing the button again does not
        // bring a hidden divider back; only setDialogType does.
        mCancleBtn.setVisibility(state);
        // 如果Cancle按钮不显示则将视图也隐藏掉。
        if(state == View.GONE)
            mLineView.setVisibility(state);
    }

    @Override
    public void setConfirmVisiable(int state) {
        mConfirmBtn.setVisibility(state);
        // 如果Confirm按钮不显示则将视图也隐藏掉。
        if(state == View.GONE)
            mLineView.setVisibility(state);
    }

    /**
     * Every area is first made visible, then the switch hides the ones the mode leaves out, so
     * each call fully replaces the earlier layout. This reset also shows the cancel button and
     * divider again, so setCancleVisiable belongs after setDialogType; the confirm button is not
     * touched by the reset. Example: OnlyEditText hides the title and both messages, leaving the
     * box and both buttons.
     */
    public void setDialogType(DialogType type){
        dialogType = type;
        mTitleText.setVisibility(View.VISIBLE);
        mMessageText.setVisibility(View.VISIBLE);
        mMessageTextSecond.setVisibility(View.VISIBLE);
        mCommonEditText.setVisibility(View.VISIBLE);
        mCancleBtn.setVisibility(View.VISIBLE);
        mLineView.setVisibility(View.VISIBLE);
        switch (type){
            case OnlyTitle:
                mMessageText.setVisibility(View.GONE);
                mMessageTextSecond.setVisibility(View.GONE);
                mCommonEditText.setVisibility(View.GONE);
                break;
            case TitleWithMes:
                mMessageTextSecond.setVisibility(View.GONE);
                mCommonEditText.setVisibility(View.GONE);
                break;
            case TitleWithTwoMes:
                mCommonEditText.setVisibility(View.GONE);
                break;
            case OnlyEditText:
                mTitleText.setVisibility(View.GONE);
                mMessageText.setVisibility(View.GONE);
                mMessageTextSecond.setVisibility(View.GONE);
                break;
            case OnlyTwoMes:
                mTitleText.setVisibility(View.GONE);
                mCommonEditText.setVisibility(View.GONE);
                break;
            case OnlyMes:
                mTitleText.setVisibility(View.GONE);
                mCommonEditText.setVisibility(View.GONE);
                mMessageTextSecond.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each constant names the areas left visible; setDialogType maps it to view visibility.
     */
    public enum DialogType {
        /** 只有标题 */
        OnlyTitle,
        /** 标题和 一个描述 */
        TitleWithMes,
        /** 标题和 两个描述  */
        TitleWithTwoMes,
        /** 只有两个描述 */
        OnlyTwoMes,
        /** 只有编辑框 */
        OnlyEditText,
        /** 只有描述 */
        OnlyMes
    }

    /**
     * Fluent wrapper around one dialog built in the constructor. Each setter therefore takes
     * effect immediately, and the same ordering rules apply as on the dialog itself.
     */
    public static  class Builder {

        private CommonDialog mDialog;

        public Builder(Context context) {
            mDialog = new CommonDialog(context);
        }

        public Builder setClearDrawableTint(int color){
            mDialog.setClearDrawableTint(color);
            return this;
        }

        public Builder setEditTextBackgroudResource(int resId){
            mDialog.setEditTextBackgroudResource(resId);
            return this;
        }

        public Builder setEditTextSingleLine(){
            mDialog.setEditTextSingleLine();
            return this;
        }

        public Builder setEditTextMaxLength(int maxLength){
            mDialog.setEditTextMaxLength(maxLength);
            return this;
        }

        public Builder setEditTextMessage(String message){
            mDialog.setEditTextMessage(message);
            return this;
        }

        public Builder setEditTextHintMessage(String message){
            mDialog.setEditTextHintMessage(message);
            return this;
        }

        public Builder setTitle(String title) {
            mDialog.setTitle(title);
            return this;
        }

        public Builder setTitleGravity(int gravity){
            mDialog.setTitleGravity(gravity);
            return this;
        }

        public Builder setMessage(String message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setMessageGravity(int gravity){
            mDialog.setMessageGravity(gravity);
            return this;
        }

        public Builder setSecondMessage(String message) {
        mDialog.setSecondMessage(message);
        return this;
        }

        public Builder setSecondMessageGravity(int gravity){
            mDialog.setSecondMessageGravity(gravity);
            return this;
        }

        public Builder setCancleText(String content) {
            mDialog.setCancleText(content);
            return this;
        }

        public Builder setConfirmText(String content) {
            mDialog.setConfirmText(content);
            return this;
        }

        public Builder setCancleVisiable(int state){
            mDialog.setCancleVisiable(state);
            return this;
        }

        public Builder setConfirmVisiable(int state){
            mDialog.setConfirmVisiable(state);
            return this;
        }

        /**
         * Calling this after setCancleVisiable undoes a hidden cancel button, since the mode reset
         * shows it again.
         */
        public Builder setDialogType(DialogType type) {
            mDialog.setDialogType(type);
            return this;
        }

        /**
         * The callback is stored in the base class and read by onClick on each button press.
         */
        public Builder setCommonDialogCallBack(CommonDialogCallBack commonDialogCallBack) {
            mDialog.setCommonDialogCallBack(commonDialogCallBack);
            return this;
        }

        /**
         * Returns the instance made in the constructor, the same one on every call.
         */
        public CommonDialog create() {
            return mDialog;
        }

    }

}
