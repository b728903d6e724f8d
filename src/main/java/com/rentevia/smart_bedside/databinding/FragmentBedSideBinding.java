/*
 * Holds typed references to the views of the fragment_bed_side layout and offers static factories
 * that return them as one object. The inflate overloads build a new view tree through
 * ViewDataBinding.inflateInternal. The bind overloads wrap a view tree that already exists. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() on to the deprecated
 * overloads that take one explicitly. The class is abstract, and a subclass supplies the views in
 * a fixed argument order through the protected constructor.
 */
package com.rentevia.smart_bedside.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentevia.smart_bedside.R;
import com.rentevia.smart_bedside.widget.DragRectProgress;
import com.rentevia.smart_bedside.widget.LightStripView;
import com.rentevia.smart_bedside.widget.UIBedAdjustBezier;
import com.cylezo.uikit.UIButton;
import com.cylezo.uikit.UISeekBar;

/**
 * Each public field is final and set once by the constructor, and it points at a view inside the
 * inflated tree, so callers read these fields directly instead of looking views up by id.
 */
public abstract class FragmentBedSideBinding extends ViewDataBinding {
  @NonNull
  public final UIBedAdjustBezier adjustBezier;

  @NonNull
  public final ConstraintLayout adjustCl;

  @NonNull
  public final CardView adjustCv;

  @NonNull
  public final Switch adjustSw;

  @NonNull
  public final ImageView bedImg;

  @NonNull
  public final LinearLayout btnLl;

  /**
   * dipSeekbar, neckSeekbar and waistSeekbar share the UISeekBar type, so only their position in
   * the constructor call decides which slider each one receives.
   */
  @NonNull
  public final UISeekBar dipSeekbar;

  @NonNull
  public final ConstraintLayout headerBgCl;

  @NonNull
  public final TextView helpSleepTv;

  @NonNull
  public final LinearLayout lightBtn;

  @NonNull
  public final ImageView lightIc;

  @NonNull
  public final DragRectProgress lightProgress;

  @NonNull
  public final LightStripView lightStrip;

  @NonNull
  public final LinearLayout lineLl;

  @NonNull
  public final ConstraintLayout manualAdjustCl;

  @NonNull
  public final UISeekBar neckSeekbar;

  @NonNull
  public final ImageView physicalIc;

  /**
   * The rank fields come in three parallel sets (1th, 2th, 3th), each made of a LinearLayout, a
   * TextView ending in Btn, a ConstraintLayout ending in Cv and a TextView ending in Tv.
   */
  @NonNull
  public final LinearLayout rank1th;

  @NonNull
  public final TextView rank1thBtn;

  @NonNull
  public final ConstraintLayout rank1thCv;

  @NonNull
  public final TextView rank1thTv;

  @NonNull
  public final LinearLayout rank2th;

  @NonNull
  public final TextView rank2thBtn;

  @NonNull
  public final ConstraintLayout rank2thCv;

  @NonNull
  public final TextView rank2thTv;

  @NonNull
  public final LinearLayout rank3th;

  @NonNull
  public final TextView rank3thBtn;

  @NonNull
  public final ConstraintLayout rank3thCv;

  @NonNull
  public final TextView rank3thTv;

  @NonNull
  public final LinearLayout rankLl;

  @NonNull
  public final UIButton reconditionBtn;

  @NonNull
  public final ImageView sleepIc;

  @NonNull
  public final ConstraintLayout smartAdjustCl;

  @NonNull
  public final ImageView smartLightIv;

  @NonNull
  public final LinearLayout smartLightLl;

  @NonNull
  public final DragRectProgress smartLightProgress;

  @NonNull
  public final ImageView smartPhysicalIv;

  @NonNull
  public final LinearLayout smartPhysicalLl;

  @NonNull
  public final TextView smartPhysicalTv;

  @NonNull
  public final ImageView smartSleepIv;

  @NonNull
  public final LinearLayout smartSleepLl;

  @NonNull
  public final UISeekBar waistSeekbar;

