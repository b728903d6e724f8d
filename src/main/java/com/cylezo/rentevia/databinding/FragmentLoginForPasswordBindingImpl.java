/*
 * Binds fragment_login_for_password to a LoginForPasswordFragment in two ways: it shows or hides
 * loginResultMsgTv based on the fragment, and it routes five clickable views to fragment methods.
 * setFragment sets dirty bit 0x1 and requests a rebind. executeBindings then takes and clears the
 * flags under the lock and recomputes the visibility. The click listeners are created once with
 * source ids 1 to 5 and attached on the first full pass. They resolve the fragment only when
 * clicked, in _internalCallbackOnClick.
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
import com.cylezo.rentevia.fragment.LoginForPasswordFragment;
import com.cylezo.rentevia.generated.callback.OnClickListener;

/**
 * Concrete binding for fragment_login_for_password: the error text shows while fragment.loginResult is false.
 */
public class FragmentLoginForPasswordBindingImpl extends FragmentLoginForPasswordBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // tvTitle, phone_input, input_password and ck_privacy take slots 7 to 10. Slots 0 to 6 are
        // the root, loginResultMsgTv, three text views, btnLogin and one more text view, as the
        // private constructor reads them.
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.phone_input, 8);
        sViewsWithIds.put(R.id.input_password, 9);
        sViewsWithIds.put(R.id.ck_privacy, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;

    public FragmentLoginForPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentLoginForPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, so slot 1 becomes loginResultMsgTv
        // and slot 5 becomes btnLogin. The 0 means no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[8]
            , (com.cylezo.common.widget.TitleView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.loginResultMsgTv.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.btnLogin.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Source ids map to views as 1 to mboundView2, 2 to mboundView3, 3 to mboundView4, 4 to
        // btnLogin and 5 to mboundView6, matching the switch cases.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 4);
        mCallback5 = new OnClickListener(this, 5);
        // The field initializer set every bit; this resets the flags to 0x2 alone, so the first
        // pass runs both the visibility branch and the listener branch.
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
        // Only BR.fragment is handled; other ids return false and leave state untouched, and a
        // value of another type throws ClassCastException.
        if (BR.fragment == variableId) {
            setFragment((LoginForPasswordFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable LoginForPasswordFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            // OR-ing keeps any invalidation already pending; the bit makes the next pass recompute
            // the message visibility.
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
        // Mask 0x3 covers a new fragment (0x1) and a full invalidation (0x2), so the visibility is
        // recomputed in either case.
        if ((dirtyFlags & 0x3L) != 0) {
            LoginForPasswordFragment fragment = mFragment;
            // Trace: a null fragment gives GONE, a fragment with loginResult false gives VISIBLE,
            // and loginResult true gives GONE. loginResult is read only during a pass, so a change
            // to it shows only after the next pass, such as one started by setFragment or
            // invalidateAll.
            boolean fragmentResult = fragment != null && fragment.loginResult;
            this.loginResultMsgTv.setVisibility(fragment != null && !fragmentResult ? View.VISIBLE : View.GONE);
        }
        // The listeners are set once, on the full pass after construction.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView4.setOnClickListener(mCallback3);
            this.btnLogin.setOnClickListener(mCallback4);
            this.mboundView6.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Reading mFragment once keeps the null check and the call on one reference; with no
        // fragment set, the click is dropped.
        LoginForPasswordFragment fragment = mFragment;
        if (fragment == null) {
            return;
        }
        // Example: a tap on btnLogin carries id 4 and calls login(), while the text view with id 1
        // calls forgetPassword().
        switch(sourceId) {
            case 1: {
                fragment.forgetPassword();
                break;
            }
            case 2: {
                fragment.toUserAgreement();
                break;
            }
            case 3: {
                fragment.toUserPrivacy();
                break;
            }
            case 4: {
                fragment.login();
                break;
            }
            case 5: {
                fragment.toVerification();
                break;
            }
        }
    }
    // dirty flag: 0x1L fragment, 0x2L everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
