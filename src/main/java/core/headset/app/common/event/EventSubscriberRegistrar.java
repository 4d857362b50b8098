/*
 * Hooks into the application's activity lifecycle callbacks. Creation registers a marked activity
 * on the default EventBus, destruction unregisters it, and the other callbacks do nothing.
 */
package core.headset.app.common.event;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers each activity marked with EventSubscriber on the default EventBus from its creation
 * to its destruction.
 */
public final class EventSubscriberRegistrar implements Application.ActivityLifecycleCallbacks {

    private static boolean isSubscriber(Activity activity) {
        // EventSubscriber lacks @Inherited, so a subclass of a marked activity counts only if it
        // carries the mark itself.
        return activity.getClass().isAnnotationPresent(EventSubscriber.class);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The isRegistered check keeps an activity that is already registered from making EventBus
        // throw on a second registration.
        if (isSubscriber(activity) && !EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().register(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // No registration check is needed here, since EventBus only logs when asked to unregister
        // a subscriber it does not hold.
        if (isSubscriber(activity)) {
            EventBus.getDefault().unregister(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
