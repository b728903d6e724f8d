/*
 * Lists articles by channel, with tabs, pull-to-refresh and push-to-load-more paging. On create it
 * binds the RecyclerView to an adapter over articleList, wires the listeners, then fetches the
 * channels; each channel becomes a tab whose tag holds its id. Selecting a tab, refreshing and
 * loading more all call getArticle. pageNo, channelId and tabname are shared state: tab selection
 * and refresh reset pageNo to 1, and each non-empty response advances it. Tapping a row opens the
 * detail screen for that article.
 */
package com.cylezo.sleep_punch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.net.RxSchedulers;
import com.cylezo.service_elf.BaseResponse;
import com.cylezo.sleep_punch.adapter.ArticleHomeAdapter;
import com.cylezo.sleep_punch.api.step.PunchApi;
import com.cylezo.sleep_punch.bean.ArticleInfo;
import com.cylezo.sleep_punch.bean.PageForm;
import com.cylezo.sleep_punch.bean.channel;
import com.cylezo.sleep_punch.widget.ArticleSwipeRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ArticleManageActivity extends AppCompatActivity implements ArticleHomeAdapter
        .OnArticleClickListener, View.OnClickListener {
    private TabLayout mTabLayout;
    private ArticleSwipeRefreshLayout refreshLayout;
    private RecyclerView cyclerView;
    private ArticleHomeAdapter adapter;
    private ImageView mTitleLeft;
    /**
     * Backing list for the adapter; getArticle replaces it on page 1 and appends to it on later
     * pages, then hands it back to the adapter.
     */
    private List<ArticleInfo> articleList = new ArrayList<ArticleInfo>();

    private int pageSize = 10;
    private int pageNo = 1;
    private int channelId;
    private String userId = "19";
    private String tabname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_home_layout);
        initView();
        initListener();
        getChannel();
    }

    /**
     * 监听事件
     */
    private void initListener() {
        View view = LayoutInflater.from(this).inflate(R.layout.article_listview_foot_layou,
                null);
        refreshLayout.setFooterView(view);
        refreshLayout.setOnPullRefreshListener(new ArticleSwipeRefreshLayout
                .OnPullRefreshListener() {
            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                pageNo = 1;
                getArticle(channelId, tabname);
            }
        });
        refreshLayout.setOnPushLoadMoreListener(new ArticleSwipeRefreshLayout
                .OnPushLoadMoreListener() {
            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }

            @Override
            public void onLoadMore() {
                // pageNo is not reset here, so this requests the page after the last non-empty one
                // loaded.
                getArticle(channelId, tabname);
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pageNo = 1;
                // The tag is the channel id stored in addTabToTabLayout, cast back to int.
                channelId = (int) tab.getTag();
                tabname = (String) tab.getText();
                getArticle(channelId, tabname);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView() {
        mTabLayout = findViewById(R.id.article_home_tablayout);
        refreshLayout = findViewById(R.id.article_home_swipe_refresh);
        cyclerView = findViewById(R.id.article_home_recycler_view);
        mTitleLeft = findViewById(R.id.article_home_title_leftbtn);

        refreshLayout.setTargetScrollWithLayout(true);
        adapter = new ArticleHomeAdapter(this, articleList, "");
        adapter.setOnArticleClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        cyclerView.setLayoutManager(linearLayoutManager);
        cyclerView.setAdapter(adapter);

        mTitleLeft.setOnClickListener(this);
    }

    /**
     * 动态添加tab
     */
    private void addTabToTabLayout(List<channel> channeData) {
        // More than five tabs switch to scrollable mode so they are not squeezed into the bar
        // width.
        if (channeData.size() > 5) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        for (int num = 0; num < channeData.size(); num++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(channeData.get(num).getName())
                    .setTag(channeData.get(num).getId()));
        }
        // Reads the currently selected tab, which is the first one added when the layout started
        // empty, and loads its first page.
        channelId = (int) mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).getTag();
        tabname = (String) mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).getText();
        getArticle(channelId, tabname);
    }

    /**
     * item 点击事件
     *
     * @param position
     */
    @Override
    public void onArticleClick(int position) {
        // 跳转详情页
        Intent intent = new Intent(ArticleManageActivity.this, ArticleDetailActivity.class);
        // The ArticleInfo goes in as a Serializable extra under the key ArticleDetailActivity
        // reads; position indexes articleList, which holds the items the adapter was last given.
        intent.putExtra("article", articleList.get(position));
        startActivity(intent);
    }

    /**
     * 获取栏目列表
     */
    private void getChannel() {
        // Builds the tabs from the response; an error is consumed silently, which leaves the tab
        // bar empty and requests no articles.
        RetrofitHelper.getInstance().create(PunchApi.class)
                .getChannel()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<List<channel>>>() {
                    @Override
                    public void accept(BaseResponse<List<channel>> response) throws Exception {
                        channel data = response.getObject().get(0);
                        addTabToTabLayout(response.getObject());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 根据栏目id 查询相关文章
     *
     * @param channelId
     */
    private void getArticle(int channelId, final String channelName) {
        // Snapshots the page and channel this request was made for, so the callback can tell
        // whether it is still current.
        final int requestPage = pageNo;
        final int requestChannel = channelId;
        RetrofitHelper.getInstance().create(PunchApi.class)
                .getArticleList(userId, channelId, pageSize, pageNo)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<PageForm<List<ArticleInfo>>>>() {
                    @Override
                    public void accept(BaseResponse<PageForm<List<ArticleInfo>>> response) throws
                            Exception {
                        // 已过期的请求结果不再处理
                        if (requestPage != pageNo
                                || requestChannel != ArticleManageActivity.this.channelId) {
                            // Example: a load-more for page 3 is in flight when the user pulls to
                            // refresh, which sets pageNo to 1; the page-3 reply then fails
                            // requestPage != pageNo and is dropped. A tab switch changes channelId
                            // and drops replies for the old channel the same way.
                            return;
                        }
                        List<ArticleInfo> data = response.getObject().getContent();
                        // 刷新
                        if (pageNo == 1) {
                            // On page 1 the list is replaced by the returned content rather than
                            // merged, so a refresh discards every previously loaded page.
                            articleList.clear();
                            articleList = data;
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // 加载更多
                        if (refreshLayout.isLoading()) {
                            // Appends only for pages after the first, since the branch above
                            // already placed page 1.
                            if (requestPage > 1) {
                                articleList.addAll(data);
                            }
                            refreshLayout.setLoadMore(false);
                        }
                        // 上拉加载之后，数量大于0 则页码加1
                        if (data.size() > 0) {
                            // An empty page leaves pageNo unchanged, so the next load-more retries
                            // the same page. Example: pages 1 and 2 each return 10 items, leaving
                            // pageNo at 3; if page 3 comes back empty, pageNo stays at 3.
                            pageNo++;
                        }
                        adapter.resetAdapter(articleList, channelName);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure both indicators are stopped and pageNo is left as it was, so
                        // a retry asks for the same page.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (refreshLayout.isLoading()) {
                            refreshLayout.setLoadMore(false);
                        }
                        Toast.makeText(ArticleManageActivity.this, "获取文章失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.article_home_title_leftbtn) {
            finish();
        }
    }
}
