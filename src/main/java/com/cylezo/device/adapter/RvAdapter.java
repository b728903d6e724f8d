/*
 * Shows device categories as rows, each with a title, a description and a nested three-column grid
 * of machines served by RvvAdapter. Every holder owns a list and an inner adapter. The first bind
 * creates the grid, and later binds refill that same list and update the inner adapter's outer
 * position. Clicks inside a grid go to AddDeviceFragment.OnItemClick with the category row
 * position and the cell index.
 */
package com.cylezo.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.device.R;
import com.cylezo.device.bean.AddDeviceBean;
import com.cylezo.device.databinding.ItemDeviceListitemBinding;
import com.cylezo.device.fragment.AddDeviceFragment;

import java.util.ArrayList;
import java.util.List;

public class RvAdapter extends RecyclerView.Adapter<RvAdapter.ViewHolder> {
    private List<AddDeviceBean.ObjBean> mList;
    private Context mContext;
    private AddDeviceFragment.OnItemClick onItemClick;

    /**
     * The only view type, so all rows share one layout.
     */
    public static final int ITEM_TYPE = 100;


    public RvAdapter(Context context, List<AddDeviceBean.ObjBean> list,
                     AddDeviceFragment.OnItemClick onItemClick) {
        mContext = context;
        mList = list;
        this.onItemClick = onItemClick;
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_listitem, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.binding.titleTv.setText(mList.get(position).getName());
        holder.binding.titleDescribeTv.setText(mList.get(position).getDec());
        // The inner adapter holds this same list object, so clearing and refilling it updates the
        // grid's data without creating a new adapter.
        holder.list.clear();
        holder.list.addAll(mList.get(position).getMachineInfoList());
        // Setup runs only on a holder's first bind. addItemDecoration adds another decoration each
        // call, so repeating it on recycled holders would stack spacing.
        if (holder.mRvAdapter == null) {
            holder.mRvAdapter = new RvvAdapter(mContext, holder.list, position, onItemClick);
            GridLayoutManager mGridLayoutManage = new GridLayoutManager(mContext, 3);
            holder.binding.recycler.setLayoutManager(mGridLayoutManage);
            holder.binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3, 15, false));
            holder.binding.recycler.setAdapter(holder.mRvAdapter);
        } else {
            // The recycled holder may now show a different category. Updating the position keeps
            // clicks reporting the current row, and notifyDataSetChanged redraws the replaced
            // cells.
            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Owned per holder and shared with that holder's RvvAdapter.
         */
        private List<AddDeviceBean.ObjBean.MachineInfoListBean> list = new ArrayList<>();
        private ItemDeviceListitemBinding binding;
        private RvvAdapter mRvAdapter;


        ViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
    }
}
