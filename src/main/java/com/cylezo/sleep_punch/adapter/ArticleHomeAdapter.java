/*
 * Binds a list of articles to rows that each show a banner image and one shared label, and reports
 * banner taps by position to an optional listener.
 */
package com.cylezo.sleep_punch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cylezo.sleep_punch.R;
import com.cylezo.sleep_punch.bean.ArticleInfo;
import com.cylezo.sleep_punch.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：文章列表
 */
public class ArticleHomeAdapter extends RecyclerView.Adapter<ArticleHomeAdapter.MyViewHolder> {
    /**
     * Held by reference as passed in; resetAdapter replaces it.
     */
    private List<ArticleInfo> mList = new ArrayList<>();
    private Context context;
    private View inflater;
    /**
     * One label set on every row, replaced together with the list in resetAdapter.
     */
    private String type;

    public ArticleHomeAdapter(Context context, List<ArticleInfo> mlist, String type) {
        this.context = context;
        this.mList = mlist;
        this.type = type;
    }

    //重置
    public void resetAdapter(List<ArticleInfo> mList, String type) {
        // Only swaps the list and label; the caller must call notifyDataSetChanged before the rows
        // show the new data.
        this.mList = mList;
        this.type = type;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(context).inflate(R.layout.article_home_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(inflater);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView bannarImg;
        private TextView typeTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            bannarImg = itemView.findViewById(R.id.article_bannar_bg_img);
            typeTv = itemView.findViewById(R.id.article_item_type_tv);
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ArticleInfo info = mList.get(position);
        holder.typeTv.setText(type);
        // A null path takes the else branch and leaves the banner with neither an image nor a
        // background.
        if (info.getImgPath() != null) {
            BitmapUtil.loadImageBg(info.getImgPath(), holder.bannarImg);
        } else {
            // Also cancels a load still running for the row's previous article.
            Glide.with(holder.bannarImg).clear(holder.bannarImg);
            holder.bannarImg.setBackground(null);
        }
        // The listener is read at tap time, so setting it after binding still takes effect, and
        // with none set a tap does nothing. The reported position is the one the row was bound
        // with.
        holder.bannarImg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onArticleClickListener != null) {
                            onArticleClickListener.onArticleClick(position);
                        }
                    }
                });


    }


    @Override
    public int getItemCount() {
        // Counts whichever list resetAdapter or the constructor last set.
        return mList.size();
    }

    //点击事件
    private OnArticleClickListener onArticleClickListener;

    public void setOnArticleClickListener(OnArticleClickListener onArticleClickListener) {
        this.onArticleClickListener = onArticleClickListener;
    }

    public interface OnArticleClickListener {
        void onArticleClick(int position);
    }

}
