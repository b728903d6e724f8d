// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): RecyclerView.Adapter that inflates one layout per row and binds it through convert.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Rows are laid out as: data items, then the footer (when footer views were added), then the
 * load-more row (when a load-more listener is set and there is data). With an empty view set and
 * no data, the empty view is the only row. Listener positions are data indexes.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE + 3;

    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    // openLoadAnimation(int) codes
    private static final int ANIM_ALPHA_IN = 1;
    private static final int ANIM_SCALE_IN = 2;
    private static final int ANIM_SLIDE_IN_BOTTOM = 3;
    private static final int ANIM_SLIDE_IN_LEFT = 4;
    private static final int ANIM_SLIDE_IN_RIGHT = 5;
    private static final long ANIM_DURATION = 300L;

    /** Context of the RecyclerView the rows are created in. */
    protected Context mContext;

    private final int layoutResId;
    private List<T> data;
    private RecyclerView recyclerView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadEndGone;
    private final LoadMoreView loadMoreView = new DefaultLoadMoreView();

    private View emptyView;
    private FrameLayout emptyLayout;
    private LinearLayout footerLayout;

    private boolean animationEnabled;
    private int animationType = ANIM_ALPHA_IN;
    private boolean firstOnly = true;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one data item into its row. */
    protected abstract void convert(K helper, T item);

    // ------------------------------------------------------------------ data

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Replaces the list (null means empty), re-opens load-more and redraws. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        if (loadMoreListener != null) {
            loadMoreStatus = STATUS_DEFAULT;
        }
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Copies the given items into the current list in place. */
    public void replaceData(Collection<? extends T> items) {
        if (items != data) {
            data.clear();
            if (items != null) {
                data.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(T item) {
        data.add(item);
        if (data.size() == 1) {
            // the empty view / load-more row change as well
            notifyDataSetChanged();
        } else {
            notifyItemInserted(data.size() - 1);
        }
    }

    public void remove(int position) {
        data.remove(position);
        if (data.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size() - position);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    // ------------------------------------------------------------------ empty view / footer

    public View getEmptyView() {
        return emptyView;
    }

    /** Shown (filling the list) while there is no data. */
    public void setEmptyView(View view) {
        emptyView = view;
        if (view != null && emptyLayout == null) {
            emptyLayout = new FrameLayout(view.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (emptyLayout != null) {
            emptyLayout.removeAllViews();
            if (view != null) {
                detach(view);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                FrameLayout.LayoutParams flp = lp == null
                        ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        : new FrameLayout.LayoutParams(lp);
                emptyLayout.addView(view, flp);
            }
        }
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        ensureFooterLayout(footer.getContext());
        detach(footer);
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    /** Replaces all footer views with the given one. */
    public void setFooterView(View footer) {
        ensureFooterLayout(footer.getContext());
        footerLayout.removeAllViews();
        detach(footer);
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    private void ensureFooterLayout(Context context) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(context);
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private boolean isShowingEmpty() {
        return emptyView != null && data.isEmpty();
    }

    private int footerCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    // ------------------------------------------------------------------ listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    void dispatchChildClick(View view, int position) {
        if (onItemChildClickListener != null && position < data.size()) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    private void bindItemListeners(final K holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getLayoutPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION && position < data.size()) {
                    onItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int position = holder.getLayoutPosition();
                if (onItemLongClickListener == null || position == RecyclerView.NO_POSITION || position >= data.size()) {
                    return false;
                }
                return onItemLongClickListener.onItemLongClick(this, v, position);
            });
        }
    }

    // ------------------------------------------------------------------ load more

    /** Shows the load-more row under the data and calls the listener when it comes into view. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreStatus = STATUS_DEFAULT;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        notifyDataSetChanged();
    }

    /** The page arrived; the next one is asked for when the load-more row is shown again. */
    public void loadMoreComplete() {
        updateLoadMoreStatus(STATUS_DEFAULT);
    }

    /** No more pages: the row shows the end view and stops asking. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages; with gone = true the load-more row is taken away instead of showing the end view. */
    public void loadMoreEnd(boolean gone) {
        updateLoadMoreStatus(STATUS_END, gone);
    }

    /** The page failed: the row shows the fail view; tapping it asks again. */
    public void loadMoreFail() {
        updateLoadMoreStatus(STATUS_FAIL);
    }

    private int loadMoreCount() {
        if (loadMoreListener == null || data.isEmpty()) {
            return 0;
        }
        if (loadMoreStatus == STATUS_END && (loadEndGone || loadMoreView.isLoadEndGone())) {
            return 0;
        }
        return 1;
    }

    private void updateLoadMoreStatus(int status) {
        updateLoadMoreStatus(status, false);
    }

    private void updateLoadMoreStatus(int status, boolean endGone) {
        int before = loadMoreCount();
        int position = data.size() + footerCount();
        loadMoreStatus = status;
        loadEndGone = endGone;
        int after = loadMoreCount();
        if (before == 1 && after == 1) {
            notifyItemChanged(position);
        } else if (before == 0 && after == 1) {
            notifyItemInserted(position);
        } else if (before == 1 && after == 0) {
            notifyItemRemoved(position);
        }
    }

    private void bindLoadMore(K holder) {
        if (loadMoreStatus == STATUS_DEFAULT) {
            loadMoreStatus = STATUS_LOADING;
            // not during layout: the listener usually changes the adapter
            mainHandler.post(() -> {
                if (loadMoreListener != null && loadMoreStatus == STATUS_LOADING) {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
        showOnly(holder.getView(loadMoreView.getLoadingViewId()), loadMoreStatus == STATUS_LOADING);
        showOnly(holder.getView(loadMoreView.getLoadFailViewId()), loadMoreStatus == STATUS_FAIL);
        showOnly(holder.getView(loadMoreView.getLoadEndViewId()), loadMoreStatus == STATUS_END);
        holder.itemView.setOnClickListener(v -> {
            if (loadMoreStatus == STATUS_FAIL) {
                updateLoadMoreStatus(STATUS_DEFAULT);
            }
        });
    }

    private static void showOnly(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // ------------------------------------------------------------------ expandable items

    /** Inserts the sub items of the IExpandable at position below it; returns how many. */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable<?> expandable = (IExpandable<?>) item;
        List<Object> rows = visibleDescendants(expandable);
        // Unlike the library's expand, which does nothing once the item is marked expanded, an
        // expanded item whose sub items are not directly below it gets them inserted again here.
        if (expandable.isExpanded() && (rows.isEmpty() || alreadyShown(position, rows))) {
            return 0;
        }
        expandable.setExpanded(true);
        rows = visibleDescendants(expandable);
        if (rows.isEmpty()) {
            notifyItemChanged(position);
            return 0;
        }
        data.addAll(position + 1, (Collection<? extends T>) (List<?>) rows);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, rows.size());
        return rows.size();
    }

    /** Removes the shown sub items of the IExpandable at position; returns how many. */
    public int collapse(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable<?> expandable = (IExpandable<?>) item;
        if (!expandable.isExpanded()) {
            return 0;
        }
        Set<Object> rows = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        rows.addAll(visibleDescendants(expandable));
        int removed = 0;
        while (position + 1 < data.size() && rows.contains(data.get(position + 1))) {
            data.remove(position + 1);
            removed++;
        }
        expandable.setExpanded(false);
        notifyItemChanged(position);
        if (removed > 0) {
            notifyItemRangeRemoved(position + 1, removed);
        }
        return removed;
    }

    /** Expands every expandable item, working from the end of the list. */
    public void expandAll() {
        // Sub items inserted by expand sit after i and are not visited again, so nested
        // expandables that were collapsed stay collapsed; the library's expandAll opens every
        // level below each item.
        for (int i = data.size() - 1; i >= 0; i--) {
            expand(i);
        }
    }

    private boolean alreadyShown(int position, List<Object> rows) {
        return position + 1 < data.size() && data.get(position + 1) == rows.get(0);
    }

    private static List<Object> visibleDescendants(IExpandable<?> expandable) {
        List<Object> rows = new ArrayList<>();
        List<?> subs = expandable.getSubItems();
        if (subs == null) {
            return rows;
        }
        for (Object sub : subs) {
            rows.add(sub);
            if (sub instanceof IExpandable && ((IExpandable<?>) sub).isExpanded()) {
                rows.addAll(visibleDescendants((IExpandable<?>) sub));
            }
        }
        return rows;
    }

    // ------------------------------------------------------------------ load animation

    /** Rows fade in as they first appear. */
    public void openLoadAnimation() {
        animationEnabled = true;
    }

    /** 1 fade in, 2 scale in, 3 slide in from the bottom, 4 from the left, 5 from the right. */
    public void openLoadAnimation(int animationType) {
        animationEnabled = true;
        this.animationType = animationType;
    }

    /** false animates a row every time it comes into view, not only the first time. */
    public void isFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    private void runLoadAnimation(View view) {
        View parent = view.getParent() instanceof View ? (View) view.getParent() : view;
        List<ObjectAnimator> animators = new ArrayList<>();
        switch (animationType) {
            case ANIM_SCALE_IN:
                animators.add(ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f));
                animators.add(ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f));
                break;
            case ANIM_SLIDE_IN_BOTTOM:
                animators.add(ObjectAnimator.ofFloat(view, "translationY", parent.getMeasuredHeight(), 0f));
                break;
            case ANIM_SLIDE_IN_LEFT:
                animators.add(ObjectAnimator.ofFloat(view, "translationX", -parent.getMeasuredWidth(), 0f));
                break;
            case ANIM_SLIDE_IN_RIGHT:
                animators.add(ObjectAnimator.ofFloat(view, "translationX", parent.getMeasuredWidth(), 0f));
                break;
            case ANIM_ALPHA_IN:
            default:
                animators.add(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
                break;
        }
        for (ObjectAnimator animator : animators) {
            animator.setDuration(ANIM_DURATION);
            // This stub decelerates; the library's load animation uses a linear interpolator by
            // default.
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }

    // ------------------------------------------------------------------ RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (isShowingEmpty()) {
            return 1;
        }
        // No header row is counted anywhere in this stub; the library places header views ahead of
        // the data and shifts every row and listener position by their count.
        return data.size() + footerCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowingEmpty()) {
            return TYPE_EMPTY;
        }
        int size = data.size();
        if (position < size) {
            return getDefItemViewType(position);
        }
        return position - size < footerCount() ? TYPE_FOOTER : TYPE_LOAD_MORE;
    }

    /** View type of the data item at position. */
    int getDefItemViewType(int position) {
        return 0;
    }

    /** Creates the row for a data item. */
    K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return newHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    K newHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private static boolean isSpecialType(int viewType) {
        return viewType == TYPE_EMPTY || viewType == TYPE_FOOTER || viewType == TYPE_LOAD_MORE;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case TYPE_EMPTY:
                detach(emptyLayout);
                return newHolder(emptyLayout);
            case TYPE_FOOTER:
                detach(footerLayout);
                return newHolder(footerLayout);
            case TYPE_LOAD_MORE:
                return newHolder(loadMoreView.createView(parent));
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.boundAdapter = this;
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_EMPTY || viewType == TYPE_FOOTER) {
            return;
        }
        if (viewType == TYPE_LOAD_MORE) {
            bindLoadMore(holder);
            return;
        }
        bindItemListeners(holder);
        convert(holder, getItem(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // empty view, footer and load-more row take the whole width
                    return isSpecialType(getItemViewType(position))
                            ? grid.getSpanCount() : itemLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        // Special rows are only skipped here; the library also gives the empty, footer and
        // load-more rows the full span in a StaggeredGridLayoutManager, which this stub never
        // does.
        if (!animationEnabled || isSpecialType(holder.getItemViewType())) {
            return;
        }
        int position = holder.getLayoutPosition();
        if (!firstOnly || position > lastAnimatedPosition) {
            runLoadAnimation(holder.itemView);
            lastAnimatedPosition = position;
        }
    }

    // ------------------------------------------------------------------ listener types

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** The load-more row used by the adapter, built in code: loading / failed / no more data. */
    private static final class DefaultLoadMoreView extends LoadMoreView {
        private final int loadingId = View.generateViewId();
        private final int failId = View.generateViewId();
        private final int endId = View.generateViewId();

        @Override
        public int getLayoutId() {
            // Returns 0 because createView builds the row in code; the library's default load-more
            // view inflates a layout resource.
            return 0;
        }

        @Override
        public int getLoadingViewId() {
            return loadingId;
        }

        @Override
        public int getLoadFailViewId() {
            return failId;
        }

        @Override
        public int getLoadEndViewId() {
            return endId;
        }

        @Override
        public View createView(ViewGroup parent) {
            Context context = parent.getContext();
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    context.getResources().getDisplayMetrics());
            FrameLayout root = new FrameLayout(context);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            LinearLayout loading = new LinearLayout(context);
            loading.setId(loadingId);
            loading.setOrientation(LinearLayout.HORIZONTAL);
            loading.setGravity(Gravity.CENTER);
            ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            loading.addView(progress);
            TextView loadingText = label(context, "正在加载中...");
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLp.leftMargin = height / 4;
            loading.addView(loadingText, textLp);
            root.addView(loading, centered());

            TextView fail = label(context, "加载失败，请点我重试");
            fail.setId(failId);
            root.addView(fail, centered());

            TextView end = label(context, "没有更多数据了");
            end.setId(endId);
            root.addView(end, centered());
            return root;
        }

        private static TextView label(Context context, String text) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTextColor(0xFF999999);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        private static FrameLayout.LayoutParams centered() {
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
    }
}
