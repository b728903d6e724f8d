/*
 * Fills in the week fragment binding. It shows the model's observable week string in a text view
 * and wires three click listeners that call the fragment's toPrevious, pickDate and toNext. The
 * setters and the week-string observer OR bits into mDirtyFlags and request a rebind.
 * executeBindings takes those bits under a lock, clears them and applies only the parts they
 * select. Clicks come back through generated OnClickListener objects carrying ids 1 to 3 into
 * _internalCallbackOnClick, which reads mFragment at click time. setVariable routes BR.model and
 * BR.fragment ids to the two setters.
 */
package com.cylezo.report.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylezo.report.BR;
import com.cylezo.report.R;

public class WeekFragmentBindingImpl extends WeekFragmentBinding implements com.cylezo.report.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 3 are not listed: they hold the root, previous, the date text view and next,
        // which are bound by expressions. The listed ids use slots 4 to 32, which is why 33 is
        // passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.date_switch_ll, 4);
        sViewsWithIds.put(R.id.week_title_ll, 5);
        sViewsWithIds.put(R.id.week_grade_view, 6);
        sViewsWithIds.put(R.id.iv_honor, 7);
        sViewsWithIds.put(R.id.iv_night, 8);
        sViewsWithIds.put(R.id.tv_sleep_model, 9);
        sViewsWithIds.put(R.id.ll_night, 10);
        sViewsWithIds.put(R.id.tv_report_time_1, 11);
        sViewsWithIds.put(R.id.tv_report_1, 12);
        sViewsWithIds.put(R.id.tv_hour, 13);
        sViewsWithIds.put(R.id.tv_min, 14);
        sViewsWithIds.put(R.id.tv_report_2, 15);
        sViewsWithIds.put(R.id.tv_report_time_3, 16);
        sViewsWithIds.put(R.id.tv_report_3, 17);
        sViewsWithIds.put(R.id.tv_sszb, 18);
        sViewsWithIds.put(R.id.tv_mjzb, 19);
        sViewsWithIds.put(R.id.tv_smpf, 20);
        sViewsWithIds.put(R.id.tv_xl, 21);
        sViewsWithIds.put(R.id.tv_hxl, 22);
        sViewsWithIds.put(R.id.ll_sleep_tips, 23);
        sViewsWithIds.put(R.id.tv_sleep_tips, 24);
        sViewsWithIds.put(R.id.week_heart_cv, 25);
        sViewsWithIds.put(R.id.report_heart_tv, 26);
        sViewsWithIds.put(R.id.week_heart_rl, 27);
        sViewsWithIds.put(R.id.heart_for_week_chart, 28);
        sViewsWithIds.put(R.id.week_breath_cv, 29);
        sViewsWithIds.put(R.id.week_breath_tv, 30);
        sViewsWithIds.put(R.id.week_breath_rl, 31);
        sViewsWithIds.put(R.id.breath_for_week_chart, 32);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 2 shows model.weekString and carries the listener with id 2.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * The digits in these field names differ from the listener ids. mCallback4 carries id 1
     * (previous), mCallback5 id 2 (date text) and mCallback6 id 3 (next).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public WeekFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private WeekFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, local field 0, for model.weekString.
        super(bindingComponent, root, 1
            , (com.cylezo.common.widget.LineChartView) bindings[32]
            , (android.widget.LinearLayout) bindings[4]
            , (com.cylezo.common.widget.LineChartView) bindings[28]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[13]
            , (com.cylezo.common.widget.UnitTextView) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (com.cylezo.common.widget.UnitTextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[24]
            , (com.cylezo.common.widget.UnitTextView) bindings[20]
            , (com.cylezo.common.widget.UnitTextView) bindings[18]
            , (com.cylezo.common.widget.UnitTextView) bindings[21]
            , (androidx.cardview.widget.CardView) bindings[29]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (com.cylezo.common.widget.WeekGradeView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[25]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root, date text, next and previous views have their tags cleared before setRootTag
        // stores this binding on the root.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.next.setTag(null);
        this.previous.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.cylezo.report.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.cylezo.report.generated.callback.OnClickListener(this, 1);
        mCallback5 = new com.cylezo.report.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 means full rebind. Plain assignment replaces any pending bits, which is
                // enough because both masks in executeBindings include 0x8.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids other than model and fragment return false, so the caller can tell this binding
        // lacks that variable.
        if (BR.model == variableId) {
            setModel((com.cylezo.report.model.WeekViewModel) variable);
        }
        else if (BR.fragment == variableId) {
            setFragment((com.cylezo.report.fragment.WeekFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.cylezo.report.model.WeekViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 falls in mask 0xb, so a new model re-registers the observer and refreshes
            // the text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setFragment(@Nullable com.cylezo.report.fragment.WeekFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x4 is in neither mask, so setting the fragment only schedules a pass that
            // clears flags. The click cases read mFragment when clicked, so the new value still
            // takes effect.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the weekString registered by updateRegistration(0, ...) in
        // executeBindings; no other ids are registered.
        switch (localFieldId) {
            case 0 :
                return onChangeModelWeekString((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelWeekString(androidx.databinding.ObservableField<java.lang.String> ModelWeekString, int fieldId) {
        // ObservableField.set notifies with BR._all, which sets bit 0x1. Any other field id
        // returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are read and cleared in one locked step, so a change that arrives during this pass
        // sets fresh bits for a later one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cylezo.report.model.WeekViewModel model = mModel;
        com.cylezo.report.fragment.WeekFragment fragment = mFragment;
        androidx.databinding.ObservableField<java.lang.String> modelWeekString1 = null;
        java.lang.String modelWeekStringGet = null;

        // The mask 0xb is 0x1 | 0x2 | 0x8: the week string changed, the model was replaced, or
        // everything was invalidated. For example, after setModel alone the flags are 0x2, and 0x2
        // & 0xb = 2, so the text is refreshed. After setFragment alone they are 0x4, and 0x4 & 0xb
        // = 0.
        if ((dirtyFlags & 0xbL) != 0) {



                if (model != null) {
                    // read model.weekString
                    modelWeekString1 = model.getWeekString();
                }
                // This points the observer at local field 0 to the current model's field, or drops
                // it when the model or field is null, so later set calls on that field reach
                // onChangeModelWeekString.
                updateRegistration(0, modelWeekString1);


                // With a null model or field, modelWeekStringGet stays null and the text is set to
                // null.
                if (modelWeekString1 != null) {
                    // read model.weekString.get()
                    modelWeekStringGet = modelWeekString1.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

            // The listeners are final, so they are attached only on a full invalidation (bit 0x8),
            // not on each data change.
            this.mboundView2.setOnClickListener(mCallback5);
            this.next.setOnClickListener(mCallback6);
            this.previous.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The adapter compares the new value with the view's current text, so setting the same
            // week string again does not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelWeekStringGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor. Every case copies
        // mFragment into a local and does nothing when it is null, so clicks before setFragment
        // are ignored.
        switch(sourceId) {
        case 1: {
            // localize variables for thread safety
            // fragment
            com.cylezo.report.fragment.WeekFragment fragment = mFragment;
            // fragment != null
            boolean fragmentJavaLangObjectNull = false;



            fragmentJavaLangObjectNull = (fragment) != (null);
            if (fragmentJavaLangObjectNull) {



                // Id 1 is the listener on the previous view.
                fragment.toPrevious();
            }
            break;
        }
        case 2: {
            // localize variables for thread safety
            // fragment
            com.cylezo.report.fragment.WeekFragment fragment = mFragment;
            // fragment != null
            boolean fragmentJavaLangObjectNull = false;



            fragmentJavaLangObjectNull = (fragment) != (null);
            if (fragmentJavaLangObjectNull) {



                // Id 2 is the listener on the week-string text view in slot 2.
                fragment.pickDate();
            }
            break;
        }
        case 3: {
            // localize variables for thread safety
            // fragment
            com.cylezo.report.fragment.WeekFragment fragment = mFragment;
            // fragment != null
            boolean fragmentJavaLangObjectNull = false;



            fragmentJavaLangObjectNull = (fragment) != (null);
            if (fragmentJavaLangObjectNull) {



                // Id 3 is the listener on the next view.
                fragment.toNext();
            }
            break;
        }
        }
    }

    /* Flag bitset */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.weekString
    flag mapping end*/
}
