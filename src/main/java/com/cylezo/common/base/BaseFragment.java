/*
 * Base fragment that wraps each subclass's layout inside the shared fragment_comon_base layout.
 * The final onCreateView inflates that wrapper, asks the two-argument onCreateView for content and
 * places it in the wrapper's container. Fragment transaction helpers forward to the hosting
 * BaseActivity captured in onAttach. setAdapterView gives a BaseQuickAdapter an empty-state view
 * built from one reused layout.
 */
package com.cylezo.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cylezo.common.App.MyApplication;
import com.cylezo.common.R;
import com.cylezo.common.databinding.FragmentComonBaseBinding;
import com.cylezo.common.utils.Utils;

import me.jessyan.autosize.AutoSizeConfig;

public abstract class BaseFragment extends Fragment {
    protected static final String TAG = "Txxyyy";
    protected BaseActivity mActivity;
    private MyApplication mApplication;
    private FragmentComonBaseBinding mViewBinding;
    private View emptyView;

    /**
     * Final, so subclasses supply content only through the two-argument onCreateView and always
     * get the wrapper.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewBinding = DataBindingUtil.
                inflate(inflater, R.layout.fragment_comon_base, container, false);
        // mActivity is already set, because onAttach runs before onCreateView.
        AutoSizeConfig.getInstance().stop(getHoldingActivity());
        ViewGroup viewGroup = mViewBinding.container;
        //得到用户自己的布局
        View inflate = onCreateView(inflater, viewGroup);
        //显示用户自己的布局
        if (inflate != null) {
            // Clears whatever the wrapper layout put in the container before adding the subclass
            // view; when the subclass returns null the container keeps that content.
            viewGroup.removeAllViews();
            viewGroup.addView(inflate);
        }
        return mViewBinding.getRoot();
    }

    @Override
    public Context getContext() {
        // While mActivity is null, as before onAttach, this falls back to the application context.
        return mActivity == null ? MyApplication.getInstance() : mActivity;
    }

    //onAttach：Fragment和Activity建立关联的时候调用。在Activity中传入的context参数就是该activity实例。
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (BaseActivity) context;
        mApplication = (MyApplication) MyApplication.getInstance();
    }

    protected BaseActivity getHoldingActivity() {
        return mActivity;
    }

    // 子类重写以提供自己的布局，返回null时不替换容器内容
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected void addFragment(BaseFragment fragment, int containerViewId) {
        Utils.Companion.checkNotNull(fragment);
        // These helpers need mActivity, which is null until onAttach, so calling them earlier
        // throws NullPointerException.
        getHoldingActivity().addFragment(fragment, containerViewId);
    }

    protected void replaceFragment(BaseFragment fragment, int containerViewId) {
        Utils.checkNotNull(fragment);
        getHoldingActivity().replaceFragment(fragment, containerViewId);
    }

    protected void hideFragment(BaseFragment fragment) {
        Utils.checkNotNull(fragment);
        getHoldingActivity().hideFragment(fragment);
    }

    protected void showFragment(BaseFragment fragment) {
        Utils.checkNotNull(fragment);
        getHoldingActivity().showFragment(fragment);
    }

    protected void removeFragment(BaseFragment fragment) {
        Utils.checkNotNull(fragment);
        getHoldingActivity().removeFragment(fragment);
    }

    protected void popFragment(){
        getHoldingActivity().popFragment();
    }

    public void setAdapterView(BaseQuickAdapter baseQuickAdapter, String text, int img) {
        // The empty view is inflated once with no parent and then reused; each call only changes
        // its text and image before handing it to the adapter.
        if (emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.module_view_empty, null);
        }
        TextView textView = emptyView.findViewById(R.id.textView_msg);
        textView.setText(text);
        ImageView imageView = emptyView.findViewById(R.id.imageView_img);
        imageView.setImageResource(img);
        baseQuickAdapter.setEmptyView(emptyView);
    }
}
