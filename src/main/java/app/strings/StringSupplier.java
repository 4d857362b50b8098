/*
 * Kotlin Function0 that builds a localized string each time it is invoked, choosing it by the type
 * fixed at construction. Types 0, 1 and 2 each return one fixed string resource. Any other type
 * returns a formatted signature statement.
 */
package app.strings;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.model.ModelManager;

import com.heytap.headset.HeyMelodyApplication;
import com.heytap.headset.R;
import com.oplus.melody.common.util.DeviceFeatureUtils;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class StringSupplier implements Function0 {
    public final int type;
    public final HeyMelodyApplication application;

    public StringSupplier(HeyMelodyApplication application, int type) {
        this.type = type;
        this.application = application;
    }

    @Override
    public final Object invoke() {
        Context context;
        switch (this.type) {
            case 0: {
                context = this.application;
                return context.getString(R.string.melody_common_split_earphones_status_is_playing);
            }
            case 1: {
                context = this.application;
                return context.getString(R.string.melody_common_split_earphones_status_is_playing_summary);
            }
            case 2:
                context = this.application;
                return context.getString(R.string.melody_common_smartdisplay_ota_notification_title);
            // The statement template gets two arguments in this order: a product title and the
            // brand string. The title is a fixed resource when the package name equals the
            // literal, and otherwise comes from DeviceFeatureUtils.
            default: {
                context = this.application;
                String statementTemplate = context.getString(R.string.melody_common_product_signature_statement);
                // Kotlin's non-null check throws a NullPointerException here if getString returned
                // null.
                Intrinsics.checkNotNullExpressionValue(statementTemplate, "getString(...)");
                List<String> list = DeviceFeatureUtils.NAMES;
                String title = "com.oplus.melody".equals(context.getPackageName())
                        ? context.getString(R.string.melody_common_product_text_melody)
                        : DeviceFeatureUtils.getProductText(context);
                ModelManager.getInstance().isSupported();
                String signature = context.getString(R.string.melody_common_product_text_oppo_brand);
                // String.format ignores surplus arguments, so a template with only one placeholder
                // would show just the title.
                return String.format(statementTemplate, title, signature);
            }
        }
    }
}
