/*
 * Lists devices that can be bound, using a data-bound row per DeviceForBindBean. Each row gets its
 * bean and the two-method click callback, and bind also sets two views' visibility from the bean's
 * flags. A non-sleep device hides both the master button and the settings icon. A master sleep
 * device shows only the button, and a non-master sleep device shows both.
 */
package com.cylezo.device.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.device.R;
import com.cylezo.device.bean.DeviceForBindBean;
import com.cylezo.device.databinding.ItemSleepDeviceBinding;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DeviceForBindBean> mDatas;
    private OnItemClick onItemClick;

    /**
     * Handed to each row binding through setOnClick. The layout decides which views call the row
     * callback and which call the icon callback.
     */
    public interface OnItemClick {
        void itemOnclick(DeviceForBindBean item);

        void onIconClick(DeviceForBindBean item);
    }

    public RecyclerAdapter(Context context, List<DeviceForBindBean> datas, OnItemClick onItemClick) {
        mContext = context;
        mDatas = datas;
        this.onItemClick = onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        return new NormalHolder(layoutInflater.inflate(R.layout.item_sleep_device, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NormalHolder normalHolder = (NormalHolder) holder;
        normalHolder.binding.setItem(mDatas.get(position));
        normalHolder.binding.setOnClick(onItemClick);
        // Logs every bound bean, so each bind hits toString.
        Log.e("Txxyyy", "---" + mDatas.get(position).toString());
        // Both branches set visibility explicitly because holders are recycled. Setting only one
        // case would leave a reused row with the previous device's state.
        if (!mDatas.get(position).isSleepDevice) {
            normalHolder.binding.isMasterBtn.setVisibility(View.GONE);
        } else {
            normalHolder.binding.isMasterBtn.setVisibility(View.VISIBLE);
        }
        // The settings icon appears only when isSleepDevice is true and isMaster is false. For
        // example, a sleep device with isMaster true hides it.
        if (mDatas.get(position).isSleepDevice && !mDatas.get(position).isMaster) {
            normalHolder.binding.deviceSettingIv.setVisibility(View.VISIBLE);
        } else {
            normalHolder.binding.deviceSettingIv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public class NormalHolder extends RecyclerView.ViewHolder {

        private ItemSleepDeviceBinding binding;

        public NormalHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
