/*
 * Provides a settings row that pins a home-screen shortcut for one earphone device and shows
 * whether that shortcut is already pinned. The init block registers observers on the given
 * lifecycle. Each resume refreshes the summary, and connection-state streams toggle whether the
 * row is enabled. A click passes a fast-click guard and then runs handlePreferenceClick on a
 * background executor. That method composes an icon with createShortcutIcon, builds a ShortcutInfo
 * with createShortcutInfo and asks ShortcutManager to pin it, then posts any UI change back to the
 * main executor. The companion functions use only the application context, so they need no
 * instance.
 */
package com.oplus.melody.ui.component.detail.shortcut

import V.P_2
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.PersistableBundle
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.Preference
import com.garberex.appcompat.preference.COUIJumpPreference
import com.oplus.melody.R
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.db.ShortcutIdHelper
import com.oplus.melody.model.repository.earphone.EarphoneReportHelper
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import common.CommonOutlines
import config.ConfigRepository
import core.DeviceNameRepository
import core.LiveDataMapper
import core.TaskExecutors
import helper.ClickGuard
import helper.ImageUriHelper
import helper.NameHelper
import state.ConnectionStates
import statistics.StatisticsReporter
import support.SupportOutlines
import viewmodel.DeviceDetailViewModel
import kotlin.math.min

/**
 * The view model supplies the device address, product id, device name and color id read
 * throughout, and the lifecycle owner scopes every observer registered in init.
 */
