/*
 * Shows scanned BLE devices as RecyclerView rows, each with a display name and a connected or
 * not-connected label, and hands the tapped BleDevice to an OnItemClickListener set by the caller.
 * The list passed to the constructor or to resetAdapter is held by reference, not copied. The type
 * value fixed at construction picks the row background when each MyViewHolder is built.
 */
package com.cylezo.smart_chair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.cylezo.R;
import com.cylezo.common.utils.smartChairUtils.BleUtli;

import java.util.ArrayList;
import java.util.List;

public class ChairBleScanAdapter extends RecyclerView.Adapter<ChairBleScanAdapter.MyViewHolder> {
    private List<BleDevice> mList = new ArrayList<>();
    private ChairBleScanAdapter.OnItemClickListener onItemClickListener;
    private Context context;
    private View rowView;
    /**
     * getItemViewType returns this for every position, so all rows share one view type; values
     * other than 1 or 2 leave the layout's own background.
     */
    private int type=1;            // 决定列表项背景色：1 或 2

    public ChairBleScanAdapter(Context context, List<BleDevice> list, int type) {
        this.context = context;
        this.mList = list;
        this.type=type;

    }

    public void setOnItemClickListener(ChairBleScanAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Only swaps the list reference and calls no notify method, so rows on screen keep their old
     * binding until the adapter is refreshed.
     */
    public void resetAdapter(List<BleDevice> mList) {
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rowView = LayoutInflater.from(context).inflate(R.layout.chair_president_scan_list_item, parent, false);
        return new MyViewHolder(rowView);
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final BleDevice bleDevice = mList.get(position);
        // Only a null name falls back to the MAC address; any non-null name, even a blank one, is
        // shown as it is.
        if (bleDevice.getName()!=null) {
            holder.deviceNameTv.setText(bleDevice.getName());
        }else{
            holder.deviceNameTv.setText(bleDevice.getMac());
        }
        // The status text is fixed at bind time from BleUtli.isConnected and changes only when the
        // row is bound again.
        if(BleUtli.isConnected(bleDevice)){
            holder.deviceStateTv.setText("已连接");
        }else{
            holder.deviceStateTv.setText("未连接");
        }
        // The click handler captures this row's BleDevice, so the listener receives the device
        // itself rather than a position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, bleDevice);


            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * An inner class, so it reads the adapter's context and type; the background is set once per
     * holder, not on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
            itemLayout=(RelativeLayout)view.findViewById(R.id.chair_common_scan_item);
            deviceNameTv=(TextView)view.findViewById(R.id.chair_common_device_name_tv);
            deviceStateTv=(TextView)view.findViewById(R.id.chair_common_device_state_tv);
            if(type==1){
                itemLayout.setBackgroundColor(context.getResources().getColor(R.color.chair_president_imgclick_normal_bg));
            }else  if(type==2){
                itemLayout.setBackgroundColor(context.getResources().getColor(R.color.chair_private_dialog_btnColor));
            }
        }
        RelativeLayout itemLayout;
        TextView deviceNameTv;
        TextView deviceStateTv;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, BleDevice bleDevice);

    }
}
