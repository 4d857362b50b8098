/*
 * Picks a battery layout for a discovered earphone on a discovery card and returns bit flags
 * describing that layout. Three view groups are bound to the root view: a left group and a box
 * group that are shown together, and an earbuds group that is shown alone. showBatteryViews first
 * applies card styling to all three groups. It then branches on the device's whitelist entry, the
 * left, right and box battery levels and which resource files exist, filling battery slots and
 * images. Finally it shows one view set, hides the other and refreshes every group; the other
 * overrides simply fan out to all three groups.
 */
package com.oplus.melody.app.discovery

import android.content.Context
import android.view.View
import com.oplus.melody.R
import app.view.ViewAnimations
import battery.DiscoveryBatteryGroup
import app.cardconfig.CardPageConfig
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import app.util.convert.MultiConverter
import app.ui.attrs3.MelodyUiUtils
import app.melody.task.WhitelistRepository
import app.melody.ZipConfigUtils
import java.io.File

class DiscoveryBatteryGroupImpl(rootView: View) : DiscoveryBatteryGroup() {
    /**
     * Each group is looked up by view id in the root view; in the two-view layouts the left group
     * carries both bud levels.
     */
    val leftGroup = ConnectionState(R.id.battery_left, rootView)
    val boxGroup = ConnectionState(R.id.battery_box, rootView)
    /**
     * Used whenever the layout is single, holding either the buds or the box alone.
     */
    val earbudsGroup = ConnectionState(R.id.image_view_bg, rootView)

    /**
     * Order is left, box, earbuds; callers get all three even if only one set is visible.
     */
    override fun getBatteryViews(): List<View?> {
        return listOf(leftGroup.view, boxGroup.view, earbudsGroup.view)
    }

    /**
     * Hides only the image views, leaving each group's container visibility untouched.
     */
    override fun hideViews() {
        leftGroup.imageView?.visibility = View.INVISIBLE
        boxGroup.imageView?.visibility = View.INVISIBLE
        earbudsGroup.imageView?.visibility = View.INVISIBLE
    }

    override fun resetViews() {
        leftGroup.reset()
        boxGroup.reset()
        earbudsGroup.reset()
    }

    override fun setSelected(selected:Boolean) {
        leftGroup.setSelected(selected)
        boxGroup.setSelected(selected)
        earbudsGroup.setSelected(selected)
    }

