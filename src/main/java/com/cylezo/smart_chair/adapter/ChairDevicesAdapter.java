/*
 * Lists supported chair models from string codes, binding each code "1" to "4" to a picture, a
 * display name and a model number, and reports taps as list positions to an optional
 * OnItemClickListener. The code list is held by reference. resetAdapter replaces it without
 * calling any notify method, so the caller decides when rows are redrawn.
 */
package com.cylezo.smart_chair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.R;

import java.util.ArrayList;
import java.util.List;

public class ChairDevicesAdapter extends RecyclerView.Adapter<ChairDevicesAdapter.MyViewHolder> {
    private List<String> mList = new ArrayList<>();
    private ChairDevicesAdapter.OnItemClickListener onItemClickListener;
    private Context context;
    private View rowView;

    public ChairDevicesAdapter(Context context, List<String> list) {
        this.context = context;
        this.mList = list;

    }

    public void setOnItemClickListener(ChairDevicesAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void resetAdapter(List<String> mList) {
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rowView = LayoutInflater.from(context).inflate(R.layout.chair_devices_list_item, parent, false);
        return new MyViewHolder(rowView);
    }

    //    1时光机 2 5D总裁椅 3 私人订制 4 6D8核超跑
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Codes are matched with "1".equals(str), so a null entry falls through instead of
        // throwing; any code other than the four sets nothing, leaving whatever a recycled holder
        // last showed.
        String str = mList.get(position);
        if ("1".equals(str)) {
            holder.machineImg.setBackgroundResource(R.drawable.chair_device_time);
            holder.name.setText("时光机");
            holder.model.setText("GZZ1-013");
        }else if ("2".equals(str)) {
            holder.machineImg.setBackgroundResource(R.drawable.chair_device_president);
            holder.name.setText("5D总裁椅");
            holder.model.setText("GZZ1-011");
        }else  if ("3".equals(str)) {
            holder.machineImg.setBackgroundResource(R.drawable.chair_device_private);
            holder.name.setText("私人订制");
            holder.model.setText("GZZ1-019");
        }else if ("4".equals(str)) {
            holder.machineImg.setBackgroundResource(R.drawable.chair_device_superun);
            holder.name.setText("6D8核超跑");
            holder.model.setText("GZZ1-022");
        }
        // The position is captured at bind time, so if the list changes without a rebind the
        // listener receives the old index.
        holder.deviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener is tolerated here and the tap is simply ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding only has to set their content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout deviceLayout;
        private ImageView machineImg;
        private TextView name;
        private TextView model;

        public MyViewHolder(View itemView) {
            super(itemView);
            deviceLayout = (LinearLayout) itemView.findViewById(R.id.chair_devices_item_layout);
            machineImg = (ImageView) itemView.findViewById(R.id.chair_devices_machine_img);
            name = (TextView) itemView.findViewById(R.id.chair_devices_machine_name);
            model = (TextView) itemView.findViewById(R.id.chair_devices_machine_mode);
        }
    }
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

    }
}
