/*
 * Lays out detail items in a vertical list and logs its attach, detach and layout callbacks.
 * Layout work goes to LinearLayoutManager, and the logs follow it.
 */
package com.oplus.melody.ui.component.detail

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.melody.common.util.LogUtil

/**
 * Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the layout unreversed.
 */
class DetailMainLinearLayoutManager(context: Context?) : LinearLayoutManager(context, 1, false) {
    /**
     * Only logs, without calling the superclass.
     */
    override fun onAttachedToWindow(recyclerView: RecyclerView?) {
        LogUtil.d("DetailMainLinearLayoutManager", "onAttachedToWindow")
    }

    override fun onDetachedFromWindow(recyclerView: RecyclerView?, recycler: RecyclerView.Recycler?) {
        LogUtil.d("DetailMainLinearLayoutManager", "onDetachedFromWindow")
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Logged after super so the message comes once the children are placed.
        super.onLayoutChildren(recycler, state)
        LogUtil.d("DetailMainLinearLayoutManager", "onLayoutChildren")
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        LogUtil.d("DetailMainLinearLayoutManager", "onLayoutCompleted")
    }
}
