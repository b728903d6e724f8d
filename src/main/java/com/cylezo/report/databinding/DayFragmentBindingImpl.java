/*
 * Binds a sleep day report layout to three variables: a fragment, a sleep data bean and a
 * heart/breath bean. Setters store a variable, set its bit in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits, works out display strings, and writes only to
 * the views whose inputs changed. The previous, next and save-tag buttons get shared click
 * listeners that route by source id into _internalCallbackOnClick, which calls the current
 * fragment. The dirty bits are shared with setters that may run on other threads, so every read
 * and write of them is taken under the instance lock.
 */
package com.cylezo.report.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylezo.report.BR;
import com.cylezo.report.R;
import com.cylezo.report.generated.callback.OnClickListener;

/**
 * Implements the callback Listener so the three OnClickListener objects made in the constructor
 * can hand clicks back to _internalCallbackOnClick along with their source id.
 */
public class DayFragmentBindingImpl extends DayFragmentBinding implements com.cylezo.report.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the 82-entry bindings array; slots 22 to 81 are found
        // by id. Slots 0 to 21 are absent here, and these are the views whose tags the constructor
        // clears after mapBindings has located them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleView, 22);
        sViewsWithIds.put(R.id.sleep_grade_rl, 23);
        sViewsWithIds.put(R.id.date_switch_ll, 24);
        sViewsWithIds.put(R.id.date_msg_tv, 25);
        sViewsWithIds.put(R.id.iv_sleep_score, 26);
        sViewsWithIds.put(R.id.rv_honors, 27);
        sViewsWithIds.put(R.id.grade_mark_cl, 28);
        sViewsWithIds.put(R.id.grade_mark, 29);
        sViewsWithIds.put(R.id.line_left, 30);
        sViewsWithIds.put(R.id.line_right, 31);
        sViewsWithIds.put(R.id.sleep_data_layout1, 32);
        sViewsWithIds.put(R.id.radarView, 33);
        sViewsWithIds.put(R.id.rv_my_sleep_tag, 34);
        sViewsWithIds.put(R.id.ll_all_sleep_tag, 35);
        sViewsWithIds.put(R.id.rv_all_sleep_tag, 36);
        sViewsWithIds.put(R.id.sleep_time_cv, 37);
        sViewsWithIds.put(R.id.sleep_time_rl, 38);
        sViewsWithIds.put(R.id.ll_qx, 39);
        sViewsWithIds.put(R.id.tv_qx, 40);
        sViewsWithIds.put(R.id.ttv_qx, 41);
        sViewsWithIds.put(R.id.tv_qx_total, 42);
        sViewsWithIds.put(R.id.ll_qs_1, 43);
        sViewsWithIds.put(R.id.tv_qs_1, 44);
        sViewsWithIds.put(R.id.ttv_qs_1, 45);
        sViewsWithIds.put(R.id.tv_qs_1_total, 46);
        sViewsWithIds.put(R.id.ll_qs_2, 47);
        sViewsWithIds.put(R.id.tv_qs_2, 48);
        sViewsWithIds.put(R.id.ttv_qs_2, 49);
        sViewsWithIds.put(R.id.tv_qs_2_total, 50);
        sViewsWithIds.put(R.id.sleep_time_sector, 51);
        sViewsWithIds.put(R.id.ll_mj, 52);
        sViewsWithIds.put(R.id.tv_mj, 53);
        sViewsWithIds.put(R.id.ttv_mj_, 54);
        sViewsWithIds.put(R.id.tv_mj_total, 55);
        sViewsWithIds.put(R.id.ll_sh, 56);
        sViewsWithIds.put(R.id.tv_sh, 57);
        sViewsWithIds.put(R.id.ttv_sh, 58);
        sViewsWithIds.put(R.id.tv_sh_total, 59);
        sViewsWithIds.put(R.id.sleep_ratio_ll, 60);
        sViewsWithIds.put(R.id.sleep_sequence_chart, 61);
        sViewsWithIds.put(R.id.sleep_heart_rate_cv, 62);
        sViewsWithIds.put(R.id.sleep_heart_rate_rl, 63);
        sViewsWithIds.put(R.id.sleep_heart_rate_tv, 64);
        sViewsWithIds.put(R.id.sleep_heart_rate_unit_tv, 65);
        sViewsWithIds.put(R.id.line_chart_heart, 66);
        sViewsWithIds.put(R.id.tv_xinlv, 67);
        sViewsWithIds.put(R.id.max_breath_rate_tv, 68);
        sViewsWithIds.put(R.id.min_breath_rate_tv, 69);
        sViewsWithIds.put(R.id.sleep_breath_rate_cv, 70);
        sViewsWithIds.put(R.id.sleep_breath_rate_tv, 71);
        sViewsWithIds.put(R.id.line_chart_breath, 72);
        sViewsWithIds.put(R.id.tv_huxilv, 73);
        sViewsWithIds.put(R.id.max_heart_rate_tv, 74);
        sViewsWithIds.put(R.id.min_heart_rate_tv, 75);
        sViewsWithIds.put(R.id.iv_score_1, 76);
        sViewsWithIds.put(R.id.tv_score_1, 77);
        sViewsWithIds.put(R.id.iv_score_2, 78);
        sViewsWithIds.put(R.id.tv_score_2, 79);
        sViewsWithIds.put(R.id.iv_score_3, 80);
        sViewsWithIds.put(R.id.tv_score_3, 81);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Has no id, so it has no superclass field; executeBindings passes it the snore text through
     * setValue.
     */
    @NonNull
    private final com.cylezo.common.widget.UnitTextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.TextView mboundView18;
    @NonNull
    private final android.widget.TextView mboundView20;
    @NonNull
    private final com.cylezo.common.widget.UnitTextView mboundView7;
    @NonNull
    private final com.cylezo.common.widget.UnitTextView mboundView8;
    @NonNull
    private final com.cylezo.common.widget.UnitTextView mboundView9;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Made once in the constructor and never replaced. Sources 1, 2 and 3 mean previous, next and
     * save tag in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Bits 0x2, 0x4 and 0x8 mark the fragment, sleepData and heartBreathBean as changed, and 0x10
     * asks for a full rebind. The all-ones start value is replaced by invalidateAll before the
     * first pass. Bits from 0x20 up are set only on the local copy inside executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root view and fills an 82-slot array, using sViewsWithIds for views
     * found by id.
     */
    public DayFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 82, sIncludes, sViewsWithIds));
    }
    /**
     * The slots are passed to the superclass fields in its parameter order. Each cast must match
     * the view type in that slot, or construction fails with a ClassCastException.
     */
    private DayFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.ImageView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.ImageView) bindings[76]
            , (android.widget.ImageView) bindings[78]
            , (android.widget.ImageView) bindings[80]
            , (android.widget.ImageView) bindings[26]
            , (com.cylezo.common.widget.LineChartView) bindings[72]
            , (com.cylezo.common.widget.LineChartView) bindings[66]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[31]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[75]
            , (com.cylezo.report.widget.RadarView) bindings[33]
            , (androidx.recyclerview.widget.RecyclerView) bindings[36]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (android.widget.FrameLayout) bindings[70]
            , (android.widget.TextView) bindings[71]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[23]
            , (android.widget.FrameLayout) bindings[62]
            , (android.widget.RelativeLayout) bindings[63]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[65]
            , (android.widget.LinearLayout) bindings[60]
            , (com.cylezo.common.widget.SleepSequenceChart) bindings[61]
            , (android.widget.FrameLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[38]
            , (com.cylezo.common.widget.SectorChartView) bindings[51]
            , (com.cylezo.uikit.UITitleView) bindings[22]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[55]
            , (com.cylezo.common.widget.IconFontTextView) bindings[3]
            , (com.cylezo.common.widget.IconFontTextView) bindings[2]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[42]
            , (com.cylezo.common.widget.DRTextView) bindings[11]
            , (android.widget.TextView) bindings[77]
            , (android.widget.TextView) bindings[79]
            , (android.widget.TextView) bindings[81]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[67]
            );
        // Clears the tag mapBindings used to find each bound view, so the tag no longer carries
        // binding data.
        this.maxBreathRate.setTag(null);
        this.maxHeartRate.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (com.cylezo.common.widget.UnitTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView7 = (com.cylezo.common.widget.UnitTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.cylezo.common.widget.UnitTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.cylezo.common.widget.UnitTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.minBreathRate.setTag(null);
        this.minHeartRate.setTag(null);
        this.sleepGrade.setTag(null);
        this.sleepGradeDescribe.setTag(null);
        this.tvNext.setTag(null);
        this.tvPre.setTag(null);
        this.tvSaveSleepTag.setTag(null);
        this.tvSleepScore.setTag(null);
        this.tvSleepTag.setTag(null);
        // Attaches this binding to the root so a later bind or getBinding on that view finds it.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 3);
        // Schedules the first pass with every section enabled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every section mask (0x14, 0x18, 0x10) includes 0x10. Assigning rather than
                // OR-ing loses nothing, because this bit alone already triggers all view writes
                // and the listener setup.
                mDirtyFlags = 0x10L;
        }
        // Asks for a later executeBindings pass instead of binding right away. Several setter
        // calls can therefore be merged into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including one set by a setter whose pass has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by BR id and casts to the expected type; a wrong type throws
        // ClassCastException. Unknown ids return false so the caller can tell the variable does
        // not belong to this layout.
        if (BR.model == variableId) {
            setModel((com.cylezo.report.model.DayViewModel) variable);
        }
        else if (BR.fragment == variableId) {
            setFragment((com.cylezo.report.fragment.DayFragment) variable);
        }
        else if (BR.sleepData == variableId) {
            setSleepData((com.cylezo.report.bean.SleepReportData.DataBean) variable);
        }
        else if (BR.heartBreathBean == variableId) {
            setHeartBreathBean((com.cylezo.report.fragment.DayFragment.HeartBreathBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.cylezo.report.model.DayViewModel Model) {
        // Only stores the value. No bit is set and no rebind is requested, and executeBindings
        // never reads mModel.
        this.mModel = Model;
    }
    public void setFragment(@Nullable com.cylezo.report.fragment.DayFragment Fragment) {
        this.mFragment = Fragment;
        // The field is written before the bit is set, so a pass that sees 0x2 also sees the new
        // fragment. The bit has no view section of its own, because clicks read mFragment at click
        // time.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners of this binding that the fragment variable changed, then schedules a
        // pass.
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    public void setSleepData(@Nullable com.cylezo.report.bean.SleepReportData.DataBean SleepData) {
        this.mSleepData = SleepData;
        synchronized(this) {
            // Bit 0x4 matches the 0x14 mask, so only the sleep-data views are rewritten. The
            // heart/breath views stay untouched.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.sleepData);
        super.requestRebind();
    }
    public void setHeartBreathBean(@Nullable com.cylezo.report.fragment.DayFragment.HeartBreathBean HeartBreathBean) {
        this.mHeartBreathBean = HeartBreathBean;
        synchronized(this) {
            // Bit 0x8 matches the 0x18 mask, so only the four rate texts and the four time texts
            // are rewritten.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.heartBreathBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared under the lock. A setter that runs after this point sets a
        // new bit and gets another pass, so no change is lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults of 0 and null are what the views receive when sleepData or heartBreathBean is
        // null.
        java.lang.String sleepDataSnoreJavaLangStringInt0 = null;
        int sleepDataMeanHeartRate = 0;
        boolean sleepDataMeanHeartRateEquals0 = false;
        java.lang.String sleepDataScoreJavaLangStringInt0 = null;
        java.lang.String sleepDataModel = null;
        int sleepDataOnBedDuration = 0;
        android.text.Spanned sleepDataEnterSleepDurationTotalTime = null;
        boolean sleepDataMeanBreathRateEquals0 = false;
        android.text.Spanned sleepDataOnBedDurationInBed = null;
        java.lang.String sleepDataMeanHeartRateJavaLangStringInt0 = null;
        int sleepDataScore = 0;
        int sleepDataEnterSleepDuration = 0;
        com.cylezo.report.fragment.DayFragment fragment = mFragment;
        com.cylezo.report.bean.SleepReportData.DataBean sleepData = mSleepData;
        java.lang.String sleepDataMeanBreathRateJavaLangStringInt0 = null;
        int sleepDataTurnOver = 0;
        int sleepDataMeanBreathRate = 0;
        com.cylezo.report.fragment.DayFragment.HeartBreathBean heartBreathBean = mHeartBreathBean;
        boolean sleepDataTurnOverEquals0 = false;
        java.lang.String sleepDataTurnOverJavaLangStringInt0 = null;
        boolean sleepDataScoreEquals0 = false;

        // Runs when sleepData was set or a full rebind was requested. If sleepData is null, every
        // int stays 0 and model stays null. The score then shows "--", the rates, turn-over and
        // snore show "0", and both durations are built from 0.
        if ((dirtyFlags & 0x14L) != 0) {
                if (sleepData != null) {
                    // read sleepData.model
                    sleepDataModel = sleepData.getModel();
                    // read sleepData.meanBreathRate
                    sleepDataMeanBreathRate = sleepData.getMeanBreathRate();
                    // read sleepData.turnOver
                    sleepDataTurnOver = sleepData.getTurnOver();
                    // read sleepData.meanHeartRate
                    sleepDataMeanHeartRate = sleepData.getMeanHeartRate();
                    // read sleepData.score
                    sleepDataScore = sleepData.getScore();
                    // read sleepData.enterSleepDuration
                    sleepDataEnterSleepDuration = sleepData.getEnterSleepDuration();
                    // read sleepData.onBedDuration
                    sleepDataOnBedDuration = sleepData.getOnBedDuration();
                }


                // read sleepData.meanBreathRate == 0
                sleepDataMeanBreathRateEquals0 = (sleepDataMeanBreathRate) == (0);
                // read sleepData.turnOver == 0
                sleepDataTurnOverEquals0 = (sleepDataTurnOver) == (0);
                // read sleepData.meanHeartRate == 0
                sleepDataMeanHeartRateEquals0 = (sleepDataMeanHeartRate) == (0);
                // read sleepData.score == 0
                sleepDataScoreEquals0 = (sleepDataScore) == (0);
            // Each check records in the local flags which text form a value needs. Later blocks
            // convert a number to a string only when its non-zero bit is set. For example,
            // meanBreathRate 14 sets 0x80 and becomes "14", while 0 sets 0x100 and skips the
            // conversion.
            if((dirtyFlags & 0x14L) != 0) {
                if(sleepDataMeanBreathRateEquals0) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x14L) != 0) {
                if(sleepDataTurnOverEquals0) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x14L) != 0) {
                if(sleepDataMeanHeartRateEquals0) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // Score 0 sets 0x40 and 0x100000; no later block tests either bit. Any other score
            // sets 0x20, so the score is converted to text; for example, 85 becomes "85".
            if((dirtyFlags & 0x14L) != 0) {
                if(sleepDataScoreEquals0) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80000L;
                }
            }
                // read Html.fromHtml(Utils.getTotalTime(sleepData.enterSleepDuration / 60))
                sleepDataEnterSleepDurationTotalTime = android.text.Html.fromHtml(com.cylezo.common.utils.Utils.getTotalTime(sleepDataEnterSleepDuration / 60));
                // read Html.fromHtml(Utils.getInBed(sleepData.onBedDuration / 60))
                sleepDataOnBedDurationInBed = android.text.Html.fromHtml(com.cylezo.common.utils.Utils.getInBed(sleepDataOnBedDuration / 60));
        }
        // These stay null when heartBreathBean is null. All four rate texts then become "--" and
        // the four time views are given null text.
        java.lang.String heartBreathBeanMinBreath = null;
        java.lang.String heartBreathBeanMaxBreathTime = null;
        java.lang.String heartBreathBeanMinHeart = null;
        java.lang.String heartBreathBeanMaxBreath = null;
        java.lang.String heartBreathBeanMaxHeartTime = null;
        java.lang.String heartBreathBeanMinHeartTime = null;
        java.lang.String heartBreathBeanMinBreathTime = null;
        java.lang.String heartBreathBeanMaxHeart = null;
        boolean heartBreathBeanMinBreathEqualsNull = false;
        boolean heartBreathBeanMinHeartEqualsNull = false;
        boolean heartBreathBeanMaxBreathEqualsNull = false;
        boolean heartBreathBeanMaxHeartEqualsNull = false;
        java.lang.String heartBreathBeanMinBreathText = null;
        java.lang.String heartBreathBeanMinHeartText = null;
        java.lang.String heartBreathBeanMaxBreathText = null;
        java.lang.String heartBreathBeanMaxHeartText = null;

        // Runs when heartBreathBean was set or a full rebind was requested.
        if ((dirtyFlags & 0x18L) != 0) {
                if (heartBreathBean != null) {
                    // read heartBreathBean.minBreath
                    heartBreathBeanMinBreath = heartBreathBean.getMinBreath();
                    // read heartBreathBean.maxBreathTime
                    heartBreathBeanMaxBreathTime = heartBreathBean.getMaxBreathTime();
                    // read heartBreathBean.minHeart
                    heartBreathBeanMinHeart = heartBreathBean.getMinHeart();
                    // read heartBreathBean.maxBreath
                    heartBreathBeanMaxBreath = heartBreathBean.getMaxBreath();
                    // read heartBreathBean.maxHeartTime
                    heartBreathBeanMaxHeartTime = heartBreathBean.getMaxHeartTime();
                    // read heartBreathBean.minHeartTime
                    heartBreathBeanMinHeartTime = heartBreathBean.getMinHeartTime();
                    // read heartBreathBean.minBreathTime
                    heartBreathBeanMinBreathTime = heartBreathBean.getMinBreathTime();
                    // read heartBreathBean.maxHeart
                    heartBreathBeanMaxHeart = heartBreathBean.getMaxHeart();
                }


                // read heartBreathBean.minBreath == null
                heartBreathBeanMinBreathEqualsNull = (heartBreathBeanMinBreath) == (null);
                // read heartBreathBean.minHeart == null
                heartBreathBeanMinHeartEqualsNull = (heartBreathBeanMinHeart) == (null);
                // read heartBreathBean.maxBreath == null
                heartBreathBeanMaxBreathEqualsNull = (heartBreathBeanMaxBreath) == (null);
                // read heartBreathBean.maxHeart == null
                heartBreathBeanMaxHeartEqualsNull = (heartBreathBeanMaxHeart) == (null);
            // A null value sets a bit that nothing tests later, and a non-null value sets the bit
            // for its concatenation. For example, minBreath "12" sets 0x2000, and the final text
            // is "12".
            if((dirtyFlags & 0x18L) != 0) {
                if(heartBreathBeanMinBreathEqualsNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(heartBreathBeanMinHeartEqualsNull) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(heartBreathBeanMaxBreathEqualsNull) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(heartBreathBeanMaxHeartEqualsNull) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        }
        java.lang.String javaLangStringSleepDataMeanHeartRate = null;
        java.lang.String javaLangStringHeartBreathBeanMinBreath = null;
        java.lang.String javaLangStringHeartBreathBeanMaxBreath = null;
        java.lang.String javaLangStringHeartBreathBeanMinHeart = null;
        java.lang.String javaLangStringSleepDataSnore = null;
        java.lang.String javaLangStringSleepDataMeanBreathRate = null;
        java.lang.String javaLangStringSleepDataTurnOver = null;
        java.lang.String javaLangStringHeartBreathBeanMaxHeart = null;
        java.lang.String javaLangStringSleepDataScore = null;
        // batch finished
        if ((dirtyFlags & 0x800L) != 0) {
                // read ("") + (sleepData.meanHeartRate)
                javaLangStringSleepDataMeanHeartRate = ("") + (sleepDataMeanHeartRate);
        }
        // Each conversion runs only when its branch bit is set. A zero or null value is never
        // concatenated; the ternaries below replace it with "0" or "--".
        if ((dirtyFlags & 0x2000L) != 0) {
                // read ("") + (heartBreathBean.minBreath)
                javaLangStringHeartBreathBeanMinBreath = ("") + (heartBreathBeanMinBreath);
        }
        if ((dirtyFlags & 0x200000L) != 0) {
                // read ("") + (heartBreathBean.maxBreath)
                javaLangStringHeartBreathBeanMaxBreath = ("") + (heartBreathBeanMaxBreath);
        }
        if ((dirtyFlags & 0x20000L) != 0) {
                // read ("") + (heartBreathBean.minHeart)
                javaLangStringHeartBreathBeanMinHeart = ("") + (heartBreathBeanMinHeart);
        }
        if ((dirtyFlags & 0x80000L) != 0) {
                // read ("") + (sleepData.snore)
                javaLangStringSleepDataSnore = ("") + (sleepData != null ? sleepData.getSnore() : 0);
        }
        if ((dirtyFlags & 0x80L) != 0) {
                // read ("") + (sleepData.meanBreathRate)
                javaLangStringSleepDataMeanBreathRate = ("") + (sleepDataMeanBreathRate);
        }
        if ((dirtyFlags & 0x200L) != 0) {
                // read ("") + (sleepData.turnOver)
                javaLangStringSleepDataTurnOver = ("") + (sleepDataTurnOver);
        }
        if ((dirtyFlags & 0x8000L) != 0) {
                // read ("") + (heartBreathBean.maxHeart)
                javaLangStringHeartBreathBeanMaxHeart = ("") + (heartBreathBeanMaxHeart);
        }
        // Score 85 reaches here through 0x20 and becomes "85". Score 0 leaves this string null,
        // and the ternary below picks "--".
        if ((dirtyFlags & 0x20L) != 0) {
                // read ("") + (sleepData.score)
                javaLangStringSleepDataScore = ("") + (sleepDataScore);
        }

        // Picks the final text. A score of 0 becomes "--". A zero breath rate, turn-over or heart
        // rate becomes "0", and any other value becomes its number as a string. Snore is converted
        // directly, with a null sleepData counting as 0.
        if ((dirtyFlags & 0x14L) != 0) {
                // read sleepData.score == 0 ? "--" : sleepData.score
                sleepDataScoreJavaLangStringInt0 = ((sleepDataScoreEquals0) ? ("--") : (javaLangStringSleepDataScore));
                // read sleepData.meanBreathRate == 0 ? "0" : sleepData.meanBreathRate
                sleepDataMeanBreathRateJavaLangStringInt0 = ((sleepDataMeanBreathRateEquals0) ? ("0") : (javaLangStringSleepDataMeanBreathRate));
                // read sleepData.turnOver == 0 ? "0" : sleepData.turnOver
                sleepDataTurnOverJavaLangStringInt0 = ((sleepDataTurnOverEquals0) ? ("0") : (javaLangStringSleepDataTurnOver));
                // read sleepData.meanHeartRate == 0 ? "0" : sleepData.meanHeartRate
                sleepDataMeanHeartRateJavaLangStringInt0 = ((sleepDataMeanHeartRateEquals0) ? ("0") : (javaLangStringSleepDataMeanHeartRate));
                // read ("") + (sleepData.snore)
                sleepDataSnoreJavaLangStringInt0 = ("") + (sleepData != null ? sleepData.getSnore() : 0);
        }
        // Each of the four heart/breath values becomes "--" when null, and otherwise its text.
        if ((dirtyFlags & 0x18L) != 0) {
                // read heartBreathBean.minBreath == null ? "--" : heartBreathBean.minBreath
                heartBreathBeanMinBreathText = ((heartBreathBeanMinBreathEqualsNull) ? ("--") : (javaLangStringHeartBreathBeanMinBreath));
                // read heartBreathBean.maxHeart == null ? "--" : heartBreathBean.maxHeart
                heartBreathBeanMaxHeartText = ((heartBreathBeanMaxHeartEqualsNull) ? ("--") : (javaLangStringHeartBreathBeanMaxHeart));
                // read heartBreathBean.minHeart == null ? "--" : heartBreathBean.minHeart
                heartBreathBeanMinHeartText = ((heartBreathBeanMinHeartEqualsNull) ? ("--") : (javaLangStringHeartBreathBeanMinHeart));
                // read heartBreathBean.maxBreath == null ? "--" : heartBreathBean.maxBreath
                heartBreathBeanMaxBreathText = ((heartBreathBeanMaxBreathEqualsNull) ? ("--") : (javaLangStringHeartBreathBeanMaxBreath));
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {
            // api target 1

            // the views named *BreathRate show heart values and the *HeartRate ones show breath values
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.maxBreathRate, heartBreathBeanMaxHeartText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.maxHeartRate, heartBreathBeanMaxBreathText);
            // Time strings are passed as they are, so a null time leaves that view with no text.
            // The adapter skips the write when the new text equals the current one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, heartBreathBeanMaxHeartTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, heartBreathBeanMinHeartTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, heartBreathBeanMaxBreathTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView20, heartBreathBeanMinBreathTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.minBreathRate, heartBreathBeanMinHeartText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.minHeartRate, heartBreathBeanMinBreathText);
        }
        // The same score text goes to both sleepGrade and tvSleepScore, and the model string goes
        // to both sleepGradeDescribe and tvSleepTag.
        if ((dirtyFlags & 0x14L) != 0) {
            // api target 1

            this.mboundView10.setValue(sleepDataSnoreJavaLangStringInt0);
            // The texts come from Html.fromHtml applied to Utils.getTotalTime(enterSleepDuration /
            // 60) and Utils.getInBed(onBedDuration / 60). Integer division drops the remainder, so
            // 125 becomes 2 and 59 becomes 0.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, sleepDataEnterSleepDurationTotalTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, sleepDataOnBedDurationInBed);
            this.mboundView7.setValue(sleepDataMeanBreathRateJavaLangStringInt0);
            this.mboundView8.setValue(sleepDataTurnOverJavaLangStringInt0);
            this.mboundView9.setValue(sleepDataMeanHeartRateJavaLangStringInt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sleepGrade, sleepDataScoreJavaLangStringInt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sleepGradeDescribe, sleepDataModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSleepScore, sleepDataScoreJavaLangStringInt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSleepTag, sleepDataModel);
        }
        // Listeners are attached only on a full rebind. Setting a new fragment needs no reattach,
        // because each click reads mFragment at that moment.
        if ((dirtyFlags & 0x10L) != 0) {
            // api target 1

            this.tvNext.setOnClickListener(mCallback2);
            this.tvPre.setOnClickListener(mCallback1);
            this.tvSaveSleepTag.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fragment
        com.cylezo.report.fragment.DayFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        // mFragment is read once into a local, so a concurrent setFragment(null) cannot clear it
        // between the check and the call. Source 1 calls toPrevious, 2 calls toNext and 3 calls
        // saveSleepTag. Any other id, or a click while the fragment is null, does nothing.
        switch(sourceId) {
            case 2: {
                // fragment != null
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.toNext();
                }
                break;
            }
            case 1: {
                // fragment != null
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.toPrevious();
                }
                break;
            }
            case 3: {
                // fragment != null
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.saveSleepTag();
                }
                break;
            }
        }
    }
}
