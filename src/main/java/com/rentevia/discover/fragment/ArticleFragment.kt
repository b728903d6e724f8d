/*
 * Shows a fixed list of articles handed in at construction and opens the tapped one through the
 * shared web view route. The constructor stores the data as JSON in the arguments, and the lazy
 * data property parses it back on first use. onCreated then builds the list from that parsed copy.
 */
package com.rentevia.discover.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.rentevia.discover.R
import com.rentevia.discover.adapter.ArticleAdapter
import com.rentevia.discover.bean.ArticleListBean
import com.cylezo.rentevia_common.base.BaseFragment

class ArticleFragment(data: ArticleListBean.ObjBean = ArticleListBean.ObjBean()) : BaseFragment() {
    // data goes in the arguments, so the page the system re-creates shows the same articles.
    init {
        arguments = Bundle().apply { putString("data", Gson().toJson(data)) }
    }
    /**
     * Parsed once on first access, which happens inside initRecyclerView after the arguments have
     * been set in init.
     */
    private val data by lazy { Gson().fromJson(requireArguments().getString("data"), ArticleListBean.ObjBean::class.java) }
    private lateinit var articleAdapter: ArticleAdapter
    override fun getContentLayout(): Int {
        return R.layout.article_fragment
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        initRecyclerView()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onClick(v: View?) {
    }

    private fun getArticleList() {
    }

    private fun initRecyclerView() {
        // The adapter and the click handler both read data.list, so a clicked position indexes the
        // same list the row was drawn from.
        articleAdapter = ArticleAdapter(R.layout.item_article, data.list)
        view!!.findViewById<RecyclerView>(R.id.article_list).layoutManager =
            LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.article_list).adapter = articleAdapter
        articleAdapter.notifyDataSetChanged()
        // Opens the tapped article's page in the shared web view screen
        articleAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title", "内容详情")
                .withString("url", data.list[position].tagUrl).navigation(context)

        }


    }
}
