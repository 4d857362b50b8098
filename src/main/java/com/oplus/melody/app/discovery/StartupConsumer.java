/*
 * Startup check run with a BondedDeviceService. On API levels below 33 it returns at once.
 * Otherwise it requires the application context and, only inside the com.oplus.melody package,
 * queries ModelManager for support.
 */
package com.oplus.melody.app.discovery;

import android.content.Context;
import android.os.Build;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;

import java.util.List;
import java.util.function.Consumer;

import kotlin.jvm.internal.Intrinsics;
import app.model.ModelManager;
import app.autoswitch.BondedDeviceService;

public final class StartupConsumer implements Consumer {
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((BondedDeviceService) obj).getClass();
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }
        Context context = AppContextHolder.context;
        // An unset context fails here with UninitializedPropertyAccessException instead of a later
        // NullPointerException.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        List<String> list = DeviceFeatureUtils.PACKAGES;
        if ("com.oplus.melody".equals(context.getPackageName())) {
            ModelManager.getInstance().isSupported();
        }
    }
}
