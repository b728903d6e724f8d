/*
 * Wires four clickable views of fragment_foget_password (an image, two text views and btnLogin) to
 * methods of the bound ForgetPasswordFragment. Each view gets its own listener carrying a source
 * id from 1 to 4. Every click funnels into _internalCallbackOnClick, which reads the current
 * fragment and dispatches by that id. The listeners are attached only during the first full
 * executeBindings pass after construction. setFragment merely changes the target, because the
 * fragment is looked up when a click happens, not when the listeners are attached.
 */
package com.cylezo.rentevia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.cylezo.rentevia.BR;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.fragment.ForgetPasswordFragment;
import com.cylezo.rentevia.generated.callback.OnClickListener;

/**
 * Concrete binding for fragment_foget_password.
 */
public class FragmentFogetPasswordBindingImpl extends FragmentFogetPasswordBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // phone_input and ck_privacy take slots 5 and 6 of the seven-slot bindings array; slots 0
        // to 4 hold the root, the image, the two text views and btnLogin, as the private
        // constructor reads them.
        sViewsWithIds.put(R.id.phone_input, 5);
        sViewsWithIds.put(R.id.ck_privacy, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;

    public FragmentFogetPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentFogetPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.EditText) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each mapped view's tag is cleared once the view has been read; the root instead gets
        // this binding through setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.btnLogin.setTag(null);
        setRootTag(root);
        // Source ids 1, 2, 3 and 4 go to mboundView1, mboundView2, mboundView3 and btnLogin, and
        // must match the cases in _internalCallbackOnClick.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 4);
        // After the field initializer set all bits, this leaves only 0x2 set, so the first pass
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.fragment is accepted; any other id returns false without touching state, and a
        // value that is not a ForgetPasswordFragment throws ClassCastException.
        if (BR.fragment == variableId) {
            setFragment((ForgetPasswordFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable ForgetPasswordFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            // The bit is OR-ed in so that a pending invalidation is kept. executeBindings has no
            // branch for 0x1 here, so the pass just clears it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners are set once, on the full pass after construction.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.btnLogin.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The fragment is read into a local once, so the null check and the call use the same
        // reference even if setFragment runs in between. With no fragment set, the click is
        // ignored.
        ForgetPasswordFragment fragment = mFragment;
        if (fragment == null) {
            return;
        }
        // Example: a tap on btnLogin arrives with sourceId 4 and calls getVerification(); an id
        // outside 1 to 4 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                fragment.back();
                break;
            }
            case 2: {
                fragment.toUserAgreement();
                break;
            }
            case 3: {
                fragment.toPrivacyAgreement();
                break;
            }
            case 4: {
                fragment.getVerification();
                break;
            }
        }
    }
    // dirty flag: 0x1L fragment, 0x2L everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