    override fun showBatteryViews(
        context: Context,
        earphone: DiscoveryDialogDeviceInfo,
        zipConfig: BackgroundCallback,
        cardConfig: CardPageConfig?,
        nightModeEnable: Boolean
    ): Int {
        // Both default to true and change only when the card config supplies an explicit value.
        var isShowEarPhoneImage = true
        var isShowBatteryRes = true
        val videoRes = zipConfig.videoRes
        // Resolved against the zip root; a non-null file, together with a start time and no
        // background color, can force the multi-view path even when not all batteries are present.
        val resourceFile = MelodyUiUtils.getResourceFile(context, videoRes, zipConfig.rootPath)
        val hasStartTime = cardConfig?.startTime != null
        val hasBgColor = videoRes?.backgroundColor != null
        // A missing card config counts as no image resource.
        val hasImageRes = cardConfig?.showImageRes ?: false
        cardConfig?.showEarphoneImageRes?.let {
            isShowEarPhoneImage = it
        }
        cardConfig?.showBatteryRes?.let {
            isShowBatteryRes = it
        }
        // Night mode and battery visibility go to all three groups before the branching, so
        // whichever group is finally shown has the same state.
        leftGroup.isNightMode = nightModeEnable
        boxGroup.isNightMode = nightModeEnable
        earbudsGroup.isNightMode = nightModeEnable
        leftGroup.setBatteryVisible(isShowBatteryRes)
        boxGroup.setBatteryVisible(isShowBatteryRes)
        earbudsGroup.setBatteryVisible(isShowBatteryRes)
        cardConfig?.batteriesRes?.let {
            LogUtil.debug(
                "DiscoveryBatteryGroupDefaultImpl",
                "showBatteryViews batteriesRes=$it"
            )
            // Zero is the fallback for a missing size, and only a positive result overrides, so an
            // absent or zero text size keeps each group's current size.
            val size = ZipConfigUtils.toPixel(context, 0, it.textSize)
            if (size > 0) {
                leftGroup.textSize = size
                boxGroup.textSize = size
                earbudsGroup.textSize = size
            }
            // A null color leaves the groups' current text color as is; the background and
            // foreground colors below follow the same rule.
            ZipConfigUtils.getColor(context, it.textColor, it.textColorNight)?.let { color ->
                leftGroup.textColor = color
                boxGroup.textColor = color
                earbudsGroup.textColor = color
            }
            ZipConfigUtils.getColor(context, it.backgroundColor, it.backgroundColorNight)
                ?.let { color ->
                    leftGroup.backgroundColor = color
                    boxGroup.backgroundColor = color
                    earbudsGroup.backgroundColor = color
                }
            ZipConfigUtils.getColor(context, it.foregroundColor, it.foregroundColorNight)
                ?.let { color ->
                    leftGroup.foregroundColor = color
                    boxGroup.foregroundColor = color
                    earbudsGroup.foregroundColor = color
                }
        }

        // The three flags collect the layout choice and are combined into the return value at the
        // end.
        var isTypeSingle = false
        var isTypeMultiImage = false
        var isTypeBoxImage = false

        val leftBattery = earphone.leftBattery
        val rightBattery = earphone.rightBattery
        val boxBattery = earphone.boxBattery
        val leftCharging = earphone.isLeftCharging
        val rightCharging = earphone.isRightCharging
        val boxCharging = earphone.isBoxCharging
        // A level of zero or below counts as absent, so every one of left, right and box must be
        // above zero. For example, left 80, right 75, box 0 is not all buds.
        val isAllBuds = leftBattery > 0 && rightBattery > 0 && boxBattery > 0

        var debugInfo = " Battery[left=$leftBattery|$leftCharging right=$rightBattery|$rightCharging box=$boxBattery|$boxCharging]"
        // The device id is masked before it goes into the log text.
        debugInfo += " addr=${LogUtil.maskAddress(earphone.id)}"
        val whitelist = WhitelistRepository.getInstance().findConfig(earphone.productId, earphone.name)
        // A null whitelist entry is handled like a non-special device; only a found special entry
        // takes the final else branch.
        if (whitelist == null || !WhitelistUtils.isSpecialDevice(whitelist)) {
            // A whitelist entry with a supported type gets the box placeholder; an unknown or
            // unsupported device gets the generic device drawable.
            val image = if (whitelist != null && WhitelistUtils.isTypeSupported(whitelist.type))
                R.drawable.melody_ui_adapter_box_default else R.drawable.melody_ui_default_bt_device
            // Multi-view case: all three levels are present, or a resource file exists with a
            // start time and no background color.
            if (isAllBuds || (resourceFile != null && hasStartTime && !hasBgColor)) {
                isTypeMultiImage = true
                MultiConverter.logInfo(
                    "m_bt_bat.showBatteryViews ALL",
                    debugInfo,
                    "DiscoveryBatteryGroupDefaultImpl"
                )
                // A foreground animation file is present. The box group gets only the box level in
                // its middle slot, the left group gets left and right in its outer slots, and the
                // result is the box-image layout (flag 8) rather than the multi-image one.
                if (MelodyUiUtils.getResourceFile(
                        context,
                        cardConfig?.fgAnimRes,
                        zipConfig.rootPath
                    ) != null
                ) {
                    boxGroup.setDualBattery(
                        0,
                        false,
                        false,
                        boxBattery,
                        boxCharging,
                        true,
                        0,
                        false,
                        false
                    )
                    leftGroup.setDualBattery(
                        leftBattery,
                        leftCharging,
                        true,
                        0,
                        false,
                        false,
                        rightBattery,
                        rightCharging,
                        true
                    )
                    isTypeBoxImage = true
                    isTypeMultiImage = false
                } else if (resourceFile != null && hasStartTime && !hasImageRes) {
                    isTypeMultiImage = false
                    leftGroup.setDualBattery(
                        leftBattery,
                        leftCharging,
                        true,
                        0,
                        false,
                        false,
                        rightBattery,
                        rightCharging,
                        true
                    )
                    boxGroup.setDualBattery(
                        0,
                        false,
                        false,
                        boxBattery,
                        boxCharging,
                        true,
                        0,
                        false,
                        false
                    )
                } else if (cardConfig != null && MelodyUiUtils.getResourceFile(
                        context,
                        cardConfig.boxImageRes,
                        zipConfig.rootPath
                    ) != null
                ) {
                    if (isShowEarPhoneImage) {
                        leftGroup.setImage(cardConfig.budsImageRes, zipConfig, image)
                    }
                    leftGroup.setDualBattery(
                        leftBattery,
                        leftCharging,
                        true,
                        0,
                        false,
                        false,
                        rightBattery,
                        rightCharging,
                        true
                    )
                    if (isShowEarPhoneImage) {
                        boxGroup.setImage(cardConfig.boxImageRes, zipConfig, 0)
                    }
                    boxGroup.setDualBattery(
                        0,
                        false,
                        false,
                        boxBattery,
                        boxCharging,
                        true,
                        0,
                        false,
                        false
                    )
                } else {
                    // No usable resource; falls back to the single earbuds view with the default
                    // drawable and both bud levels.
                    isTypeSingle = true
                    if (isShowEarPhoneImage) {
                        earbudsGroup.clearImage()
                        earbudsGroup.imageView!!.setImageResource(image)
                    }
                    earbudsGroup.setDualBattery(
                        leftBattery,
                        leftCharging,
                        true,
                        0,
                        false,
                        false,
                        rightBattery,
                        rightCharging,
                        true
                    )
                }
            } else if (boxBattery <= 0 || (leftBattery <= 0 && rightBattery <= 0)) {
                isTypeMultiImage = true
                // Example: left 0, right 0, box 40 lands here and shows only the box level in the
                // single view.
                if (boxBattery > 0) {
                    isTypeSingle = true
                    MultiConverter.logInfo(
                        "m_bt_bat.showBatteryViews BOX only",
                        debugInfo,
                        "DiscoveryBatteryGroupDefaultImpl"
                    )
                    if (isShowEarPhoneImage) {
                        if (cardConfig != null && MelodyUiUtils.getResourceFile(
                                context,
                                cardConfig.boxImageRes,
                                zipConfig.rootPath
                            ) != null
                        ) {
                            earbudsGroup.setImage(cardConfig.boxImageRes, zipConfig, 0)
                        } else {
                            earbudsGroup.clearImage()
                            earbudsGroup.imageView!!.setImageResource(image)
                        }
                    }
                    earbudsGroup.setSingleBattery(0, false, boxBattery, boxCharging, 0, false)
                } else if (leftBattery > 0 && rightBattery > 0) {
                    isTypeSingle = true
                    MultiConverter.logInfo(
                        "m_bt_bat.showBatteryViews TWO",
                        debugInfo,
                        "DiscoveryBatteryGroupDefaultImpl"
                    )
                    // The buds file is looked up only when the card config names a buds image;
                    // otherwise null is passed on to setBudsImage.
                    val file2: File? = if (cardConfig != null && cardConfig.budsImageRes != null) {
                        MelodyUiUtils.getResourceFile(
                            context,
                            cardConfig.budsImageRes,
                            zipConfig.rootPath
                        )
                    } else {
                        null
                    }
                    if (isShowEarPhoneImage) {
                        earbudsGroup.setBudsImage(file2, image, null)
                    }
                    earbudsGroup.setSingleBattery(
                        leftBattery,
                        leftCharging,
                        0,
                        false,
                        rightBattery,
                        rightCharging
                    )
                } else if (leftBattery > 0 || rightBattery > 0) {
                    isTypeSingle = true
                    MultiConverter.logInfo(
                        "m_bt_bat.showBatteryViews ONE",
                        debugInfo,
                        "DiscoveryBatteryGroupDefaultImpl"
                    )
                    val file2: File? = if (cardConfig != null && cardConfig.budsImageRes != null) {
                        MelodyUiUtils.getResourceFile(
                            context,
                            cardConfig.budsImageRes,
                            zipConfig.rootPath
                        )
                    } else {
                        null
                    }
                    if (isShowEarPhoneImage) {
                        earbudsGroup.setBudsImage(file2, image, BatteryCallback(leftBattery > 0))
                    }
                    if (leftBattery > 0) {
                        earbudsGroup.setSingleBattery(
                            0,
                            false,
                            leftBattery,
                            leftCharging,
                            0,
                            false
                        )
                    } else {
                        earbudsGroup.setSingleBattery(
                            0,
                            false,
                            rightBattery,
                            rightCharging,
                            0,
                            false
                        )
                    }
                } else {
                    isTypeSingle = true
                    MultiConverter.logInfo(
                        "m_bt_bat.showBatteryViews none",
                        debugInfo,
                        "DiscoveryBatteryGroupDefaultImpl"
                    )
                    val file2: File? = if (cardConfig != null && cardConfig.budsImageRes != null) {
                        MelodyUiUtils.getResourceFile(
                            context,
                            cardConfig.budsImageRes,
                            zipConfig.rootPath
                        )
                    } else {
                        null
                    }
                    if (isShowEarPhoneImage) {
                        earbudsGroup.setBudsImage(file2, image, null)
                    }
                    earbudsGroup.setDualBattery(
                        leftBattery,
                        leftCharging,
                        true,
                        0,
                        false,
                        false,
                        rightBattery,
                        rightCharging,
                        true
                    )
                }
            } else {
                isTypeMultiImage = true
                MultiConverter.logInfo(
                    "m_bt_bat.showBatteryViews BOX and one",
                    debugInfo,
                    "DiscoveryBatteryGroupDefaultImpl"
                )
                // With a box image file, box and bud are split across the two-view layout. Without
                // one, the single view shows only the bud.
                if (cardConfig != null && MelodyUiUtils.getResourceFile(
                        context,
                        cardConfig.boxImageRes,
                        zipConfig.rootPath
                    ) != null
                ) {
                    if (isShowEarPhoneImage) {
                        boxGroup.setImage(cardConfig.boxImageRes, zipConfig, 0)
                    }
                    boxGroup.setSingleBattery(0, false, boxBattery, boxCharging, 0, false)
                    // No null check on budsImageRes here, so file2 may be null and is passed to
                    // setBudsImage as is.
                    val file2 = MelodyUiUtils.getResourceFile(
                        context,
                        cardConfig.budsImageRes,
                        zipConfig.rootPath
                    )
                    if (isShowEarPhoneImage) {
                        leftGroup.setBudsImage(file2, image, BatteryCallback(leftBattery > 0))
                    }
                    // Whichever bud is present fills the middle slot, left taking priority.
                    if (leftBattery > 0) {
                        leftGroup.setSingleBattery(0, false, leftBattery, leftCharging, 0, false)
                    } else {
                        leftGroup.setSingleBattery(0, false, rightBattery, rightCharging, 0, false)
                    }
                } else {
                    isTypeSingle = true
                    if (isShowEarPhoneImage) {
                        earbudsGroup.setBudsImage(null, image, BatteryCallback(leftBattery > 0))
                    }
                    if (leftBattery > 0) {
                        earbudsGroup.setSingleBattery(0, false, leftBattery, leftCharging, 0, false)
                    } else {
                        earbudsGroup.setSingleBattery(0, false, rightBattery, rightCharging, 0, false)
                    }
                }
            }
        } else {
            // Special device: whitelist type "S" picks one adapter drawable, any other type picks
            // the other.
            val image = if ("S" == whitelist.type) {
                R.drawable.melody_ui_adapter_default2
            } else {
                R.drawable.melody_ui_adapter_default2_gt
            }
            isTypeSingle = true
            isTypeMultiImage = true
            // A configured image resource is set with the drawable as fallback; otherwise the
            // image is cleared and the drawable is set directly.
            cardConfig?.imageRes?.let {
                earbudsGroup.setImage(it, zipConfig, image)
            } ?: run {
                earbudsGroup.clearImage()
                earbudsGroup.imageView!!.setImageResource(image)
            }
            MultiConverter.logInfo(
                "m_bt_bat.showBatteryViews single",
                debugInfo,
                "DiscoveryBatteryGroupDefaultImpl"
            )
            // Only the left level and charging state are shown for special devices.
            earbudsGroup.setSingleBattery(0, false, leftBattery, leftCharging, 0, false)
        }

        // The single layout shows the earbuds view and hides the other two; every other case shows
        // the left and box views instead.
        if (isTypeSingle) {
            ViewAnimations.playAnimation(earbudsGroup.view, null)
            ViewAnimations.hideView(leftGroup.view)
            ViewAnimations.hideView(boxGroup.view)
        } else {
            ViewAnimations.hideView(earbudsGroup.view)
            ViewAnimations.playAnimation(leftGroup.view, null)
            ViewAnimations.playAnimation(boxGroup.view, null)
        }
        // Called for all three groups after every setter, whether the group is visible or not.
        leftGroup.refresh()
        boxGroup.refresh()
        earbudsGroup.refresh()
        // Bit flags describing the chosen layout
        return (if (isTypeSingle) 2 else 0) or
                (if (isTypeMultiImage || hasImageRes) 4 else 0) or
                (if (isTypeBoxImage) 8 else 0)
    }

    /**
     * The same description is applied to all three image views, whatever layout is showing.
     */
    override fun setContentDescription(description: String?) {
        leftGroup.imageView?.contentDescription = description
        boxGroup.imageView?.contentDescription = description
        earbudsGroup.imageView?.contentDescription = description
    }

    /**
     * Passes recycling on to each of the three groups.
     */
    override fun recycle() {
        leftGroup.recycle()
        boxGroup.recycle()
        earbudsGroup.recycle()
    }
}
