package com.cylezo.rentevia_common.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerAdapter基类
 */
abstract class BaseRvAdapter<ITEM>(
    private var layoutId: Int,//布局文件id
    private var items: ArrayList<ITEM>//列表数据
) : RecyclerView.Adapter<BaseRvAdapter.VH>() {

    /**
     * Listeners are read when the event fires, so setting one after binding still works; a second
     * set replaces the first.
     */
    private var onItemClickListener: ((View, Int) -> Unit)? = null//Item点击记录器
    private var onItemChildClickListener: ((View, Int) -> Unit)? = null//ItemChild点击记录器
    private var onItemLongClickListener: ((View, Int) -> Boolean)? = null//Item长按记录器
    private var onItemChildLongClickListener: ((View, Int) -> Boolean)? = null//ItemChild长按记录器
    private var clickViewIds = ArrayList<Int>()//绑定点击事件的View Id集合
    private var longClickViewIds = ArrayList<Int>()//绑定长按事件的View Id集合

    /**
     * 创建ViewHolder
     * @param parent ViewGroup
     * @param viewType Int
     * @return VH
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Passing parent gives the inflated root its layout params, and false leaves attaching to
        // RecyclerView; every view type uses the same layoutId.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return VH(view)
    }

    /**
     * 获取列表切片总数
     * @return Int
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 将数据绑定如ViewHolder
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        // item setOnChildClick
        clickViewIds.forEach {
            // Every id registered through addOnClickListener or addOnLongClickListener must exist
            // in layoutId, or calling the setter on the missing view throws.
            holder.itemView.findViewById<View>(it)
                .setOnClickListener { v ->
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) onItemChildClickListener?.invoke(v, pos)
                }
        }
        // item setOnChildLongClick
        longClickViewIds.forEach {
            holder.itemView.findViewById<View>(it)
                .setOnLongClickListener { v ->
                    // Child long-press hands the listener the pressed child, as child click does.
                    val pos = holder.adapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                    return@setOnLongClickListener onItemChildLongClickListener?.invoke(
                        v,
                        pos
                    ) ?: false
                }
        }
        // item setOnClick
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClickListener?.invoke(holder.itemView, pos)
        }
        // item setOnLongClick
        holder.itemView.setOnLongClickListener {
            // With no listener set, false leaves the long press unconsumed, so a normal click can
            // still follow.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            return@setOnLongClickListener onItemLongClickListener?.invoke(
                holder.itemView,
                pos
            ) ?: false
        }
        // item绑定数据
        convert(holder, items[position])
    }

    /**
     * RecyclerAdapter必写抽象方法
     * @param holder ViewHolder
     * @param item Any
     */
    abstract fun convert(holder: VH, item: ITEM)

    /**
     * 添加子view点击事件
     * @param viewId Int
     */
    fun addOnClickListener(vararg viewId: Int) {
        // Ids only take effect when a holder is next bound; a duplicate id just sets the same
        // listener again.
        viewId.forEach {
            this.clickViewIds.add(it)
        }
    }

    /**
     * 添加子view长按事件
     * @param viewId Int
     */
    fun addOnLongClickListener(vararg viewId: Int) {
        viewId.forEach {
            this.longClickViewIds.add(it)
        }
    }

    /**
     * 对外提供setOnItemClickListener方法
     * @param onItemClickListener Function2<View, Int, Unit>
     */
    fun setOnItemClickListener(onItemClickListener: (View, Int) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * 对外提供setOnItemChildClickListener方法
     * @param onItemChildClickListener Function2<View, Int, Unit>
     */
    fun setOnItemChildClickListener(onItemChildClickListener: (View, Int) -> Unit) {
        this.onItemChildClickListener = onItemChildClickListener
    }

    /**
     * 对外提供setOnItemLongClickListener方法
     * @param onItemLongClickListener Function2<View, Int, Boolean>
     */
    fun setOnItemLongClickListener(onItemLongClickListener: (View, Int) -> Boolean) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    /**
     * 对外提供setOnItemChildLongClickListener方法
     * @param onLongClickListener Function2<View, Int, Boolean>
     */
    fun setOnItemChildLongClickListener(onLongClickListener: (View, Int) -> Boolean) {
        this.onItemChildLongClickListener = onLongClickListener
    }

    /**
     * ViewHolder
     * @param itemView View
     */
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView)
}
