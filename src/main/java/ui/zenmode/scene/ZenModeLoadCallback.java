package ui.zenmode.scene;

import android.content.Intent;
import android.os.Bundle;

import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;

import java.util.function.BiConsumer;

/**
 * Ends a zen mode info load of a ZenModeBaseActivity: a result shows the content, built from the
 * launching intent's extras and the info as JSON under "resZipConfig"; no result shows the error
 * state. A finishing or destroyed activity gets neither.
 */
public final class ZenModeLoadCallback implements BiConsumer<ZenModeInfo, Throwable> {
    public final ZenModeBaseActivity activity;
    public final Intent intent;
    public final int kind;

    public ZenModeLoadCallback(ZenModeBaseActivity activity, Intent intent, int kind) {
        this.activity = activity;
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public void accept(ZenModeInfo zenModeInfo, Throwable error) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (zenModeInfo == null) {
            activity.setState(3);
            LogUtil.error(activity.TAG, "loadZenMode failed", error);
            return;
        }
        activity.setState(1);
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        extras.putString("resZipConfig", JsonUtils.toJson(zenModeInfo));
        activity.setupContent(extras);
    }
}
