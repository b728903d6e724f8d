/*
 * Declares the typed view references for the fragment_discover layout and the static ways to
 * obtain them. Each inflate overload either inflates the layout itself or delegates with the
 * default component, and all of them end in ViewDataBinding.inflateInternal; bind attaches to a
 * view that is already inflated. Both paths reach DataBinderMapperImpl.getDataBinder, which checks
 * the root tag and builds FragmentDiscoverBindingImpl. That class's constructor fills the fields
 * below from its bindings array.
 */
package com.rentevia.discover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.rentevia.discover.R;
import com.rentevia.music.music.MusicPlayerView;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

public abstract class FragmentDiscoverBinding extends ViewDataBinding {
  /**
   * Every field is final and set once in the constructor, so callers read the 34 views directly
   * instead of calling findViewById.
   */
  @NonNull
  public final ConstraintLayout actionCl;

  @NonNull
  public final ImageView actionIv1;

  @NonNull
  public final ImageView actionIv2;

  @NonNull
  public final TextView actionTv;

  @NonNull
  public final RecyclerView articleList;

  @NonNull
  public final ViewPager2 articleVp;

  @NonNull
  public final Banner bannerCv;

  @NonNull
  public final ImageView classroomIv1;

  @NonNull
  public final TextView discoverTitle;

  @NonNull
  public final ImageView itemMusicBg1;

  @NonNull
  public final ImageView itemMusicBg2;

  @NonNull
  public final ImageView itemMusicBg3;

  /**
   * itemMusicCv, itemMusicBg, itemMusicTitle and itemPlayOrPause each come with suffixes 1 to 3,
   * and the same suffix marks views in nearby binding slots: for example cv1, bg1, play/pause1 and
   * title1 take slots 6 to 9 in the Impl.
   */
  @NonNull
  public final CardView itemMusicCv1;

  @NonNull
  public final CardView itemMusicCv2;

  @NonNull
  public final CardView itemMusicCv3;

  @NonNull
  public final TextView itemMusicTitle1;

  @NonNull
  public final TextView itemMusicTitle2;

  @NonNull
  public final TextView itemMusicTitle3;

  @NonNull
  public final ImageView itemPlayOrPause1;

  @NonNull
  public final ImageView itemPlayOrPause2;

  @NonNull
  public final ImageView itemPlayOrPause3;

  @NonNull
  public final ImageView musicCoverIv;

  @NonNull
  public final TextView musicNameTv;

  @NonNull
  public final CardView musicPlayerCv;

  @NonNull
  public final ImageView playOrPauseTv;

  @NonNull
  public final MusicPlayerView playerView;

  @NonNull
  public final TextView recommendMoreTv;

  @NonNull
  public final TextView recommendTv;

  @NonNull
  public final ConstraintLayout refreshCv;

  @NonNull
  public final ImageView refreshIv;

  @NonNull
  public final LinearLayout sleepMusicList;

  @NonNull
  public final RelativeLayout sleepingMusicRl;

