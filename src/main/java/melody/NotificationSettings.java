package melody;

import android.app.Application;

import androidx.core.app.NotificationManagerCompat;

import app.ApplicationHelper;

/**
 * Whether the app may post notifications now (the user can turn them off in the system settings).
 */
public final class NotificationSettings {

    private NotificationSettings() {
    }

    public static boolean isEnabled() {
        Application application = ApplicationHelper.getApplication();
        return application != null && NotificationManagerCompat.from(application).areNotificationsEnabled();
    }
}
