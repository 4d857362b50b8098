package core.headset.app.listener;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.headset.R;
import com.heytap.headset.activity.AboutActivity;
import com.heytap.headset.libraries.bean.WhiteListInfo;

import java.lang.ref.WeakReference;

/**
 * Brings the whitelist config to the about screen (on the main thread, while the screen is still
 * open): its support mail address replaces the one shown.
 */
public final class ActivityCallback {

    private final WeakReference<AboutActivity> activityRef;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ActivityCallback(AboutActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void onConfigUpdated(WhiteListInfo whiteListInfo) {
        if (whiteListInfo == null || TextUtils.isEmpty(whiteListInfo.mMail)) {
            return;
        }
        mainHandler.post(() -> {
            AboutActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed() || activity.mailText == null) {
                return;
            }
            activity.mailText.setText(activity.getResources().getString(R.string.mailbox, whiteListInfo.mMail));
        });
    }
}
