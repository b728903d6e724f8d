/*
 * Binds the views of the T10Fragment screen. It locates the layout's views in one pass, wires six
 * click targets to methods on a T10Fragment, and shows that fragment's connection status and
 * machine code and a Wi-Fi state on text views. The two variables, the fragment and an Integer
 * Wi-Fi status, are stored by setters. Each setter sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the lock and refreshes only the
 * views those bits cover. Click listeners are attached once, and each click reads the fragment
 * current at that moment.
 */
package com.cylezo.device.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylezo.device.BR;
import com.cylezo.device.R;

/**
 * This class is also the Listener for its own click wrappers: each wrapper is built with this
 * object and a source id, and a click comes back through _internalCallbackOnClick carrying that
 * id.
 */
public class FragmentT10BindingImpl extends FragmentT10Binding implements com.cylezo.device.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views found by id, which fills slots 11 to
     * 34; slots 0 to 10 hold the views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.titleView, 11);
        sViewsWithIds.put(R.id.tv_connect_hint, 12);
        sViewsWithIds.put(R.id.leftT10SleepAdjustView, 13);
        sViewsWithIds.put(R.id.rightT10SleepAdjustView, 14);
        sViewsWithIds.put(R.id.leftT10SleepReportView, 15);
        sViewsWithIds.put(R.id.rightT10SleepReportView, 16);
        sViewsWithIds.put(R.id.cl_real_time_monitoring, 17);
        sViewsWithIds.put(R.id.iv_real_time_monitoring, 18);
        sViewsWithIds.put(R.id.tv_real_time_monitoring, 19);
        sViewsWithIds.put(R.id.tv_monitoring_hr_br, 20);
        sViewsWithIds.put(R.id.banner_rl, 21);
        sViewsWithIds.put(R.id.tv_device_title_name, 22);
        sViewsWithIds.put(R.id.banner_img, 23);
        sViewsWithIds.put(R.id.device_msg_rl, 24);
        sViewsWithIds.put(R.id.link_state_rl, 25);
        sViewsWithIds.put(R.id.link_state_ll, 26);
        sViewsWithIds.put(R.id.link_state, 27);
        sViewsWithIds.put(R.id.wifi_link_state, 28);
        sViewsWithIds.put(R.id.config_wifi_tv, 29);
        sViewsWithIds.put(R.id.device_mac, 30);
        sViewsWithIds.put(R.id.refresh_rl, 31);
        sViewsWithIds.put(R.id.refresh_icon, 32);
        sViewsWithIds.put(R.id.line, 33);
        sViewsWithIds.put(R.id.button_ll, 34);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final com.cylezo.measure.widget.IconFontTextView backIcon;
    @NonNull
    private final android.widget.LinearLayout adjustDeviceLayout;
    @NonNull
    private final android.widget.LinearLayout sleepReportLeftLayout;
    @NonNull
    private final android.widget.LinearLayout sleepReportRightLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mAdjustDeviceCallback;
    @Nullable
    private final android.view.View.OnClickListener mLoadMoreCallback;
    @Nullable
    private final android.view.View.OnClickListener mSleepReportLeftCallback;
    @Nullable
    private final android.view.View.OnClickListener mRealTimeCallback;
    @Nullable
    private final android.view.View.OnClickListener mSleepReportRightCallback;
    @Nullable
    private final android.view.View.OnClickListener mBackCallback;
    /**
     * Bit 0x1 marks the fragment as changed, 0x2 the Wi-Fi status, and 0x4 a full refresh that
     * includes listener wiring. The constructor's invalidateAll call replaces this starting value
     * with 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentT10BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Resolves the inflated root into a 35-slot array, one slot for each view index used below
        // (0 to 34).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    private FragmentT10BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Each cast picks which slot feeds which view field of FragmentT10Binding, so the argument
        // order must follow that constructor's parameters. A wrong slot throws ClassCastException
        // or binds the wrong view. The 0 is the count of observed local fields, which matches
        // onFieldChange watching nothing.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[23]
                , (android.widget.RelativeLayout) bindings[21]
                , (android.widget.LinearLayout) bindings[34]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[6]
                , (android.widget.RelativeLayout) bindings[24]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[18]
                , (com.cylezo.blackadjust.widget.T10SleepAdjustView) bindings[13]
                , (com.cylezo.blackadjust.widget.T10SleepReportView) bindings[15]
                , (android.widget.TextView) bindings[33]
                , (android.widget.TextView) bindings[27]
                , (android.widget.LinearLayout) bindings[26]
                , (android.widget.RelativeLayout) bindings[25]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[32]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.RelativeLayout) bindings[31]
                , (com.cylezo.blackadjust.widget.T10SleepAdjustView) bindings[14]
                , (com.cylezo.blackadjust.widget.T10SleepReportView) bindings[16]
                , (com.cylezo.uikit.UITitleView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[4]
        );
        // Clears the tag on each of the eleven views in slots 0 to 10; rootLayout, backIcon and
        // the three clickable layouts are kept only in this class's private fields.
        this.deviceMacValue.setTag(null);
        this.deviceVersion.setTag(null);
        this.linkStateValue.setTag(null);
        this.loadMoreIv.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backIcon = (com.cylezo.measure.widget.IconFontTextView) bindings[1];
        this.backIcon.setTag(null);
        this.adjustDeviceLayout = (android.widget.LinearLayout) bindings[10];
        this.adjustDeviceLayout.setTag(null);
        this.sleepReportLeftLayout = (android.widget.LinearLayout) bindings[8];
        this.sleepReportLeftLayout.setTag(null);
        this.sleepReportRightLayout = (android.widget.LinearLayout) bindings[9];
        this.sleepReportRightLayout.setTag(null);
        this.refreshImg.setTag(null);
        this.wifiLinkStateValue.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mAdjustDeviceCallback = new com.cylezo.device.generated.callback.OnClickListener(this, 6);
        // Source ids must equal the case labels in _internalCallbackOnClick: 1 back, 2 loadMore, 3
        // toRealTime, 4 toSleepReportLeft, 5 toSleepReportRight, 6 toAdjustDevice.
        mLoadMoreCallback = new com.cylezo.device.generated.callback.OnClickListener(this, 2);
        mSleepReportLeftCallback = new com.cylezo.device.generated.callback.OnClickListener(this, 4);
        mRealTimeCallback = new com.cylezo.device.generated.callback.OnClickListener(this, 3);
        mSleepReportRightCallback = new com.cylezo.device.generated.callback.OnClickListener(this, 5);
        mBackCallback = new com.cylezo.device.generated.callback.OnClickListener(this, 1);
        // Runs last, after every field is assigned, so the first pass finds all views and
        // listeners in place; it only schedules that pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone gives a full pass: 0x4 & 0x5 and 0x4 & 0x6 are both non-zero, so
            // executeBindings refreshes the fragment views, the Wi-Fi view and the listeners.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter or invalidateAll call until executeBindings takes the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable is not part of this layout;
        // a value of the wrong type for a known id throws ClassCastException.
        if (BR.fragment == variableId) {
            setFragment((com.cylezo.device.t10Mattress.fragment.T10Fragment) variable);
        }
        else if (BR.wifiStatus == variableId) {
            setWifiStatus((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.cylezo.device.t10Mattress.fragment.T10Fragment Fragment) {
        // The field is written before the dirty bit is set. A null fragment is accepted; the next
        // pass then clears the machine code and status texts and colors them with R.color.connect.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies registered property callbacks, then requestRebind schedules a pass instead of
        // updating views at once.
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    @Override
    public void setWifiStatus(@Nullable java.lang.Integer WifiStatus) {
        // A null status unboxes to 0 in executeBindings and is shown as disconnected.
        this.mWifiStatus = WifiStatus;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.wifiStatus);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this returns false for every change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside the lock means a setter that runs during this
            // pass sets its bit again and requests another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are copied to locals once, so the whole pass uses one consistent pair
        // even if a setter replaces them meanwhile.
        com.cylezo.device.t10Mattress.fragment.T10Fragment fragment = mFragment;
        java.lang.Integer wifiStatus = mWifiStatus;
        java.lang.String fragmentMachineCode = null;
        java.lang.String fragmentConnectStatus = null;
        boolean fragmentIsBleConnect = false;
        int deviceVersionColor = 0;
        int linkStateValueColor = 0;
        int deviceMacValueColor = 0;
        boolean wifiConnected = false;
        java.lang.String wifiLinkStateText = null;
        int wifiLinkStateColor = 0;

        // Runs for a fragment change (0x1) or a full refresh (0x4). With a null fragment the texts
        // stay null and isBleConnect stays false.
        if ((dirtyFlags & 0x5L) != 0) {
            if (fragment != null) {
                // read fragment.connectStatus
                fragmentConnectStatus = fragment.connectStatus;
                // read fragment.machineCode
                fragmentMachineCode = fragment.machineCode;
                // read fragment.isBleConnect
                fragmentIsBleConnect = fragment.isBleConnect;
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(fragmentIsBleConnect) {
                        // Bits from 0x8 upward exist only in this local copy and record which
                        // branch was taken; mDirtyFlags is not touched.
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }

            // read fragment.isBleConnect ? @color/disConnectState : @color/connect
            deviceVersionColor = getColorFromResource(deviceVersion, fragmentIsBleConnect ? R.color.disConnectState : R.color.connect);
            // All three fragment texts follow one rule: isBleConnect true picks
            // R.color.disConnectState and false picks R.color.connect.
            linkStateValueColor = getColorFromResource(linkStateValue, fragmentIsBleConnect ? R.color.disConnectState : R.color.connect);
            deviceMacValueColor = getColorFromResource(deviceMacValue, fragmentIsBleConnect ? R.color.disConnectState : R.color.connect);
        }
        // Runs for a Wi-Fi change (0x2) or a full refresh (0x4). safeUnbox turns null into 0, so
        // only a status of exactly 1 counts as connected. For example, 1 gives R.string.connected,
        // while null, 0 or 2 give R.string.disconnected.
        if ((dirtyFlags & 0x6L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(wifiStatus) == 1
            wifiConnected = androidx.databinding.ViewDataBinding.safeUnbox(wifiStatus) == 1;
            if((dirtyFlags & 0x6L) != 0) {
                // When connected, the text takes R.color.disConnectState, otherwise
                // R.color.connect, the same mapping as the BLE fields.
                if(wifiConnected) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
            }

            // read wifiConnected ? @string/connected : @string/disconnected
            wifiLinkStateText = wifiLinkStateValue.getResources().getString(wifiConnected ? R.string.connected : R.string.disconnected);
            // read wifiConnected ? @color/disConnectState : @color/connect
            wifiLinkStateColor = getColorFromResource(wifiLinkStateValue, wifiConnected ? R.color.disConnectState : R.color.connect);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            this.deviceMacValue.setTextColor(deviceMacValueColor);
            this.deviceVersion.setTextColor(deviceVersionColor);
            this.linkStateValue.setTextColor(linkStateValueColor);
            // machineCode goes to deviceMacValue and connectStatus to linkStateValue;
            // deviceVersion gets a color but no text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceMacValue, fragmentMachineCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.linkStateValue, fragmentConnectStatus);
        }
        // Only a full refresh attaches listeners. setFragment does not need to, because each
        // listener reads mFragment when it is clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            this.backIcon.setOnClickListener(mBackCallback);
            this.adjustDeviceLayout.setOnClickListener(mAdjustDeviceCallback);
            this.loadMoreIv.setOnClickListener(mLoadMoreCallback);
            this.refreshImg.setOnClickListener(mRealTimeCallback);
            this.sleepReportLeftLayout.setOnClickListener(mSleepReportLeftCallback);
            this.sleepReportRightLayout.setOnClickListener(mSleepReportRightCallback);
        }
        // This view depends only on wifiStatus, so setWifiStatus alone refreshes just this view.
        if ((dirtyFlags & 0x6L) != 0) {
            this.wifiLinkStateValue.setTextColor(wifiLinkStateColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifiLinkStateValue, wifiLinkStateText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies mFragment once and calls its method only when that copy is non-null, so
        // a click before setFragment does nothing. The clicked view is not passed on.
        switch(sourceId) {
            // Source 6, from adjustDeviceLayout.
            case 6: {
                // localize variables for thread safety
                // fragment
                com.cylezo.device.t10Mattress.fragment.T10Fragment fragment1 = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull1 = false;
                // fragment != null
                fragmentJavaLangObjectNull1 = (fragment1) != (null);
                if (fragmentJavaLangObjectNull1) {



                    fragment1.toAdjustDevice();
                }
                break;
            }
            // Source 2, from loadMoreIv.
            case 2: {
                // localize variables for thread safety
                // fragment
                com.cylezo.device.t10Mattress.fragment.T10Fragment fragment2 = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull2 = false;
                // fragment != null
                fragmentJavaLangObjectNull2 = (fragment2) != (null);
                if (fragmentJavaLangObjectNull2) {



                    fragment2.loadMore();
                }
                break;
            }
            // Source 3, from refreshImg.
            case 3: {
                // localize variables for thread safety
                // fragment
                com.cylezo.device.t10Mattress.fragment.T10Fragment fragment3 = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull3 = false;
                // fragment != null
                fragmentJavaLangObjectNull3 = (fragment3) != (null);
                if (fragmentJavaLangObjectNull3) {



                    fragment3.toRealTime();
                }
                break;
            }
            // Source 4, from sleepReportLeftLayout.
            case 4: {
                // localize variables for thread safety
                // fragment
                com.cylezo.device.t10Mattress.fragment.T10Fragment fragment4 = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull4 = false;
                // fragment != null
                fragmentJavaLangObjectNull4 = (fragment4) != (null);
                if (fragmentJavaLangObjectNull4) {



                    fragment4.toSleepReportLeft();
                }
                break;
            }
            // Source 5, from sleepReportRightLayout.
            case 5: {
                // localize variables for thread safety
                // fragment
                com.cylezo.device.t10Mattress.fragment.T10Fragment fragment5 = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull5 = false;
                // fragment != null
                fragmentJavaLangObjectNull5 = (fragment5) != (null);
                if (fragmentJavaLangObjectNull5) {



                    fragment5.toSleepReportRight();
                }
                break;
            }
            // Source 1, from backIcon.
            case 1: {
                // localize variables for thread safety
                // fragment
                com.cylezo.device.t10Mattress.fragment.T10Fragment fragment6 = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull6 = false;
                // fragment != null
                fragmentJavaLangObjectNull6 = (fragment6) != (null);
                if (fragmentJavaLangObjectNull6) {



                    fragment6.back();
                }
                break;
            }
        }
    }
}
