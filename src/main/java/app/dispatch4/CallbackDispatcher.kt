/*
 * Routes completion results to one of several handlers chosen by caseIndex, each receiving a
 * result value and a possibly null Throwable. The constructor stores target and extra as untyped
 * context, and each branch casts them to the types it expects. The caseIndex given at construction
 * must therefore match the objects passed with it, or a ClassCastException is thrown. The branches
 * cover a dress cover lookup, a carousel theme download, a custom dress image load, a game sound
 * refresh, a noise reduction child view reset, and building the scan pairing tip dialog. Every
 * path returns Unit.
 */
package app.dispatch4

import com.oplus.melody.R
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.heytap.headset.component.scan.ScanViewModel
import app.async.ThreadUtils
import app.callbacks2.CarouselDressSelectGroup
import app.callbacks2.CarouselDressSelectVO
import app.cardconfig.ProductCardConfig
import app.dispatch3.GameSoundSource
import app.download.DownloadRepository
import app.melody.task.WhitelistRepository
import app.melody.task2.ScanDeviceInfo
import app.melody.task2.ScanFragment
import app.noisereduction2.NoiseReductionChildModeManager
import app.recycler.AlertDialogBuilder
import app.ui.attrs3.MelodyUiUtils
import com.oplus.melody.app.discovery.BackgroundCallback
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.model.repository.zenmode.ZenModeListener
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressConstants
import com.oplus.melody.ui.widget.MelodyLottieAnimationView
import com.oplus.melody.ui.widget.MelodyVideoAnimationView
import java.io.File
import java.util.concurrent.CompletableFuture

/**
 * target and extra mean something different for each caseIndex; the casts at the top of each
 * branch fix their types.
 */
