/*
 * Binds each dress item to a card with its title, a download-state area, a selection mask with a
 * check box, and a cover image. DressDiffCallback does the diffing. The mask and the whole card
 * get click listeners built from this adapter and the bound item. The cover comes from an image
 * URL via Glide. For theme "1" with a HelperDispatcher present, it instead comes from a default
 * cover file that the edit view model already holds or that is fetched through DownloadRepository
 * and handed back on the main executor.
 */
package app.callbacks2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.async.ThreadUtils
import app.channelswitch.CallbackDispatcher
import app.channelswitch.DispatchConsumer
import app.channelswitch.SwitchCallback
import app.core.HelperDispatcher
import app.dispatch.TaskRunnable
import app.dispatch4.CompletionMapper
import app.dispatch4.DelegatingClickListener
import app.dispatch4.MultiCompletionCallback
import app.dispatch4.SwitchFunction
import app.download.DownloadRepository
import app.melody.dispatch.ConsumerDispatcher
import com.bumptech.glide.Glide
import com.garberex.appcompat.checkbox.COUICheckBox
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressSelectFragment
import com.oplus.melody.ui.component.detail.zenmode.scene.recyclerview.CircularProgressView
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ForkJoinPool

/**
 * viewModelProvider may be null, and then every item, theme "1" included, uses the URL cover path;
 * when it is present, its target is cast to CarouselDressEditViewModel on each default-cover bind.
 */
class CarouselDressAdapter(
    val onItemClick: CarouselDressSelectFragment.ItemClickHandler,
    val onCheckChanged: CarouselDressSelectFragment.CheckChangeHandler,
    val viewModelProvider: HelperDispatcher?
) : ListAdapter<CarouselDressSelectVO, CarouselDressAdapter.DressViewHolder>(DressDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DressViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            2131493160,
            parent,
            false
        )
        return DressViewHolder(view)
    }

    override fun onBindViewHolder(holder: DressViewHolder, position: Int) {
        val dress = getItem(position)
        // Each bind replaces the row's layout params with a width from a dimension resource and a
        // height of -2 (WRAP_CONTENT), so the row keeps that width whatever the parent assigned.
        holder.itemView.setLayoutParams(
            ViewGroup.LayoutParams(
                holder.itemView.context.resources.getDimensionPixelOffset(
                    2131167292
                ), -2
            )
        )

        holder.nameText.text = dress.title
        val isDownloaded = dress.isDownloaded
        val progressContainer = holder.progressContainer
        // Visibility values are the View constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE; a downloaded
        // item hides the whole progress area.
        if (isDownloaded) {
            progressContainer.visibility = 8
        } else {
            val downloadIcon = holder.downloadIcon
            val progressView = holder.progressView
            val downloadProgress = dress.downloadProgress
            // A negative progress shows only the download icon, while a value such as 40 hides the
            // icon and shows the circular view at 40.
            if (downloadProgress >= 0) {
                progressContainer.visibility = 0
                downloadIcon.visibility = 8
                progressView.visibility = 0
                progressView.setProgress(downloadProgress)
            } else {
                progressContainer.visibility = 0
                downloadIcon.visibility = 0
                progressView.visibility = 8
            }
        }
        // The mask shows only for downloaded items and is INVISIBLE otherwise, so it still takes
        // up its space in the layout.
        val maskVisibility = if (isDownloaded) 0 else 4
        val selectMask = holder.selectMask
        selectMask.visibility = maskVisibility

        val selectCheckBox = holder.selectCheckBox
        // The check box cannot be clicked or focused, so it only reflects dress.isSelected.
        selectCheckBox.setClickable(false)
        selectCheckBox.setFocusable(false)
        selectCheckBox.setChecked(dress.isSelected)

        selectMask.setOnClickListener(ClickHandler(holder, this, dress, 0))

        holder.itemView.post(TaskRunnable(8, dress, holder))

        // Theme "1" shows the default cover provided by the edit view model
        val isDefaultCoverTheme = "1" == dress.themeId

        val customCover = holder.customCover
        val defaultCover = holder.defaultCover

        val provider = viewModelProvider
        // customCover is made visible before any file is known.
        if (isDefaultCoverTheme && provider != null) {
            defaultCover.visibility = 8
            customCover.visibility = 0

            val callbackDispatcher = CallbackDispatcher(holder, 10)

            val editViewModel = provider.target as CarouselDressEditViewModel
            val future = CompletableFuture<File?>()
            val coverFile = editViewModel.defaultCoverFile
            // When the future is already completed, thenAccept below runs its consumer at once on
            // this thread, during the bind.
            if (coverFile != null && coverFile.exists()) {
                LogUtil.d("CarouselDressEditViewModel", "requestDefaultCover immediately return")
                future.complete(coverFile)
            } else {

                // Otherwise the download result is mapped on the common ForkJoinPool, and its
                // completion is handled on the main executor, where MultiCompletionCallback gets
                // the view model and the pending future.
                val future1 = DownloadRepository.getInstance().
                downloadControl(editViewModel.colorId, editViewModel.productId)
                val completionMapper = CompletionMapper(SwitchFunction(3), 15)
                val future2 = future1.thenApplyAsync(completionMapper, ForkJoinPool.commonPool())
                val multiCallback = MultiCompletionCallback(2, editViewModel, future)
                val dispatchConsumer = DispatchConsumer(multiCallback, 7)
                future2.whenCompleteAsync(dispatchConsumer, ThreadUtils.ThreadHolder.mainExecutor)
            }

            // The consumer is attached after either branch, so it is reached whether the future
            // completed above or completes later from the download chain.
            val switchCallback = SwitchCallback(callbackDispatcher, 11)
            val consumerDispatcher = ConsumerDispatcher(switchCallback, 3)
            future.thenAccept(consumerDispatcher)
        } else {
            // An empty URL hides both cover views and leaves the card without an image.
            val imgUrl = dress.imgUrl
            if (imgUrl.length > 0) {
                Glide.with(holder.itemView.context).load(imgUrl).into(defaultCover)
                defaultCover.visibility = 0
                customCover.visibility = 8
            } else {
                defaultCover.visibility = 8
                customCover.visibility = 8
            }
        }

        // The listener keeps the position from bind time and is rebuilt on every bind.
        holder.itemView.setOnClickListener(DelegatingClickListener(this, dress, position, 1))
    }

    /**
     * Looks up the row's child views once per holder, so each bind only changes their state.
     */
    inner class DressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val customCover: ImageView
        val defaultCover: ImageView
        val nameText: TextView
        val selectMask: View
        val selectCheckBox: COUICheckBox
        val progressContainer: FrameLayout
        val downloadIcon: ImageView
        val progressView: CircularProgressView

        init {
            val cardView: CardView = itemView.findViewById(2131296484)
            customCover = itemView.findViewById(2131296905)
            defaultCover = itemView.findViewById(2131296904)
            nameText = itemView.findViewById(2131296906)
            progressContainer = itemView.findViewById(2131296714)
            downloadIcon = itemView.findViewById(2131296715)
            progressView = itemView.findViewById(2131296716)
            selectMask = itemView.findViewById(2131296903)
            selectCheckBox = itemView.findViewById(2131296902)
        }
    }
}
