/*
 * Builds the fragment_discover binding by walking the inflated view tree once and handing each
 * view it finds to the parent constructor. mapBindings fills a 35-slot array using sViewsWithIds,
 * with slot 0 holding the root, and the private constructor casts each slot to its field type. The
 * layout declares no variables or observable fields, so the dirty-flag methods only record that a
 * rebind was requested and then clear that record.
 */
package com.rentevia.discover.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentevia.discover.R;

public class FragmentDiscoverBindingImpl extends FragmentDiscoverBinding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slots 1 to 34 are used here, and slot 0
     * is left for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.discover_title, 1);
        sViewsWithIds.put(R.id.banner_cv, 2);
        sViewsWithIds.put(R.id.sleeping_music_rl, 3);
        sViewsWithIds.put(R.id.sleeping_music_tv, 4);
        sViewsWithIds.put(R.id.sleep_music_list, 5);
        sViewsWithIds.put(R.id.item_music_cv1, 6);
        sViewsWithIds.put(R.id.item_music_bg1, 7);
        sViewsWithIds.put(R.id.item_play_or_pause1, 8);
        sViewsWithIds.put(R.id.item_music_title1, 9);
        sViewsWithIds.put(R.id.item_music_cv2, 10);
        sViewsWithIds.put(R.id.item_music_bg2, 11);
        sViewsWithIds.put(R.id.item_play_or_pause2, 12);
        sViewsWithIds.put(R.id.item_music_title2, 13);
        sViewsWithIds.put(R.id.item_music_cv3, 14);
        sViewsWithIds.put(R.id.item_music_bg3, 15);
        sViewsWithIds.put(R.id.item_play_or_pause3, 16);
        sViewsWithIds.put(R.id.item_music_title3, 17);
        sViewsWithIds.put(R.id.player_view, 18);
        sViewsWithIds.put(R.id.refresh_cv, 19);
        sViewsWithIds.put(R.id.refresh_iv, 20);
        sViewsWithIds.put(R.id.classroom_iv1, 21);
        sViewsWithIds.put(R.id.action_tv, 22);
        sViewsWithIds.put(R.id.action_cl, 23);
        sViewsWithIds.put(R.id.action_iv1, 24);
        sViewsWithIds.put(R.id.action_iv2, 25);
        sViewsWithIds.put(R.id.recommend_tv, 26);
        sViewsWithIds.put(R.id.tabLayout, 27);
        sViewsWithIds.put(R.id.recommend_more_tv, 28);
        sViewsWithIds.put(R.id.article_list, 29);
        sViewsWithIds.put(R.id.article_vp, 30);
        sViewsWithIds.put(R.id.music_player_cv, 31);
        sViewsWithIds.put(R.id.music_cover_iv, 32);
        sViewsWithIds.put(R.id.music_name_tv, 33);
        sViewsWithIds.put(R.id.play_or_pause_tv, 34);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentDiscoverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 slots means the root in slot 0 plus 34 views with ids. For example, R.id.action_cl is
        // put at 23, so bindings[23] becomes the actionCl argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private FragmentDiscoverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means nothing observable is registered. Slots are passed in the parent's
        // field-name order, so each index must match sViewsWithIds; for example, bindings[2] is
        // banner_cv and becomes bannerCv.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (androidx.viewpager2.widget.ViewPager2) bindings[30]
            , (com.youth.banner.Banner) bindings[2]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (androidx.cardview.widget.CardView) bindings[31]
            , (android.widget.ImageView) bindings[34]
            , (com.rentevia.music.music.MusicPlayerView) bindings[18]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[27]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag that DataBinderMapperImpl checked before construction; setRootTag
        // then stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules executeBindings through requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written under this object's lock, so calls made from different
        // threads all see one value.
        synchronized(this) {
                // 0x1 is flag 0, the only flag this binding uses; it replaces the all-ones start
                // value of mDirtyFlags.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings next clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id is reported as set and the value is dropped; nothing is
        // stored or rebound.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked fields, the switch is empty and no change triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no binding expressions, so executing only resets the dirty flags to 0, which
        // makes hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