class ShortcutItem(
    context: Context,
    viewModel: DeviceDetailViewModel,
    lifecycleOwner: LifecycleOwner,
) : COUIJumpPreference(context) {
    /**
     * Latest values from the two non-SPP state streams, starting at 0. Each observer only delivers
     * its own profile's value, so both are kept here for updateNonSppEnableState to combine.
     */
    private var mA2dpConnectionState: Int = 0
    private var mHeadsetConnectionState: Int = 0

    init {
        setTitle(R.string.melody_ui_shortcut_detail_name)
        // Re-reading the pin state on every resume lets a shortcut added or removed outside this
        // screen show up in the summary when the user comes back.
        lifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    LogUtil.debug(TAG, "onResume")
                    val address = viewModel.address
                    updateAssignment(address)
                }
            }
        )
        // The config is looked up by product id and device name. If it is null, no connection
        // observer is attached and the row keeps whatever enabled state it already had.
        val deviceInfo = ConfigRepository.getInstance().getConfig(viewModel.productId, viewModel.deviceName)
        if (deviceInfo != null) {
            val address = viewModel.address
            if (deviceInfo.supportSpp) {
                // SPP-capable devices expose a single connection stream, so its value alone
                // decides whether the row is enabled.
                viewModel.getConnectionState(address).observe(lifecycleOwner) { state: Int ->
                    // 2 is the connected state
                    isEnabled = (state == 2)
                }
            } else {
                // Without SPP, the A2DP and headset states arrive on separate mapped streams. Each
                // observer stores its own value and then recomputes the enabled state from both.
                P_2.a(
                    LiveDataMapper.map(
                        ConnectionStates.a2dpStates(address, "macAddress", address),
                        CommonOutlines(18)
                    )
                ).observe(lifecycleOwner) { state: Int ->
                    mA2dpConnectionState = state
                    updateNonSppEnableState()
                }
                P_2.a(
                    LiveDataMapper.map(
                        EarphoneRepository.getInstance().getHeadsetState(address),
                        SupportOutlines(24)
                    )
                ).observe(lifecycleOwner) { state: Int ->
                    mHeadsetConnectionState = state
                    updateNonSppEnableState()
                }
            }
        } else {
            LogUtil.warn(TAG, "config is null!")
        }
        val preference = this
        // The listener returns true on both paths, so the click counts as handled even when it is
        // dropped as too fast. The real work runs off the main thread because it queries
        // ShortcutManager and decodes bitmaps.
        preference.setOnPreferenceClickListener(
            Preference.OnPreferenceClickListener { preference: Preference? ->
                if (ClickGuard.isFastClick(0)) {
                    return@OnPreferenceClickListener true
                }
                TaskExecutors.Holder.background.execute { handlePreferenceClick(viewModel) }
                true
            },
        )
    }

    /**
     * Stops with a toast if the shortcut is already pinned. Below API 26 nothing happens. A null
     * icon or ShortcutInfo ends the call with only a log entry. Any exception thrown along the way
     * is caught and logged rather than propagated.
     */
    private fun handlePreferenceClick(viewModel: DeviceDetailViewModel) {
        val macAddress = viewModel.address
        val productId = viewModel.productId
        if (isShortcutPinned(macAddress)) {
            LogUtil.debug(TAG, "handlePreferenceClick shortcut is already exist!")
            var context = AppContextHolder.context
            AppContextHolder.showToast(context, context.getString(R.string.melody_ui_shortcut_has_exist))
            return
        }

        try {
            if (Build.VERSION.SDK_INT >= 26) {
                var context = AppContextHolder.context
                val shortcutManager = context.getSystemService(ShortcutManager::class.java)
                val data = DeviceNameRepository.query(macAddress)
                var shortcutName = NameHelper.resolveName(data)
                // The name resolved from the stored device-name data wins, and the view model's
                // device name is used only when that is empty.
                if (TextUtils.isEmpty(shortcutName)) {
                    shortcutName = viewModel.deviceName
                }

                // The URI string may be null or empty. createShortcutIcon then falls back to a
                // bundled drawable, and the preference write below is skipped.
                val imageUriStr =
                    ImageUriHelper.getImageUri(viewModel.colorId.toInt(), macAddress, productId)
                val shortcutIcon = createShortcutIcon(macAddress, imageUriStr)
                if (shortcutIcon == null) {
                    LogUtil.error(TAG, "handlePreferenceClick shortcutIcon is null!")
                    return
                }

                val shortcutInfo =
                    createShortcutInfo(macAddress, shortcutName!!, shortcutIcon)
                if (shortcutInfo == null) {
                    LogUtil.error(TAG, "handlePreferenceClick shortcutInfo is null!")
                    return
                }

                // The result intent is wrapped in an immutable broadcast PendingIntent with
                // request code 0 and FLAG_UPDATE_CURRENT, so repeated requests reuse one
                // PendingIntent with refreshed extras. Its IntentSender is the callback passed to
                // requestPinShortcut.
                val intentCac =
                    shortcutManager.createShortcutResultIntent(shortcutInfo)
                val context2 = getContext()
                val intent = PendingIntent.getBroadcast(context2, 0, intentCac, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                val success = shortcutManager.requestPinShortcut(shortcutInfo, intent.getIntentSender())
                LogUtil.debug(TAG, "handlePreferenceClick requestPinShortcut result = $success")
                // A true result means the pin request was handed to the launcher, not that the
                // user has confirmed it. The summary and stored image URI are still updated at
                // this point.
                if (success) {
                    // showPinnedAssignment changes the preference's summary, so it is posted to
                    // the main executor instead of running on this background thread.
                    TaskExecutors.Holder.main.execute { showPinnedAssignment(this) }
                    // The image URI is saved under a key built from the address, and only when it
                    // is non-empty.
                    if (imageUriStr != null && imageUriStr.length != 0) {
                        val key = MelodyAlivePreferencesHelper.buildKey(15, macAddress)
                        MelodyAlivePreferencesHelper.getPreferences().edit()
                                .putString(key, imageUriStr)
                                .apply()
                    }
                    StatisticsReporter.report(
                        productId, macAddress, EarphoneReportHelper.getReportValue(viewModel.getEarphoneData(macAddress)),
                        "",
                        82,
                    )
                }
            }
        } catch (e: Exception) {
            LogUtil.exception(TAG, "handlePreferenceClick", e)
        }
    }

    /**
     * Shows the same toast used for an already-pinned shortcut and sets the summary to the "added"
     * text. The caller passes this instance as the item.
     */
    private fun showPinnedAssignment(item: ShortcutItem) {
        var context = AppContextHolder.context
        AppContextHolder.showToast(context, context.getString(R.string.melody_ui_shortcut_has_exist))
        var context2 = AppContextHolder.context
        item.assignment = (context2.getString(R.string.melody_ui_shortcut_card_added))
    }

    /**
     * Sets the summary to the "added" or "not added" text depending on isShortcutPinned. It runs
     * on the main thread from onResume, so the ShortcutManager query happens there too.
     */
    private fun updateAssignment(macAddress: String) {
        var string: String? = ""
        var context = AppContextHolder.context
        if (isShortcutPinned(macAddress)) {
            string = context.getString(R.string.melody_ui_shortcut_card_added)
        } else {
            string = context.getString(R.string.melody_ui_shortcut_detail_not_add)
        }
        assignment = string
    }

    private fun updateNonSppEnableState() {
        // enabled when either profile is connected (state 2)
        val state = this.mA2dpConnectionState
        // For example, an A2DP state of 0 with a headset state of 2 enables the row. It is
        // disabled only while neither stream reports 2.
        isEnabled =
            (state == 2
                    || this.mHeadsetConnectionState == 2)
    }

    companion object {
        const val TAG = "ShortcutItem"
        const val ITEM_NAME: String = "ShortcutItem"

        /**
         * Returns true only when a pinned shortcut's id equals the id derived from the address. It
         * returns false below API 25, without the system service, with no pinned shortcuts, or
         * when the derived id is null, since a non-null pinned id never equals null.
         */
        fun isShortcutPinned(address: String): Boolean {
            var res = false
            if (Build.VERSION.SDK_INT >= 25) {
                val shortcutManager =
                    AppContextHolder.context.getSystemService("shortcut") as? ShortcutManager
                if (shortcutManager != null) {
                    val id = ShortcutIdHelper.getShortcutId(address)
                    val pinnedShortcuts = shortcutManager.getPinnedShortcuts()
                    val flag = pinnedShortcuts.isNotEmpty()
                    if (flag) {
                        val iter: Iterator<*> = pinnedShortcuts.iterator()
                        while (iter.hasNext()) {
                            val item = iter.next() as ShortcutInfo?
                            if (item!!.id == id) {
                                res = true
                                break
                            }
                        }
                    } else {
                        res = false
                    }
                    CommonOutlines.logFlag("isPinShortcutExist ", TAG, res)
                } else {
                    res = false
                }
            }
            return res
        }

        /**
         * Builds a square icon 108 density-scaled pixels wide from a background drawable and
         * centers a scaled foreground image on it. Example: density 3.0 gives 324 px. A 200×100
         * foreground gets scales 1.62 and 3.24, and min × 0.87 = 1.409 draws it at about 282×141.
         * Any missing bitmap or invalid size returns null.
         */
        fun createShortcutIcon(
            address: String,
            imageUriStr: String?,
        ): Icon? {
            var ratio = 0.87f
            val config = Bitmap.Config.ARGB_8888
            var context = AppContextHolder.context
            // The product is truncated toward zero, so density 2.75 gives 297 px.
            val iconWH =
                (context.getResources().getDisplayMetrics().density * 108.0f).toInt()
            if (iconWH <= 0) {
                LogUtil.error(TAG, "getIcon invalid iconWH = $iconWH")
                return null
            }

            val drawable = i.a_2.a(
                context,
                R.drawable.melody_ui_shortcut_icon_bg
            )
            val bgBitmap =
                if (drawable != null) {
                    if (drawable is BitmapDrawable) {
                        val bd = drawable as BitmapDrawable
                        if (bd.getBitmap() == null) {
                            throw IllegalArgumentException("bitmap is null")
                        }
                        // An ARGB_8888 bitmap drawable is used as is when already iconWH square;
                        // otherwise it becomes a filtered scaled copy. The foreground is later
                        // drawn onto whichever bitmap this yields.
                        if ((config == null) || (bd.getBitmap().getConfig() == config)) {
                            if ((iconWH == bd.getBitmap().getWidth())
                                && (iconWH == bd.getBitmap().getHeight())
                            ) {
                                bd.getBitmap()
                            } else {
                                Bitmap.createScaledBitmap(bd.getBitmap(), iconWH, iconWH, true)
                            }
                        } else {
                            // For any other bitmap config, the drawable is rendered into a fresh
                            // ARGB_8888 square. Its original bounds are saved and restored so
                            // drawing here leaves the drawable's own layout unchanged.
                            val padding = drawable.getBounds()
                            val paddingL = padding.left
                            val paddingT = padding.top
                            val paddingR = padding.right
                            val paddingB = padding.bottom
                            var bgbm = Bitmap.createBitmap(iconWH, iconWH, config)
                            drawable.setBounds(0, 0, iconWH, iconWH)
                            val canvas = Canvas(bgbm)
                            drawable.draw(canvas)
                            drawable.setBounds(paddingL, paddingT, paddingR, paddingB)
                            bgbm
                        }
                    } else {
                        // Non-bitmap drawables take the same render path: temporary bounds of
                        // iconWH, draw, then restore the original bounds.
                        val padding = drawable.getBounds()
                        val paddingL = padding.left
                        val paddingT = padding.top
                        val paddingR = padding.right
                        val paddingB = padding.bottom
                        var bgbm = Bitmap.createBitmap(iconWH, iconWH, config)
                        drawable.setBounds(0, 0, iconWH, iconWH)
                        val canvas = Canvas(bgbm)
                        drawable.draw(canvas)
                        drawable.setBounds(paddingL, paddingT, paddingR, paddingB)
                        bgbm
                    }
                } else {
                    null
                }
            if (bgBitmap == null) {
                LogUtil.error(TAG, "getIcon bgBitmap is null!")
                return null
            }

            var fgBitmap: Bitmap? = null
            // With no image URI, the foreground comes from a bundled drawable, and product type
            // "N" selects the TWS variant. If no config is found for the address, fgBitmap stays
            // null and the method returns null. These bundled images use the larger 0.9 ratio.
            if (imageUriStr == null || imageUriStr.length == 0) {
                val config = ConfigRepository.getInstance().getConfigByAddress(address)
                if (config != null) {
                    var resId = R.drawable.ic_shortcut_headphone
                    val productType = config.type
                    if ("N" == productType) {
                        resId = R.drawable.melody_ui_drawable_shortcut_tws_headphone
                    }
                    fgBitmap =
                        BitmapFactory.decodeResource(context.getResources(), resId)
                }
                ratio = 0.9f
            } else {
                // The stream is closed by use after decoding. A null stream or an undecodable
                // image both leave fgBitmap null.
                fgBitmap = if (context.getContentResolver() == null) {
                    null
                } else {
                    context.getContentResolver().openInputStream(Uri.parse(imageUriStr))?.use { stream ->
                        BitmapFactory.decodeStream(stream)
                    }
                }
            }
            if (fgBitmap == null) {
                SupportOutlines.logConcat("getIcon fgBitmap is null! imageUriStr:", imageUriStr, TAG)
                return null
            }

            // A zero dimension would make the scale factors below infinite.
            if ((fgBitmap.getWidth() == 0) || (fgBitmap.getHeight() == 0)) {
                LogUtil.error(TAG, "getIcon fgBitmap width or height is 0")
                return null
            }

            val scaleW = iconWH.toFloat() / fgBitmap.getWidth()
            val scaleH = iconWH.toFloat() / fgBitmap.getHeight()
            val scale = min(scaleW, scaleH) * ratio
            val canvas = Canvas(bgBitmap)
            val matrix = Matrix()
            // Because both operations are pre-applied, the foreground is first scaled about its
            // own center and then shifted so that center lands at (iconWH/2, iconWH/2).
            matrix.preTranslate(
                (iconWH - fgBitmap.getWidth()) / 2.0f,
                (iconWH - fgBitmap.getHeight()) / 2.0f
            )
            matrix.preScale(
                scale, scale, fgBitmap.getWidth() / 2.0f,
                fgBitmap.getHeight() / 2.0f
            )
            // The foreground is painted onto bgBitmap itself, which then backs the returned Icon.
            canvas.drawBitmap(fgBitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
            return Icon.createWithBitmap(bgBitmap)
        }

        /**
         * Builds a shortcut whose explicit intent opens the device detail page in a fresh task,
         * carrying the address and name as extras. Its id comes from ShortcutIdHelper with the
         * same address, which is what lets isShortcutPinned find it later. A null id yields null.
         */
        fun createShortcutInfo(
            address: String,
            deviceName: String,
            shortcutIcon: Icon?
        ): ShortcutInfo? {
            val intent = Intent("com.oplus.mydevices.ACTION_DEVICE_DETAILED_PAGE")
            intent.setPackage("com.oplus.melody")
            intent.putExtra("device_mac_info", address)
            intent.putExtra("device_name", deviceName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            val shortcutId = ShortcutIdHelper.getShortcutId(address)
            if (shortcutId == null) {
                SupportOutlines.logConcat(
                    "newShortcutInfo shortcutId is null! adr = ",
                    LogUtil.mask(address),
                    TAG
                )
                return null
            }

            // The short and long labels are both the device name. setActivity ties the shortcut to
            // DetailMainActivity in the same package as the intent.
            val builder: ShortcutInfo.Builder =
                ShortcutInfo.Builder(AppContextHolder.context, shortcutId).setIntent(intent)
                    .setActivity(
                        ComponentName(
                            "com.oplus.melody", "com.oplus.melody.ui.component.detail.DetailMainActivity"
                        )
                    )
                    .setIcon(shortcutIcon)
                    .setShortLabel(deviceName)
                    .setLongLabel(deviceName)
            // Both extras are set to true inside the ShortcutInfo. This class never reads them
            // back; they are left for whatever side receives the shortcut.
            val extras = PersistableBundle()
            extras.putBoolean("SKIP_CONFIRM", true)
            extras.putBoolean("approval_dialog_disable", true)
            builder.setExtras(extras)
            return builder.build()
        }
    }
}
