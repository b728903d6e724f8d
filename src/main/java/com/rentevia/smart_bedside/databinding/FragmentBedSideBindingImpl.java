/*
 * Fills the abstract fragment_bed_side binding from the views of an existing tree. A static table
 * gives each view id a slot number. The constructor hands that table to mapBindings, which
 * collects the views into an array, and then passes them to the superclass in its parameter order.
 * The layout declares no variables or observable fields. As a result, the binding pass only clears
 * a dirty flag, and setVariable and onFieldChange change nothing.
 */
package com.rentevia.smart_bedside.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentevia.smart_bedside.R;

public class FragmentBedSideBindingImpl extends FragmentBedSideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @NonNull
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included sub-layouts, so there is no include table and mapBindings
        // collects only direct views.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, using slots 1 to 42, while slot 0
        // holds the root. For example, adjust_cl maps to 1, so bindings[1] becomes adjustCl in the
        // super call.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adjust_cl, 1);
        sViewsWithIds.put(R.id.adjust_sw, 2);
        sViewsWithIds.put(R.id.manual_adjust_cl, 3);
        sViewsWithIds.put(R.id.adjust_cv, 4);
        sViewsWithIds.put(R.id.dip_seekbar, 5);
        sViewsWithIds.put(R.id.neck_seekbar, 6);
        sViewsWithIds.put(R.id.waist_seekbar, 7);
        sViewsWithIds.put(R.id.line_ll, 8);
        sViewsWithIds.put(R.id.rank_ll, 9);
        sViewsWithIds.put(R.id.rank_1th_cv, 10);
        sViewsWithIds.put(R.id.rank_1th, 11);
        sViewsWithIds.put(R.id.rank_1th_btn, 12);
        sViewsWithIds.put(R.id.rank_1th_tv, 13);
        sViewsWithIds.put(R.id.rank_2th_cv, 14);
        sViewsWithIds.put(R.id.rank_2th, 15);
        sViewsWithIds.put(R.id.rank_2th_btn, 16);
        sViewsWithIds.put(R.id.rank_2th_tv, 17);
        sViewsWithIds.put(R.id.rank_3th_cv, 18);
        sViewsWithIds.put(R.id.rank_3th, 19);
        sViewsWithIds.put(R.id.rank_3th_btn, 20);
        sViewsWithIds.put(R.id.rank_3th_tv, 21);
        sViewsWithIds.put(R.id.btn_ll, 22);
        sViewsWithIds.put(R.id.light_btn, 23);
        sViewsWithIds.put(R.id.light_ic, 24);
        sViewsWithIds.put(R.id.physical_ic, 25);
        sViewsWithIds.put(R.id.sleep_ic, 26);
        sViewsWithIds.put(R.id.helpSleep_tv, 27);
        sViewsWithIds.put(R.id.light_progress, 28);
        sViewsWithIds.put(R.id.smart_adjust_cl, 29);
        sViewsWithIds.put(R.id.recondition_btn, 30);
        sViewsWithIds.put(R.id.smart_light_ll, 31);
        sViewsWithIds.put(R.id.smart_light_iv, 32);
        sViewsWithIds.put(R.id.smart_physical_ll, 33);
        sViewsWithIds.put(R.id.smart_physical_iv, 34);
        sViewsWithIds.put(R.id.smart_physical_tv, 35);
        sViewsWithIds.put(R.id.smart_sleep_ll, 36);
        sViewsWithIds.put(R.id.smart_sleep_iv, 37);
        sViewsWithIds.put(R.id.smart_light_progress, 38);
        sViewsWithIds.put(R.id.header_bg_cl, 39);
        sViewsWithIds.put(R.id.bed_img, 40);
        sViewsWithIds.put(R.id.light_strip, 41);
        sViewsWithIds.put(R.id.adjust_bezier, 42);
    }
    /**
     * This is the root ConstraintLayout from slot 0, and it has no entry in sViewsWithIds.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBedSideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 43 is the root's slot 0 plus the 42 id entries. Adding a view to the table means raising
        // this count past its new slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    private FragmentBedSideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each array element is cast to the type of the superclass parameter in that position. The
        // local field count is 0 because no observable objects are watched.
        super(bindingComponent, root, 0
            , (com.rentevia.smart_bedside.widget.UIBedAdjustBezier) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.Switch) bindings[2]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.LinearLayout) bindings[22]
            , (com.cylezo.uikit.UISeekBar) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (com.rentevia.smart_bedside.widget.DragRectProgress) bindings[28]
            , (com.rentevia.smart_bedside.widget.LightStripView) bindings[41]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.cylezo.uikit.UISeekBar) bindings[6]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[9]
            , (com.cylezo.uikit.UIButton) bindings[30]
            , (android.widget.ImageView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.LinearLayout) bindings[31]
            , (com.rentevia.smart_bedside.widget.DragRectProgress) bindings[38]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.TextView) bindings[35]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.LinearLayout) bindings[36]
            , (com.cylezo.uikit.UISeekBar) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's own tag, and setRootTag then stores this binding on the root so a
        // later bind on the same view finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first requested pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is only read or written while holding this binding's monitor, so
        // invalidateAll, hasPendingBindings and executeBindings all see one consistent value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules a binding pass that ends in executeBindings, which resets the
        // flag to 0.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. The field starts with every bit set, holds 1 after
            // the constructor's invalidateAll, and holds 0 only after executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so any variableId is reported as set and the passed
        // value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable object is registered, so a field change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the dirty flags, because there are no binding expressions and so no view is
        // written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
