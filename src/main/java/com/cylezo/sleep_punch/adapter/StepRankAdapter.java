/*
 * Binds leaderboard rows, each with a rank badge or number, avatar, name, step total and praise
 * count, and lets the user toggle praise on a row while the adapter's type is 1. A praise tap
 * first reports the row's old isFav to OnPraiseChangeListener. It then flips isFav, the count and
 * the icon in place on the StepUser and the row, without a refresh. resetAdapter replaces the list
 * and type together and needs a following notifyDataSetChanged to redraw.
 */
package com.cylezo.sleep_punch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.sleep_punch.R;
import com.cylezo.sleep_punch.bean.StepUser;
import com.cylezo.sleep_punch.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：步数排行榜
 */
public class StepRankAdapter extends RecyclerView.Adapter<StepRankAdapter.MyViewHolder> {

    private List<StepUser> mList = new ArrayList<>();
    private Context context;
    private View inflater;
    /**
     * Tab type set by the owner. It is returned as every row's view type, and only the value 1
     * lets praise taps act.
     */
    private int type = 1;


    public StepRankAdapter(Context context, List<StepUser> mlist, int type) {
        this.context = context;
        this.mList = mlist;
        this.type = type;
    }

    //重置
    public void resetAdapter(List<StepUser> mList, int type) {
        // Stores the caller's list itself, so changes made to StepUser objects here are seen
        // through the owner's list too.
        this.mList = mList;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(context).inflate(R.layout.step_rank_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(inflater);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same view type, the adapter's type; onCreateViewHolder ignores it and
        // inflates one layout.
        return type;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final StepUser user = mList.get(position);
        // Positions 0 to 2 get a medal image and hide the number. Each branch sets both
        // visibilities because recycled holders keep them from earlier rows. Position 3 and later
        // show position + 1, so position 3 shows "4".
        if (position == 0) {
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rankTv.setVisibility(View.GONE);
            holder.rankImg.setBackgroundResource(R.drawable.step_count_rank_first);
        } else if (position == 1) {
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rankTv.setVisibility(View.GONE);
            holder.rankImg.setBackgroundResource(R.drawable.step_count_rank_second);
        } else if (position == 2) {
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rankTv.setVisibility(View.GONE);
            holder.rankImg.setBackgroundResource(R.drawable.step_count_rank_third);
        } else {
            holder.rankImg.setVisibility(View.GONE);
            holder.rankTv.setVisibility(View.VISIBLE);
            holder.rankTv.setText((position + 1) + "");
        }
        //加载头像
        BitmapUtil.loadCircleImage(user.getAvatar(), holder.userAvatars);

        holder.userName.setText(user.getName());
        holder.countStep.setText(user.getTotal_num());
        holder.praiseNum.setText(user.getTotal_fav());
        // isFav 1 means this row is praised and gets the highlighted colour and selected icon; any
        // other value gets the normal pair.
        if (user.getIsFav() == 1) {
            holder.praiseNum.setTextColor(context.getResources().getColor(R.color.step_home_tabTextColor));
            holder.praiseImg.setBackgroundResource(R.drawable.step_user_praise_img_sel);
        } else {
            holder.praiseNum.setTextColor(context.getResources().getColor(R.color.step_home_praise_textColor));
            holder.praiseImg.setBackgroundResource(R.drawable.step_user_praise_img_normal);
        }
        holder.praiseImg.setOnClickListener(
                (view) -> {
                    // Taps act only when the adapter's type is 1 at tap time and a listener is
                    // set; otherwise nothing changes.
                    if (type == 1) {
                        if (onPraiseChangeListener != null) {
                            // The listener gets isFav before the flip, so it can tell whether to
                            // add or remove the praise.
                            onPraiseChangeListener.onPraiseChange(position, user.getIsFav());
                            int praiseNum = 0;
                            // The new count is worked from the shown text, not from a StepUser
                            // field. Empty text counts as 0, and text parseInt cannot read throws.
                            // Example: "5" on an unpraised row becomes 6, and isFav becomes 1.
                            if (!TextUtils.isEmpty(holder.praiseNum.getText().toString())) {
                                praiseNum = Integer.parseInt(holder.praiseNum.getText().toString());
                            }
                            // The StepUser itself is changed, so the new state survives a later
                            // rebind of this row.
                            if (user.getIsFav() == 1) {
                                praiseNum -= 1;
                                user.setIsFav(0);
                                user.setPraise(false);
                                holder.praiseNum.setTextColor(context.getResources().getColor(R.color.step_home_praise_textColor));
                                holder.praiseImg.setBackgroundResource(R.drawable.step_user_praise_img_normal);
                            } else {
                                praiseNum += 1;
                                user.setIsFav(1);
                                user.setPraise(true);
                                holder.praiseNum.setTextColor(context.getResources().getColor(R.color.step_home_tabTextColor));
                                holder.praiseImg.setBackgroundResource(R.drawable.step_user_praise_img_sel);
                            }
                            holder.praiseNum.setText("" + praiseNum);
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView rankImg, userAvatars, praiseImg;
        private TextView rankTv, userName, countStep, praiseNum;

        public MyViewHolder(View itemView) {
            super(itemView);
            rankImg = itemView.findViewById(R.id.step_item_rank_img);
            userAvatars = itemView.findViewById(R.id.step_item_avatars_img);
            praiseImg = itemView.findViewById(R.id.step_item_praise_img);
            rankTv = itemView.findViewById(R.id.step_item_rank_tv);
            userName = itemView.findViewById(R.id.step_item_name_tv);
            countStep = itemView.findViewById(R.id.step_item_count_tv);
            praiseNum = itemView.findViewById(R.id.step_item_praisenum_tv);
        }
    }

    //点击事件
    private OnPraiseChangeListener onPraiseChangeListener;

    /**
     * Can be set after rows are bound, because the click handler reads it at tap time.
     */
    public void setOnPraiseChangeListener(OnPraiseChangeListener onPraiseChangeListener) {
        this.onPraiseChangeListener = onPraiseChangeListener;
    }

    public interface OnPraiseChangeListener {
        void onPraiseChange(int position, int praiseType);
    }

}
