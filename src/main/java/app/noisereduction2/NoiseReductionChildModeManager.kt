/*
 * Keeps one noise reduction item per position in the mode list and shows at most one of them in
 * the shared container. bindItems creates items only for modes that have children: type 5 becomes
 * a jump row, and type 2 with a type 6 child becomes a switch wrapper. It caches items by list
 * position, then calls switchItem for the position matching the requested type. switchItem looks
 * at the first visible child and either swaps at once, expands from empty through a posted
 * ViewHeightAnimTask, or collapses to empty through a pending task. animationFuture, animType,
 * pendingSwitch and currentView are public state shared with those tasks.
 */
package app.noisereduction2

import com.oplus.melody.common.util.CollectionUtils
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import app.callbacks2.RepositoryActionHandler
import app.headset.support.GeneralHelper
import app.hearing.FunctionHandler
import app.ui2.AnimatorFuture
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

public class NoiseReductionChildModeManager(
    public val context: Context,
    public val viewModel: DetailMainViewModel
) {

    /**
     * Keys are positions in the list given to bindItems; bindItems never replaces a filled key, so
     * rebinding with a different list reuses old items by position.
     */
    public val itemsByIndex = HashMap<Int, AbstractNoiseReductionItem?>()
    /**
     * switchItem does nothing while this is null.
     */
    public var container: ViewGroup? = null

    /**
     * Passed to each item created afterwards; items already cached keep the value they were built
     * with.
     */
    public var enabled: Boolean = false

    @JvmField public var animationFuture: AnimatorFuture? = null

    /**
     * switchItem compares it with 1 and 2 to choose a path, and only ever sets it to 0.
     */
    @JvmField public val animType = AtomicInteger()

    /**
     * The collapse task last posted by switchItem, kept so a later switch can remove it from the
     * view's queue before it runs.
     */
    @JvmField public var pendingSwitch: ViewHeightAnimTask? = null

    /**
     * Only the latest query is kept; a new click cancels the previous one first.
     */
    public var pendingFuture: CompletableFuture<SetCommandStatusDTO?>? = null

    public var currentVO: NoiseReductionState? = null

    @JvmField public var currentView: View? = null

    /**
     * Hides every direct child of the group, not only item containers.
     */
    public fun hideAllChildren(group: ViewGroup) {
        val count = group.childCount
        for (index in 0 until count) {
            group.getChildAt(index).visibility = View.GONE
        }
    }

    public fun onNoiseReductionClick(childItem: AbstractNoiseReductionItem, mode: WhitelistConfigDTO.NoiseReductionMode?) {
        // A null mode only logs; no query is sent and pendingFuture is unchanged.
        LogUtil.debug("NoiseReductionChildModeManager", "onNoiseReductionClick mode = " + (mode?.protocolIndex ?: "null"))
        if (mode != null) {
            val previousFuture = this.pendingFuture
            if (previousFuture != null) {
                // Cancelling makes the old chain skip its result handler and run its exceptionally
                // handler instead.
                previousFuture.cancel(true)
            }
            val address = this.viewModel.address
            // If this returns null, no handler is attached, but pendingFuture is still replaced
            // with null.
            val future = EarphoneRepository2.getInstance().queryStateAsync(
                mode.protocolIndex, address
            )
            this.pendingFuture = future
            // A result goes to RepositoryActionHandler through ActionConsumer; any failure,
            // cancellation included, goes to FunctionHandler with this manager and the clicked
            // item.
            future?.thenAccept(
                ActionConsumer(
                    RepositoryActionHandler(
                        this,
                        mode,
                        childItem,
                        3
                    ),
                    0
                )
            )?.exceptionally { FunctionHandler(7, this, childItem).apply(it); null }
        }
    }

    public fun bindItems(
        modeList: List<WhitelistConfigDTO.NoiseReductionMode>?,
        modeType: Int,
        vo: NoiseReductionState?
    ) {
        // A null or empty list changes nothing, not even currentVO.
        if (!CollectionUtils.isEmpty(modeList)) {
            var selectedIndex = -1
            this.currentVO = vo
            var index = 0
            for (mode in modeList!!) {
                // The last matching position wins. For example, with modes [A: type 5, children 3
                // and 4; B: type 2, child 6] and modeType 6, the selected index is 1.
                if (NoiseReductionUtils.containsModeType(mode, modeType)) {
                    selectedIndex = index
                }
                // Modes without children never get an item, and a position that is already cached
                // is not rebuilt.
                if (!CollectionUtils.isEmpty(mode.childrenMode) && !this.itemsByIndex.containsKey(index)) {
                    var item: AbstractNoiseReductionItem? = null
                    val type = mode.modeType
                    // Types other than 2 and 5 leave item null, so nothing is cached and a later
                    // bind tries that position again.
                    if (type != 2) {
                        // The jump row's strong real-time flag is fixed at creation from
                        // currentVO, and is false when there is no state.
                        if (type == 5) {
                            // 处理类型5的情况
                            item = JumpNoiseReductionItem(
                                this.context,
                                this.viewModel,
                                mode,
                                this.enabled,
                                this.currentVO?.supportStrongNoiseReductionRealTime() ?: false
                            )
                        }
                    } else {
                        // 处理类型2的情况：仅当子模式中含有类型6时创建
                        val children = mode.childrenMode
                        // A type 2 mode gets a switch wrapper only if at least one direct child
                        // has type 6.
                        val hasType6: Boolean? = children?.any { it.modeType == 6 }
                        if (hasType6 == true) {
                            item = NoiseReductionSwitchWrapper(
                                this.context,
                                this.viewModel,
                                mode,
                                this.enabled
                            )
                        }
                    }
                    if (item != null) {
                        item.manager = this
                        this.itemsByIndex[Integer.valueOf(index)] = item
                    }
                }
                index++
            }
            // A matching position with no cached item passes null, so switchItem collapses
            // whatever is showing; no match at all leaves the view unchanged.
            if (selectedIndex != -1) {
                this.switchItem(this.itemsByIndex[Integer.valueOf(selectedIndex)], modeType, this.currentVO)
            }
        }
    }

    public fun switchItem(newItem: AbstractNoiseReductionItem?, modeType: Int?, vo: NoiseReductionState?) {
        val gp = container ?: return

        var oldView: View? = null
        val count = gp.childCount
        // Only the first visible child is treated as the shown item.
        for (index in 0 until count) {
            val view = gp.getChildAt(index)
            if (view.visibility == View.VISIBLE) {
                oldView = view
                break
            }
        }

        if (oldView != null && newItem != null) {
            // Old item exists, new item exists: switch between them
            GeneralHelper.logBoolean(
                "command switch between to ChildItem mSwitchEmptyRunnable:",
                "NoiseReductionChildModeManager",
                this.pendingSwitch != null
            )
            // A pending collapse is removed from the old view's queue so it cannot run after the
            // swap.
            this.pendingSwitch?.let {
                oldView.removeCallbacks(it)
                this.pendingSwitch = null
            }

            val newView = newItem.getItemView(gp, modeType, vo)
            val isAnimDone = this.animationFuture?.isDone
            val currentAnimType = this.animType.get()
            LogUtil.debug(
                "NoiseReductionChildModeManager",
                "switch between to ChildItem mAnimFeature?.isDone = " + isAnimDone + ", mCurrentAnimType = " + currentAnimType
            )

            // A running animation is cancelled if animType is 1 or if currentView is a different
            // view; an unfinished animation on the same view with another type keeps running.
            if (this.animationFuture != null && !this.animationFuture!!.isDone &&
                (this.animType.get() == 1 || this.currentView != newView)) {
                this.animationFuture?.cancel(true)
            }

            // The swap has no animation. Resetting oldView's height undoes the 0 height a collapse
            // leaves behind, so the view shows at full size if it becomes visible again.
            this.hideAllChildren(gp)
            oldView.layoutParams?.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            newView?.layoutParams?.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            newView?.visibility = View.VISIBLE
            this.animType.set(0)
            gp.requestLayout()
            return
        }

        if (oldView == null && newItem != null) {
            // No old item, new item exists: show new item with animation
            LogUtil.debug("NoiseReductionChildModeManager", "command switch item from empty, mCurrentAnimType = " + this.animType.get())
            val newView = newItem.getItemView(gp, modeType, vo)
            // Unless animType is 2, the view starts visible but transparent, and the expand task
            // is posted to its message queue.
            if (this.animType.get() != 2) {
                newView?.visibility = View.VISIBLE
                newView?.alpha = 0.0f
                newView?.post(ViewHeightAnimTask(this, kotlin.jvm.internal.Ref.ObjectRef<Any?>().also { it.element = newView }, gp, 0))
                return
            }
            // With animType 2, any running animation is cancelled and the new view is shown at
            // once, with all other children hidden.
            this.animationFuture?.cancel(true)
            this.hideAllChildren(gp)
            newView?.layoutParams?.height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            newView?.visibility = View.VISIBLE
            this.animType.set(0)
            return
        }

        // With neither an old nor a new item, switchItem does nothing.
        if (oldView != null && newItem == null) {
            // Old item exists, no new item: hide old item with animation
            LogUtil.debug("NoiseReductionChildModeManager", "command switch item to empty mCurrentAnimType:" + this.animType.get())
            // If animType is already 1, nothing is posted. Otherwise any earlier pending task is
            // removed and replaced, so at most one collapse task is queued.
            if (this.animType.get() != 1) {
                this.pendingSwitch?.let {
                    oldView.removeCallbacks(it)
                }
                this.pendingSwitch = ViewHeightAnimTask(this, kotlin.jvm.internal.Ref.ObjectRef<Any?>().also { it.element = oldView }, gp, 1)
                oldView.post(this.pendingSwitch)
                return
            }
        }
    }
}
