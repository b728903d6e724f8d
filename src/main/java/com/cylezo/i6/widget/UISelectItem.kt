/*
 * Shows a title above a single-choice list in a RecyclerView. The XML constructor inflates the
 * layout, binds a SelectItemAdapter to the datas list, then passes the title and items attributes
 * to setTitle and setDatas. An item click, or a matching setSelectItemByTitle, marks one bean
 * selected, clears the others and refreshes the whole adapter.
 */
package com.cylezo.i6.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cylezo.i6.R
import com.cylezo.i6.adapter.SelectItemAdapter
import com.cylezo.i6.bean.SelectItemBean

class UISelectItem : LinearLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.ui_select_item, this)
        // Property initializers run before this body, so datas already exists and the adapter
        // holds this same list instance.
        selectItemAdapter = SelectItemAdapter(R.layout.item_select_item, datas).apply {
            // Notify the listener, then mark only the clicked item as selected
            setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
                onClick?.let {
                    // The callback runs before the flags change, so the bean it receives still has
                    // its old isSelect value.
                    it(i, datas[i])
                }
                datas.forEachIndexed { index: Int, selectItemBean: SelectItemBean ->
                    selectItemBean.isSelect = (i == index)
                }
                baseQuickAdapter.notifyDataSetChanged()

            }

        }
        findViewById<RecyclerView>(R.id.rv_select_item).apply {
            adapter = selectItemAdapter
        }
        context?.apply {
            val typedArray = obtainStyledAttributes(attrs, R.styleable.UISelectItem)
            typedArray?.apply {
                val title = getString(R.styleable.UISelectItem_title)
                title?.let { setTitle(it) }
                val itemsId = getResourceId(R.styleable.UISelectItem_items, 0)
                // getResourceId returns the 0 default when the items attribute is absent, and then
                // no list is loaded.
                if (itemsId != 0) {
                    this@UISelectItem.resources.getStringArray(itemsId).toList().apply {
                        if (isNotEmpty()) {
                            val data = arrayListOf<SelectItemBean>()
                            forEach {
                                data.add(SelectItemBean(it, false))
                            }
                            setDatas(data)
                        }
                    }
                }

            }
        }

    }

    private var onClick: ((Int, SelectItemBean) -> Unit)? = null
    private lateinit var selectItemAdapter: SelectItemAdapter
    private var title = ""
    private var datas: ArrayList<SelectItemBean> = arrayListOf()

    fun setTitle(title: String) {
        this.title = title
        findViewById<TextView>(R.id.tv_select_title).setText(title)
    }

    fun setDatas(datas: List<SelectItemBean>) {
        // The list is changed in place, not replaced, because the adapter keeps a reference to
        // this instance.
        this.datas.clear()
        this.datas.addAll(datas)
        selectItemAdapter.notifyDataSetChanged()
    }

    fun setSelectItemByTitle(title: String) {
        datas.find { it.title == title }?.apply {
            // Identity comparison means that with duplicate titles only the first match is
            // selected. With no match, the flags stay as they were.
            datas.forEach { bean -> bean.isSelect = (bean === this) }
        }
        selectItemAdapter.notifyDataSetChanged()
    }


    fun setOnItemClickListener(onClick: (position: Int, bean: SelectItemBean) -> Unit) {
        // Only one callback is kept, and a later call replaces it.
        this.onClick = onClick
    }
}
