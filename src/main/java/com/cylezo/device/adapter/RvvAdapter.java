/*
 * Fills one category's grid with device cells, each showing a name and a photo loaded with a
 * placeholder. Every cell stores its index in the view tag during bind. A tap reports that index
 * together with the outer category position mPosition to AddDeviceFragment.OnItemClick. RvAdapter
 * reuses one instance per outer holder and calls setPosition whenever that holder shows another
 * category.
 */
package com.cylezo.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.common.glide.ImageUtils;
import com.cylezo.device.R;
import com.cylezo.device.bean.AddDeviceBean;
import com.cylezo.device.databinding.ItemDeviceDetailBinding;
import com.cylezo.device.fragment.AddDeviceFragment;

import java.util.List;

public class RvvAdapter extends RecyclerView.Adapter<RvvAdapter.ViewHolder> {
    private List<AddDeviceBean.ObjBean.MachineInfoListBean> mList;
    /**
     * The outer category row index, not a cell index. It is read when a cell is tapped.
     */
    private int mPosition;
    private Context mContext;
    private AddDeviceFragment.OnItemClick onItemClick;


    /**
     * Called by RvAdapter before notifyDataSetChanged when a recycled outer row is rebound.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    public RvvAdapter(Context context, List<AddDeviceBean.ObjBean.MachineInfoListBean> list, int position,
                      AddDeviceFragment.OnItemClick onItemClick) {
        mContext = context;
        mList = list;
        mPosition = position;
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_detail, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // the click listener reads the item index back from this tag
        holder.binding.deviceItem.setTag(position);
        holder.binding.deviceItemName.setText(mList.get(position).getName());
        // Shows the mipmap placeholder until the photo loads.
        ImageUtils.loadImageWithPlaceholder(mList.get(position).getPhoto(), holder.binding.deviceItemImage, R.mipmap.tupian_tianjiasheb);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * A non-static inner class, so its listener can read the adapter's current mPosition and
     * onItemClick.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ItemDeviceDetailBinding binding;

        ViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            // The listener is set once per holder and reads both values at tap time. For example,
            // with mPosition 2 and tag 0, the call is onItemOnclick(2, 0), even if the cell was
            // rebound since it was created.
            binding.deviceItem.setOnClickListener(v -> onItemClick.onItemOnclick(mPosition, (Integer) v.getTag()));
        }

    }


}