  /**
   * Views arrive by position, and many parameters share a type (ImageView, LinearLayout, TextView,
   * UISeekBar). Reordering or inserting one still compiles but silently hands a field the wrong
   * view, so this list and the subclass's super call must change together.
   */
  protected FragmentBedSideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UIBedAdjustBezier adjustBezier, ConstraintLayout adjustCl, CardView adjustCv,
      Switch adjustSw, ImageView bedImg, LinearLayout btnLl, UISeekBar dipSeekbar,
      ConstraintLayout headerBgCl, TextView helpSleepTv, LinearLayout lightBtn, ImageView lightIc,
      DragRectProgress lightProgress, LightStripView lightStrip, LinearLayout lineLl,
      ConstraintLayout manualAdjustCl, UISeekBar neckSeekbar, ImageView physicalIc,
      LinearLayout rank1th, TextView rank1thBtn, ConstraintLayout rank1thCv, TextView rank1thTv,
      LinearLayout rank2th, TextView rank2thBtn, ConstraintLayout rank2thCv, TextView rank2thTv,
      LinearLayout rank3th, TextView rank3thBtn, ConstraintLayout rank3thCv, TextView rank3thTv,
      LinearLayout rankLl, UIButton reconditionBtn, ImageView sleepIc, ConstraintLayout smartAdjustCl,
      ImageView smartLightIv, LinearLayout smartLightLl, DragRectProgress smartLightProgress,
      ImageView smartPhysicalIv, LinearLayout smartPhysicalLl, TextView smartPhysicalTv,
      ImageView smartSleepIv, LinearLayout smartSleepLl, UISeekBar waistSeekbar) {
    // _localFieldCount is the number of observable fields the binding tracks, and the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.adjustBezier = adjustBezier;
    this.adjustCl = adjustCl;
    this.adjustCv = adjustCv;
    this.adjustSw = adjustSw;
    this.bedImg = bedImg;
    this.btnLl = btnLl;
    this.dipSeekbar = dipSeekbar;
    this.headerBgCl = headerBgCl;
    this.helpSleepTv = helpSleepTv;
    this.lightBtn = lightBtn;
    this.lightIc = lightIc;
    this.lightProgress = lightProgress;
    this.lightStrip = lightStrip;
    this.lineLl = lineLl;
    this.manualAdjustCl = manualAdjustCl;
    this.neckSeekbar = neckSeekbar;
    this.physicalIc = physicalIc;
    this.rank1th = rank1th;
    this.rank1thBtn = rank1thBtn;
    this.rank1thCv = rank1thCv;
    this.rank1thTv = rank1thTv;
    this.rank2th = rank2th;
    this.rank2thBtn = rank2thBtn;
    this.rank2thCv = rank2thCv;
    this.rank2thTv = rank2thTv;
    this.rank3th = rank3th;
    this.rank3thBtn = rank3thBtn;
    this.rank3thCv = rank3thCv;
    this.rank3thTv = rank3thTv;
    this.rankLl = rankLl;
    this.reconditionBtn = reconditionBtn;
    this.sleepIc = sleepIc;
    this.smartAdjustCl = smartAdjustCl;
    this.smartLightIv = smartLightIv;
    this.smartLightLl = smartLightLl;
    this.smartLightProgress = smartLightProgress;
    this.smartPhysicalIv = smartPhysicalIv;
    this.smartPhysicalLl = smartPhysicalLl;
    this.smartPhysicalTv = smartPhysicalTv;
    this.smartSleepIv = smartSleepIv;
    this.smartSleepLl = smartSleepLl;
    this.waistSeekbar = waistSeekbar;
  }

  /**
   * When attachToRoot is false, root only supplies layout params. When it is true, the new tree is
   * also added to root as a child.
   */
  @NonNull
  public static FragmentBedSideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBedSideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_bed_side and returns the binding for it, typed by
    // the explicit type argument.
    return ViewDataBinding.<FragmentBedSideBinding>inflateInternal(inflater, R.layout.fragment_bed_side, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no parent layout params apply until the caller adds the returned
   * root to a container.
   */
  @NonNull
  public static FragmentBedSideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBedSideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBedSideBinding>inflateInternal(inflater, R.layout.fragment_bed_side, null, false, component);
  }

  /**
   * The view is expected to be the root of a fragment_bed_side inflation, because the lookup below
   * is keyed to that layout id.
   */
  public static FragmentBedSideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBedSideBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBedSideBinding)bind(component, view, R.layout.fragment_bed_side);
  }
}
