/*
 * Reads SIM data for one slot into a TelEntity. getSubId gets the subscription id from
 * SubscriptionManagerUtils and records whether it is int or long, and getImsi uses that id to read
 * the IMSI. getTelEntity runs both steps and keeps the last entity and its time in static fields,
 * so repeat calls for the same slot within one second get the same object. getTalkBackState is a
 * separate check for whether the TalkBack service is on.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;

import com.platform.usercenter.tools.datastructure.StringUtil;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.os.Version;
import com.platform.usercenter.tools.sim.TelEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * @description: TelephonyManager Utils
 */
public class TelephonyManagerUtils {
    private static final String TAG = "TelephonyManagerUtils";

    /**
     * 限制一秒内只获取一次IMSI
     */
    private static long mLastIMSIIDTime = 0;
    /**
     * 上面限制周期内需返回相同的记录，避免返回null
     */
    private static TelEntity entity = null;

    /**
     * 获取手机的subId
     */
    public static void getSubId(Context context, TelEntity telEntity) {
        // Any exception is logged and swallowed, which leaves subId unset so the caller skips the
        // IMSI read.
        try {
            if (Version.hasL_MR1()) {
                int[] subId = SubscriptionManagerUtils.getSubIdAfter21(context, telEntity.slotIndex);
                if (subId != null && subId.length > 0) {
                    telEntity.subId = subId[0];
                    // subIdType records the parameter type that the reflective getSubscriberId
                    // lookup in getImsi must match.
                    telEntity.subIdType = int.class;
                }
            } else {
                long[] tempSubId = SubscriptionManagerUtils.getSubId21(context, telEntity.slotIndex);
                if (tempSubId != null && tempSubId.length > 0) {
                    telEntity.subId = tempSubId[0];
                    telEntity.subIdType = long.class;
                }
            }
        } catch (Exception e) {
            UCLogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 获取手机IMSI
     */
    @SuppressLint({"MissingPermission"})
    private static void getImsi(TelephonyManager tm, TelEntity telEntity) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        String imsi;
        if (Version.hasN()) {
            // This cast works because on N and later the L_MR1 branch of getSubId stored an int,
            // boxed as Integer.
            TelephonyManager manager = tm.createForSubscriptionId((Integer) telEntity.subId);
            imsi = manager.getSubscriberId();
        } else {
            // Before N the overload of getSubscriberId is found by reflection using the int or
            // long parameter type.
            Method method = tm.getClass().getDeclaredMethod("getSubscriberId", telEntity.subIdType);
            imsi = (String) method.invoke(tm, telEntity.subId);
        }
        // The IMSI is cut to at most 100 characters.
        telEntity.imsi = StringUtil.subString(imsi, 100);
    }

    public static boolean getTalkBackState(Context context) {
        boolean isTalkBack = false;
        if (null == context) {
            UCLogUtil.i(TAG, "getTalkBackState getTalkBackState context == null");
            return false;
        }
        // If the setting is missing it defaults to 0, so accessibility counts as off and the
        // result is false.
        int i = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        if (i == 1) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            List<AccessibilityServiceInfo> accessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            if (accessibilityServices.isEmpty()) {
                UCLogUtil.i(TAG, "getTalkBackState getTalkBackState accessibilityServices isEmpty");
                return false;
            }
            for (AccessibilityServiceInfo info : accessibilityServices) {
                // Only the TalkBack service matched by both package and class name counts; other
                // spoken-feedback services leave the result false.
                if ("com.google.android.marvin.talkback".equals(info.getResolveInfo().serviceInfo.packageName)
                        && "com.google.android.marvin.talkback.TalkBackService".equals(info.getResolveInfo().serviceInfo.name)) {
                    isTalkBack = true;
                    break;
                }
            }
        }
        return isTalkBack;
    }

    /**
     * 获取SIM卡信息记录
     *
     * @param slotIndex sim的slot
     */
    @SuppressLint({"MissingPermission"})
    public static TelEntity getTelEntity(Context context, int slotIndex) {
        // Before L nothing is read and the result is null.
        if (!Version.hasL()) {
            return null;
        }
        // Within one second of the last lookup, a non-null cached entity is returned when it
        // belongs to the same slotIndex.
        if (System.currentTimeMillis() - mLastIMSIIDTime < 1000 && entity != null
                && entity.slotIndex == slotIndex) {
            return entity;
        }
        // The timestamp is reset before the permission check, so calls that end in null also start
        // a new one-second window.
        mLastIMSIIDTime = System.currentTimeMillis();
        if (UCDeviceInfoUtil.isGrantTelephone(context)) {
            // The static cache is replaced before lookup, so it holds this entity even if a later
            // step fails.
            entity = new TelEntity(slotIndex);
            try {
                getSubId(context, entity);
                // If no subscription id was found, the entity is returned without an IMSI.
                if (null != entity.subId) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    getImsi(tm, entity);
                }
            } catch (Exception e) {
                UCLogUtil.e(TAG, e.getMessage());
                // The static entity has already been replaced, so a call for the same slot within
                // the second returns that partly filled entity instead of null.
                return null;
            }
            return entity;
        }
        // Without the telephone permission the result is null, and the earlier cached entity is
        // left in place.
        return null;
    }
}