internal class CallbackDispatcher(private val caseIndex: Int, private val target: Any?, private val extra: Any?) :
    (Any?, Any?) -> Any? {
    /**
     * n is the completed value and n2 the failure. Cases 0, 4 and 5 never read n2, and the default
     * case only logs it, so those branches act the same whether or not a failure occurred.
     */
    override fun invoke(n: Any?, n2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Case 0: target is the view model and extra is the future to complete. A null
                // config leaves coverFile as it was, so the future then completes with whatever
                // file was set earlier, which may be null.
                val dress = n as ProductCardConfig?
                val throwable = n2 as Throwable?
                val vm = target as PersonalDressViewModel
                val future = extra as CompletableFuture<File?>
                dress?.let {
                    vm.coverFile = MelodyUiUtils.getResourceFile(
                        AppContextHolder.context,
                        it.boxImageRes,
                        it.rootPath
                    )
                }
                LogUtil.d(
                    "PersonalDressViewModel",
                    "requestDefaultCover complete source==null:" + (dress == null) + " fileExist:" + vm.coverFile?.exists()
                )
                // The future is completed on every path through this branch, even when n2 holds a
                // failure, because the Throwable is never checked.
                future.complete(vm.coverFile)
                return Unit
            }

            1 -> {
                // Case 1: extra is the id of the theme whose download just finished.
                val throwable = n2 as Throwable?
                val viewModel = target as CarouselDressEditViewModel
                val themeId = extra as String
                // Both sets are cleared before branching, so the theme stops counting as in flight
                // whether the download failed or succeeded.
                viewModel.downloadingThemes.remove(themeId)
                viewModel.pendingThemes.remove(themeId)
                if (throwable != null) {
                    LogUtil.e(
                        "CarouselDressEditViewModel",
                        "downloadTheme failed: $themeId",
                        throwable
                    )
                    // On failure, the theme state for this id is set to -1 and the list is left
                    // untouched.
                    viewModel.updateThemeState(-1, themeId!!)
                } else {
                    LogUtil.d("CarouselDressEditViewModel", "downloadTheme success: $themeId")
                    // On success, the whole group list is rebuilt rather than mutated, so
                    // dressList receives a new list instance. If dressList holds null, nothing is
                    // updated.
                    val currentGroups: MutableList<CarouselDressSelectGroup?>? =
                        (viewModel.dressList.value as MutableList<CarouselDressSelectGroup?>?)
                    if (currentGroups != null) {
                        // downloadedSet decides selection below, but only for an item that
                        // checkDownloaded also confirms.
                        val selectedIds = viewModel.downloadedSet
                        val updatedGroups: MutableList<CarouselDressSelectGroup?> =
                            mutableListOf<CarouselDressSelectGroup?>()
                        for (group in currentGroups) {
                            val newItems: MutableList<CarouselDressSelectVO?> =
                                mutableListOf<CarouselDressSelectVO?>()
                            // Groups and items are dereferenced with !!, so the list must hold no
                            // null group or item, or this throws.
                            for (item in group!!.dressList) {
                                var newItem = item
                                // Only items of the finished theme are replaced; every other item
                                // is carried over as the same object.
                                if (item!!.themeId == themeId) {
                                    val imageWithAnim = item.dressData
                                    val downloaded = viewModel.checkDownloaded(
                                        themeId!!,
                                        imageWithAnim?.animSHA256,
                                        imageWithAnim?.darkAnimSHA256
                                    )
                                    // If checkDownloaded returns false, the item becomes not
                                    // downloaded and not selected even when its id is in
                                    // downloadedSet. If it returns true, the item is selected only
                                    // when the id is in the set. Priority is reset to -1 either
                                    // way.
                                    newItem = item.copy(
                                        isDownloaded = downloaded,
                                        isSelected = downloaded && selectedIds.contains(themeId!!),
                                        priority = -1
                                    )
                                }
                                newItems.add(newItem)
                            }
                            // Each group is copied with its id, priority and series unchanged, and
                            // only its item list is replaced.
                            updatedGroups.add(
                                CarouselDressSelectGroup(
                                    group.groupId, group.priority,
                                    newItems.filterNotNull().toMutableList(), group.series
                                )
                            )
                        }
                        // Assigning the new list publishes the updated download and selection
                        // states to whatever observes dressList.
                        viewModel.dressList.value = updatedGroups
                    }
                }
                return Unit
            }

            2 -> {
                // Case 2: the target field holds a MIME type string and the extra field holds the
                // CustomDressActivity. The locals named target and extra shadow those fields, so
                // this. is needed to reach them.
                val target = n as File?
                val extra = n2 as Throwable?
                if (extra != null || target == null) {
                    LogUtil.w("CustomDressActivity", "load custom image failed", extra)
                    return Unit
                }
                // Static images go straight to applyCustomImage. The exact string image/gif is
                // excluded here, so a GIF takes the media path below along with video and other
                // types.
                if (CustomDressConstants.MimeUtil.getMimeType((this.target as String?)) == "image" && this.target != "image/gif") {
                    (this.extra as CustomDressActivity).applyCustomImage(target!!)
                } else {
                    val viewModel = (this.extra as CustomDressActivity).mViewModel
                    // The file is stored on the view model and flagged as a custom image before
                    // applyMediaType is called.
                    viewModel.previewFile = target
                    viewModel.hasCustomImage = true
                    if (CustomDressConstants.MimeUtil.getMimeType((this.target as String?)) == "video") {
                        // A video sets maxCount to 0; other non-static types keep their current
                        // maxCount.
                        viewModel.maxCount = 0
                    }
                    (this.extra as CustomDressActivity).applyMediaType((this.target as String?)!!)
                }
                return Unit
            }

            4 -> {
                // Case 4: the command result and any failure are both ignored. Game sound info for
                // the id in extra is requested again after every completion.
                val n = n as SetCommandStatusDTO?
                val target = n2 as Throwable?
                GameSoundSource.getInstance().requestGameSoundInfo(extra as String)
                return Unit
            }

            5 -> {
                // Case 5: target is the manager, and extra is the ViewGroup whose children it
                // hides.
                val n = n as Int?
                val target = n2 as Throwable?
                val manager = this.target as NoiseReductionChildModeManager
                LogUtil.d(
                    "NoiseReductionChildModeManager",
                    "whenComplete switch item to empt 3 mCurrentAnimType:" + manager.animType.get()
                )
                // Only when animType is 1 are the children hidden and the type reset to 0. Any
                // other value leaves both the views and the type unchanged, so a repeated call
                // after the reset does nothing.
                if (manager.animType.get() == 1) {
                    manager.hideAllChildren(extra as ViewGroup)
                    manager.animType.set(0)
                }
                return Unit
            }

            else -> {
                // Default case: builds the pairing tip dialog for a scanned device. n is the
                // service connection result, which is only logged.
                val n = n as Boolean?
                val target = n2 as Throwable?
                LogUtil.w("ScanFragment", "initView onServiceConnected success = $n", target)
                // extra is the scanned device, and target is the ScanFragment that hosts the
                // dialog.
                val deviceInfo2 = extra as ScanDeviceInfo
                val fragment = this.target as ScanFragment
                // Each early exit still stores a copy of the device as the snapshot, as the last
                // step of this branch does, so the snapshot is updated whether or not a dialog is
                // shown.
                if (fragment.getContext() == null) {
                    LogUtil.v("ScanFragment", "showPairTipDialog context is null!")
                    fragment.deviceInfoSnapshot = deviceInfo2.copy()
                    return Unit
                }
                // A fragment that is not added stops here, before any view is inflated or
                // requireContext is called.
                if (!fragment.isAdded()) {
                    LogUtil.v("ScanFragment", "showPairTipDialog isAdded is false!")
                    fragment.deviceInfoSnapshot = deviceInfo2.copy()
                    return Unit
                }
                // A dialog that is already showing is dismissed first, so the new one replaces it
                // rather than stacking on top.
                if (fragment.pairTipDialog != null && fragment.pairTipDialog!!.isShowing()) {
                    fragment.pairTipDialog!!.dismiss()
                }
                // The whitelist config found by product id and device name decides both the tip
                // text and the header image; without it, no dialog is built.
                val config = WhitelistRepository.getInstance()
                    .findConfig(deviceInfo2.productId, deviceInfo2.deviceName)
                if (config == null) {
                    LogUtil.v(
                        "ScanFragment",
                        "showPairTipDialog config is null! productId = " + deviceInfo2.productId + ", deviceName = " + LogUtil.maskSensitive(
                            deviceInfo2.deviceName
                        )
                    )
                    fragment.deviceInfoSnapshot = deviceInfo2.copy()
                    return Unit
                }
                val context = fragment.requireContext()
                val contentView = LayoutInflater.from(context)
                    .inflate(2131493073, null)
                val title: TextView = contentView.findViewById<AppCompatTextView>(R.id.tv_title)
                val headerImage = contentView.findViewById<AppCompatImageView>(R.id.img_header)
                // The video and lottie views are stored on the fragment, replacing any views from
                // an earlier dialog.
                fragment.videoView = contentView.findViewById<MelodyVideoAnimationView>(R.id.video)
                fragment.pairLottieViews = listOf<MelodyLottieAnimationView?>(
                    contentView.findViewById<MelodyLottieAnimationView>(R.id.lottie_1),
                    contentView.findViewById<MelodyLottieAnimationView>(R.id.lottie_2)
                )
                // A nonzero pairingModeTip wins outright. Otherwise T1 or O1 give 1. T2 or O2 give
                // 3 when the function block is missing or openBoxPairing (defaulting to true) is
                // false, 4 when holdInBoxPairing (defaulting to false) is true, and 2 otherwise.
                // Any other type stays 0.
                var tipType = 0
                val pairingModeTip = config.function?.pairingModeTip
                if (pairingModeTip != null && pairingModeTip != 0) {
                    tipType = pairingModeTip
                } else if ("T1" == config.type || "O1" == config.type) {
                    tipType = 1
                } else if ("T2" == config.type || "O2" == config.type) {
                    tipType = if (config.function == null || !WhitelistUtils.getOrDefault(config.function!!.openBoxPairing, true)) {
                        3
                    } else {
                        if (WhitelistUtils.getOrDefault(
                                config.function!!.holdInBoxPairing,
                                false
                            )
                        ) 4 else 2
                    }
                }
                val blueColor: Int =
                    fragment.getResources().getColor(2131102557, null)
                // message starts empty, so a tipType outside 1 to 5 leaves the title blank.
                var message: CharSequence? = ""
                if (tipType == 1) {
                    // The string resources read in these branches are parsed with toInt to pick
                    // the plural form and fill it in. Each must hold plain integer text, or toInt
                    // throws NumberFormatException.
                    val resourceValue: String = context.getString(2131886381)
                    val batteryLimitPercent: String =
                        context.getResources().getQuantityString(
                            2131755013,
                            resourceValue.toInt(),
                            resourceValue.toInt()
                        )
                    val fullStr: String =
                        context.getString(2131887047, batteryLimitPercent)
                    val tipMessage = SpannableString.valueOf(fullStr)
                    // indexOf finds only the first occurrence of the raw number text in the
                    // formatted sentence, so the span colors that occurrence. If the text is not
                    // found, the message is shown without color.
                    val startIndex = fullStr.indexOf(resourceValue)
                    if (startIndex >= 0) {
                        tipMessage.setSpan(
                            ForegroundColorSpan(blueColor),
                            startIndex,
                            startIndex + resourceValue.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    message = tipMessage
                } else if (tipType == 2) {
                    val strategyPercent: String = context.getString(2131886380)
                    val batteryLimitPercent: String =
                        context.getResources().getQuantityString(
                            2131755013, strategyPercent.toInt(),
                            strategyPercent.toInt()
                        )
                    val strategyDescFormat: String =
                        context.getString(2131886382)
                    val strategyDesc: String =
                        context.getResources().getQuantityString(
                            2131755013,
                            strategyDescFormat.toInt(),
                            strategyDescFormat.toInt()
                        )
                    val fullStr: String =
                        context.getString(2131887049, batteryLimitPercent, strategyDesc)
                    val tipMessage = SpannableString.valueOf(fullStr)
                    val startStrategyIndex = fullStr.indexOf(strategyPercent)
                    val startStrategyDescIndex = fullStr.indexOf(strategyDescFormat)
                    // Both numbers must be found, or neither is colored.
                    if (startStrategyIndex >= 0 && startStrategyDescIndex >= 0) {
                        tipMessage.setSpan(
                            ForegroundColorSpan(blueColor),
                            startStrategyIndex,
                            startStrategyIndex + strategyPercent.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tipMessage.setSpan(
                            ForegroundColorSpan(blueColor),
                            startStrategyDescIndex,
                            startStrategyDescIndex + strategyDescFormat.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    message = tipMessage
                } else if (tipType == 3) {
                    val resourceValue: String = context.getString(2131886382)
                    val batteryLimitPercent: String =
                        context.getResources().getQuantityString(
                            2131755013,
                            resourceValue.toInt(),
                            resourceValue.toInt()
                        )
                    val tipMessage = SpannableString.valueOf(
                        context.getString(
                            2131887051,
                            batteryLimitPercent
                        )
                    )
                    // Same highlighting rule as tip type 1, applied to the single value.
                    val startIndex = tipMessage.indexOf(resourceValue)
                    if (startIndex >= 0) {
                        tipMessage.setSpan(
                            ForegroundColorSpan(blueColor!!),
                            startIndex,
                            startIndex + resourceValue.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    message = tipMessage
                } else if (tipType == 4 || tipType == 5) {
                    // Tip types 4 and 5 share one format string. Type 5 uses the literal 15 in
                    // place of the string resource for the first value, and both indices must be
                    // found for either span to be set.
                    val resourceValue: String = if (tipType == 5) "15" else context.getString(2131886380)
                    val earbudsLimitPercent: String =
                        context.getResources().getQuantityString(
                            2131755013,
                            resourceValue.toInt(), resourceValue.toInt()
                        )
                    val earbudsLimitTime: String = context.getString(2131886382)
                    val earbudsChargingTime: String =
                        context.getResources().getQuantityString(
                            2131755013, earbudsLimitTime.toInt(),
                            earbudsLimitTime.toInt()
                        )
                    val tipId = 2131887050
                    val tipMessage =
                        SpannableString.valueOf(context.getString(tipId, earbudsLimitPercent, earbudsChargingTime))
                    val startIndex = tipMessage.indexOf(resourceValue)
                    val endIndex = tipMessage.indexOf(earbudsLimitTime)
                    if (startIndex >= 0 && endIndex >= 0) {
                        tipMessage.setSpan(
                            ForegroundColorSpan(blueColor!!),
                            startIndex,
                            startIndex + resourceValue.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tipMessage.setSpan(
                            ForegroundColorSpan(blueColor),
                            endIndex,
                            endIndex + earbudsLimitTime.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    message = tipMessage
                }
                title.text = message
                val imageId: Int
                // The header image depends only on the type prefix: T types and O types each get
                // their own drawable. Any other type passes 0, which leaves the image view without
                // a drawable.
                if ("T1" == config.type || "T2" == config.type) {
                    imageId = 2131232053
                } else if ("O1" == config.type || "O2" == config.type) {
                    imageId = 2131232055
                } else {
                    imageId = 0
                }
                headerImage.setImageResource(imageId)
                val builder = AlertDialogBuilder(context, 2131951957)
                    .setView(contentView)
                    .setCancelable(true)
                // The shown dialog is kept on the fragment, so the dismiss check above finds it on
                // the next call.
                fragment.pairTipDialog = builder.show()

                // These lookups run after show() and tolerate null at each step; if either view is
                // missing, the padding change is skipped.
                fragment.dialogRoot =
                    fragment.pairTipDialog?.getWindow()?.findViewById<View?>(R.id.parentPanel)
                val layoutCapsule = fragment.dialogRoot?.findViewById<View?>(R.id.title_template)
                // 更改顶部padding
                if (layoutCapsule != null) {
                    layoutCapsule.setPaddingRelative(
                        layoutCapsule.getPaddingStart(),
                        0,
                        layoutCapsule.getPaddingEnd(),
                        layoutCapsule.getPaddingBottom()
                    )
                }

                fragment.mCurrentIndex = -1

                val model = fragment.scanViewModel
                val productId: String? = deviceInfo2.productId
                // The discovery config is looked up by a key built from the color id and product
                // id. A missing view model or product id yields null and falls through to the
                // download path.
                val discoveryVO: BackgroundCallback? =
                    if ((model != null) && (productId != null)) model.discoveryConfigs.get(
                        ScanViewModel.buildConfigKey(
                            deviceInfo2.colorId, productId
                        )
                    ) else null
                LogUtil.i(
                    "ScanFragment",
                    "showVideoTip discoveryZipConfigVO is null? = " + (discoveryVO == null),
                    null
                )
                if (discoveryVO != null) {
                    //显示视频
                    fragment.showVideoTip(headerImage, discoveryVO)
                } else {
                    //展示图像直到预取拉取完成
                    headerImage.visibility = View.VISIBLE
                    // getConfigFile turns the popup download result into a config on the default
                    // async executor. The result is then handed to the main executor, where views
                    // may be touched. A null config leaves the static header image in place.
                    DownloadRepository.getInstance().downloadPopup(
                        deviceInfo2.productId, deviceInfo2.colorId,
                        true
                    )
                        .thenApplyAsync<BackgroundCallback?>(ScanFragment.Companion.getConfigFile())
                        .thenAcceptAsync(
                            { config -> if (config != null) fragment.showVideoTip(headerImage, config) },
                            ThreadUtils.ThreadHolder.MAIN_EXECUTOR
                        )
                }
                // The snapshot is stored right away, without waiting for the download chain above,
                // which runs asynchronously.
                fragment.deviceInfoSnapshot = deviceInfo2.copy()
            }
        }
        return Unit
    }
}