  @NonNull
  public final TextView sleepingMusicTv;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * _localFieldCount is the number of observable objects the binding tracks, and
   * FragmentDiscoverBindingImpl passes 0. The view parameters are sorted by field name, not by
   * layout order, so a caller must pass them in exactly this sequence.
   */
  protected FragmentDiscoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionCl, ImageView actionIv1, ImageView actionIv2, TextView actionTv,
      RecyclerView articleList, ViewPager2 articleVp, Banner bannerCv, ImageView classroomIv1,
      TextView discoverTitle, ImageView itemMusicBg1, ImageView itemMusicBg2,
      ImageView itemMusicBg3, CardView itemMusicCv1, CardView itemMusicCv2, CardView itemMusicCv3,
      TextView itemMusicTitle1, TextView itemMusicTitle2, TextView itemMusicTitle3,
      ImageView itemPlayOrPause1, ImageView itemPlayOrPause2, ImageView itemPlayOrPause3,
      ImageView musicCoverIv, TextView musicNameTv, CardView musicPlayerCv, ImageView playOrPauseTv,
      MusicPlayerView playerView, TextView recommendMoreTv, TextView recommendTv,
      ConstraintLayout refreshCv, ImageView refreshIv, LinearLayout sleepMusicList,
      RelativeLayout sleepingMusicRl, TextView sleepingMusicTv, TabLayout tabLayout) {
    // Views are stored as given and none is checked for null here, so the @NonNull promise depends
    // on the Impl's bindings array holding every id.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionCl = actionCl;
    this.actionIv1 = actionIv1;
    this.actionIv2 = actionIv2;
    this.actionTv = actionTv;
    this.articleList = articleList;
    this.articleVp = articleVp;
    this.bannerCv = bannerCv;
    this.classroomIv1 = classroomIv1;
    this.discoverTitle = discoverTitle;
    this.itemMusicBg1 = itemMusicBg1;
    this.itemMusicBg2 = itemMusicBg2;
    this.itemMusicBg3 = itemMusicBg3;
    this.itemMusicCv1 = itemMusicCv1;
    this.itemMusicCv2 = itemMusicCv2;
    this.itemMusicCv3 = itemMusicCv3;
    this.itemMusicTitle1 = itemMusicTitle1;
    this.itemMusicTitle2 = itemMusicTitle2;
    this.itemMusicTitle3 = itemMusicTitle3;
    this.itemPlayOrPause1 = itemPlayOrPause1;
    this.itemPlayOrPause2 = itemPlayOrPause2;
    this.itemPlayOrPause3 = itemPlayOrPause3;
    this.musicCoverIv = musicCoverIv;
    this.musicNameTv = musicNameTv;
    this.musicPlayerCv = musicPlayerCv;
    this.playOrPauseTv = playOrPauseTv;
    this.playerView = playerView;
    this.recommendMoreTv = recommendMoreTv;
    this.recommendTv = recommendTv;
    this.refreshCv = refreshCv;
    this.refreshIv = refreshIv;
    this.sleepMusicList = sleepMusicList;
    this.sleepingMusicRl = sleepingMusicRl;
    this.sleepingMusicTv = sleepingMusicTv;
    this.tabLayout = tabLayout;
  }

  /**
   * Passes the process-wide default component from DataBindingUtil, which is null unless one was
   * set.
   */
  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param inflater The LayoutInflater used to inflate the View hierarchy represented
   *                 by this ViewDataBinding.
   * @param root An optional parent for the root View of this layout.
   * @param attachToRoot Whether the inflated hierarchy
   *                     should be attached to the parent.
   */
  @Deprecated
  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_discover into root, attaching it only when
    // attachToRoot is true. It then binds the result through the registered mapper, which for this
    // layout is DataBinderMapperImpl.
    return ViewDataBinding.<FragmentDiscoverBinding>inflateInternal(inflater, R.layout.fragment_discover, root, attachToRoot, component);
  }

  /**
   * Delegates with the default component to the overload that takes no parent.
   */
  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param inflater The LayoutInflater used to inflate the View hierarchy represented
   *                 by this ViewDataBinding.
   */
  @Deprecated
  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the root view comes back detached, and the layout's own root
    // params are not resolved against a parent.
    return ViewDataBinding.<FragmentDiscoverBinding>inflateInternal(inflater, R.layout.fragment_discover, null, false, component);
  }

  /**
   * Binds a view that is already inflated; its tag must be "layout/fragment_discover_0", otherwise
   * DataBinderMapperImpl throws.
   */
  public static FragmentDiscoverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentDiscoverBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because, for this layout id, DataBinderMapperImpl either builds a
    // FragmentDiscoverBindingImpl or throws.
    return (FragmentDiscoverBinding)bind(component, view, R.layout.fragment_discover);
  }
}
