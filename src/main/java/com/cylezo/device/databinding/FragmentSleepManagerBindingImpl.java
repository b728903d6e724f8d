/*
 * Locates every view of fragment_sleep_manager once, then keeps two connection texts, their colors
 * and eight click handlers in step with the current SleepManagerFragment. setFragment and
 * invalidateAll mark bits in mDirtyFlags and request a rebind; executeBindings later takes and
 * clears those bits under the instance lock and updates only the views each bit covers. Clicks
 * arrive in _internalCallbackOnClick with a small source id and are routed to one fragment method
 * per id, using whatever fragment mFragment holds at click time.
 */
package com.cylezo.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.cylezo.device.BR;
import com.cylezo.device.R;

public class FragmentSleepManagerBindingImpl extends FragmentSleepManagerBinding implements com.cylezo.device.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts, so no slots are reserved for included
     * bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts views that are reached only by id into fixed slots 11 to 22 of the bindings array;
        // slots 0 to 10 are filled from the layout's bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.banner_rl, 11);
        sViewsWithIds.put(R.id.banner_img, 12);
        sViewsWithIds.put(R.id.device_msg_rl, 13);
        sViewsWithIds.put(R.id.link_state_rl, 14);
        sViewsWithIds.put(R.id.link_state_ll, 15);
        sViewsWithIds.put(R.id.link_state, 16);
        sViewsWithIds.put(R.id.device_mac, 17);
        sViewsWithIds.put(R.id.refresh_rl, 18);
        sViewsWithIds.put(R.id.refresh_icon, 19);
        sViewsWithIds.put(R.id.line, 20);
        sViewsWithIds.put(R.id.button_ll, 21);
        sViewsWithIds.put(R.id.icon_refresh, 22);
    }
    // views
    @NonNull
    private final PercentRelativeLayout mboundView0;
    /**
     * mboundView1 and mboundView6 to mboundView10 have no public field but need click listeners,
     * so they are kept here; mboundView0 is the layout root.
     */
    @NonNull
    private final com.cylezo.measure.widget.IconFontTextView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Each listener wraps this binding with a fixed source id set in the constructor, and the
     * number in a field's name differs from that id: for example mCallback15 carries id 7 and
     * mCallback9 carries id 1.
     */
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback9;

    public FragmentSleepManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the bindings array size: eleven bound views at slots 0 to 10 plus the twelve
        // id-only views at 11 to 22 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentSleepManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not slot order, so each index must
        // hold the view type the layout puts there or the cast fails; 0 tells the parent there are
        // no observable fields, matching onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[18]
            );
        // Clears the tag each bound view carried from the layout, leaving those view tags free.
        this.deviceMacValue.setTag(null);
        this.linkStateValue.setTag(null);
        this.loadMoreIv.setTag(null);
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.cylezo.measure.widget.IconFontTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.refreshImg.setTag(null);
        // Tags the root with this binding so a later bind or DataBindingUtil.getBinding on the
        // same root finds this instance.
        setRootTag(root);
        // listeners
        mCallback15 = new com.cylezo.device.generated.callback.OnClickListener(this, 7);
        mCallback13 = new com.cylezo.device.generated.callback.OnClickListener(this, 5);
        mCallback11 = new com.cylezo.device.generated.callback.OnClickListener(this, 3);
        mCallback16 = new com.cylezo.device.generated.callback.OnClickListener(this, 8);
        mCallback14 = new com.cylezo.device.generated.callback.OnClickListener(this, 6);
        mCallback12 = new com.cylezo.device.generated.callback.OnClickListener(this, 4);
        mCallback10 = new com.cylezo.device.generated.callback.OnClickListener(this, 2);
        mCallback9 = new com.cylezo.device.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass, so listeners are attached and texts filled even if no
        // fragment is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing leaves only bit 0x2, which executeBindings treats
                // as covering both the text and color block (mask 0x3) and the listener block, so
                // a pending 0x1 bit is not needed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still owes a pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the fragment variable is accepted and any other id returns false; a value of the
        // wrong type for that id throws ClassCastException at the cast.
        if (BR.fragment == variableId) {
            setFragment((com.cylezo.device.sleepManager.SleepManagerFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.cylezo.device.sleepManager.SleepManagerFragment Fragment) {
        // The field is written before the dirty bit so the pass requested below reads the new
        // fragment; notifyPropertyChanged then informs observers of the fragment property.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags inside the lock means a setFragment racing with this
            // pass sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fragmentConnectStatus = null;
        int colorConnectconnectDisConnectState = 0;
        // With a null fragment the locals keep their defaults: both texts are set to null and
        // isConnect counts as false.
        com.cylezo.device.sleepManager.SleepManagerFragment fragment = mFragment;
        boolean fragmentIsConnect = false;
        int colorConnectconnectdisConnectState = 0;
        java.lang.String fragmentMac = null;

        // Either bit 0x1 (fragment set) or 0x2 (full invalidate) rereads connectStatus, isConnect
        // and mac and picks the colors: isConnect true resolves R.color.disConnectState and false
        // resolves R.color.connect, each looked up through the view it will color.
        if ((dirtyFlags & 0x3L) != 0) {



                if (fragment != null) {
                    // read fragment.connectStatus
                    fragmentConnectStatus = fragment.connectStatus;
                    // read fragment.isConnect
                    fragmentIsConnect = fragment.isConnect;
                    // read fragment.mac
                    fragmentMac = fragment.mac;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(fragmentIsConnect) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read fragment.isConnect ? @color/disConnectState : @color/connect
                colorConnectconnectDisConnectState = fragmentIsConnect ? getColorFromResource(deviceMacValue, R.color.disConnectState) : getColorFromResource(deviceMacValue, R.color.connect);

                // read fragment.isConnect ? @color/disConnectState : @color/connect
                colorConnectconnectdisConnectState = fragmentIsConnect ? getColorFromResource(linkStateValue, R.color.disConnectState) : getColorFromResource(linkStateValue, R.color.connect);
        }
        // Texts and colors are applied together, e.g. a fragment with isConnect false gives
        // deviceMacValue and linkStateValue the R.color.connect color and shows its mac and
        // connectStatus.
        if ((dirtyFlags & 0x3L) != 0) {

            linkStateValue.setTextColor(colorConnectconnectdisConnectState);
            this.deviceMacValue.setTextColor(colorConnectconnectDisConnectState);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceMacValue, fragmentMac);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.linkStateValue, fragmentConnectStatus);
        }
        // Listeners read no variable, so they are attached only on a full invalidate (0x2), which
        // the constructor triggers once; setFragment alone (0x1) leaves them in place.
        if ((dirtyFlags & 0x2L) != 0) {

            this.loadMoreIv.setOnClickListener(mCallback10);
            this.mboundView1.setOnClickListener(mCallback9);
            this.mboundView10.setOnClickListener(mCallback16);
            this.mboundView6.setOnClickListener(mCallback12);
            this.mboundView7.setOnClickListener(mCallback13);
            this.mboundView8.setOnClickListener(mCallback14);
            this.mboundView9.setOnClickListener(mCallback15);
            this.refreshImg.setOnClickListener(mCallback11);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.cylezo.device.sleepManager.SleepManagerFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;


        // mFragment is read once into a local so the null check and the call see the same fragment
        // even if setFragment runs meanwhile; with no fragment every click is ignored.
        fragmentJavaLangObjectNull = (fragment) != (null);
        // Ids match views as wired in executeBindings: 1 mboundView1, 2 loadMoreIv, 3 refreshImg,
        // and 4 to 8 mboundView6 to mboundView10 in order.
        switch(sourceId) {
            case 7: {
                if (fragmentJavaLangObjectNull) {


                    fragment.toUsinghelp();
                }
                break;
            }
            case 2: {
                if (fragmentJavaLangObjectNull) {


                    fragment.loadMore();
                }
                break;
            }
            case 6: {
                if (fragmentJavaLangObjectNull) {


                    fragment.unBind();
                }
                break;
            }
            case 3: {
                if (fragmentJavaLangObjectNull) {


                    fragment.stopSleep();
                }
                break;
            }
            case 5: {
                if (fragmentJavaLangObjectNull) {


                    fragment.toRealTime();
                }
                break;
            }
            // Ids 3 and 8 both call stopSleep, so refreshImg and mboundView10 lead to the same
            // fragment method.
            case 8: {
                if (fragmentJavaLangObjectNull) {


                    fragment.stopSleep();
                }
                break;
            }
            case 4: {
                if (fragmentJavaLangObjectNull) {


                    fragment.toSleepReport();
                }
                break;
            }
            case 1: {
                if (fragmentJavaLangObjectNull) {


                    fragment.back();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
