/*
 * Binds fragment_verification to two variables: the String second, which is written into secondTv,
 * and a VerificationFragment whose back() runs when the image view is clicked. Each setter stores
 * its value, ORs in its own dirty bit and requests a rebind. executeBindings then takes and clears
 * the flags under the lock and applies only the parts whose bits are set. The single click
 * listener is attached on the first full pass and looks up the fragment at click time.
 */
package com.cylezo.rentevia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.cylezo.rentevia.BR;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.fragment.VerificationFragment;
import com.cylezo.rentevia.generated.callback.OnClickListener;
import java.lang.String;

/**
 * Concrete binding for fragment_verification: second_tv shows the countdown text in second.
 */
public class FragmentVerificationBindingImpl extends FragmentVerificationBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // tv and VerificationCodeView take slots 3 and 4; slots 0 to 2 hold the root, the image
        // view and secondTv.
        sViewsWithIds.put(R.id.tv, 3);
        sViewsWithIds.put(R.id.VerificationCodeView, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    public FragmentVerificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentVerificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes secondTv, slot 3 becomes tv and slot 4 becomes the code view. The 0 means
        // no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.cylezo.uikit.widget.VerificationCodeView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.secondTv.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        // The field initializer set every bit; this leaves 0x4 alone, so the first pass both sets
        // the text and attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // fragment and second are the only ids handled; anything else returns false, and a value
        // of the wrong type throws ClassCastException.
        if (BR.fragment == variableId) {
            setFragment((VerificationFragment) variable);
        }
        else if (BR.second == variableId) {
            setSecond((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable VerificationFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            // Bit 0x1 is OR-ed in, keeping other pending bits. No branch in executeBindings tests
            // it, since the click handler reads mFragment itself.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    public void setSecond(@Nullable String second) {
        this.mSecond = second;
        synchronized(this) {
            // Bit 0x2 selects the text branch on the next pass, and OR-ing keeps other pending
            // bits.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.second);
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
        // Mask 0x6 covers second (0x2) and a full invalidation (0x4). For example, a setFragment
        // call alone leaves the flags at 0x1, so the text is not rewritten.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.secondTv, mSecond);
        }
        // The listeners are set once, on the full pass after construction.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Captured once so the null check and the call use the same reference; a click before
        // setFragment is ignored.
        VerificationFragment fragment = mFragment;
        if (fragment == null) {
            return;
        }
        switch(sourceId) {
            case 1: {
                fragment.back();
                break;
            }
        }
    }
    // dirty flag: 0x1L fragment, 0x2L second, 0x4L everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
