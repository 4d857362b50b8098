/*
 * Feature module that keeps headset device cards in step with the card repository and with app
 * navigation. init stores the application context and observes the DeviceCardBase singleton's card
 * LiveData on a serial observer. It also registers an app-switch observer limited to three
 * activity names in two packages. When one of those activities is entered, a DispatchTask2 with
 * code 26 is queued on the serial executor. init must run before either path can fire, because it
 * does all the registration.
 */
package app.devicecard;

import android.content.Context;
import android.text.TextUtils;

import app.async.ThreadUtils;
import app.device3.DeviceCard;
import app.device3.DeviceCardBase;
import app.dispatch.DispatchTask2;
import app.feature.FeatureModule;
import app.async.LiveDataHelper;
import app.melody.dispatch.ObserverDispatcher;

import com.oplus.melody.common.addon.MelodyAppEnterInfo;
import com.oplus.melody.common.addon.MelodyAppExitInfo;
import com.oplus.melody.common.addon.MelodyAppSwitchManager;
import com.oplus.melody.common.addon.MelodyOnAppSwitchObserver;
import com.oplus.melody.common.util.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Optional;

public final class DeviceCardManager extends FeatureModule {
    public DeviceCardBase deviceHelper;
    public Context context;
    public final HashMap<String, DeviceCard> cardMap = new HashMap<>();

    /**
     * A single observer instance is created with the manager and is registered once in init.
     */
    public final AppSwitchObserver appSwitchObserver = new AppSwitchObserver();

    public final class AppSwitchObserver implements MelodyOnAppSwitchObserver {
        public final DeviceCardManager owner = DeviceCardManager.this;

        @Override
        public void onAppEnter(MelodyAppEnterInfo info) {
        }

        @Override
        public void onAppExit(MelodyAppExitInfo info) {
        }

        @Override
        public void onActivityEnter(MelodyAppEnterInfo info) {
            if (LogUtil.isDebug()) {
                LogUtil.d("DeviceCardManager", "onActivityEnter , info = " + info);
            }
            // The name check repeats the three activity names given at registration, so an enter
            // event for any other target is ignored here too.
            if (TextUtils.equals(info.getTargetName(), "o7.e") ||
                    TextUtils.equals(info.getTargetName(), "com.oplus.melody.onespace.OneSpaceDetailActivity") ||
                    TextUtils.equals(info.getTargetName(),
                            "com.heytap.headset.component.mydevicelist.MyDeviceListActivityForCombine")) {
                // The work is handed to the serial executor rather than run inline in the
                // callback.
                ThreadUtils.ThreadHolder.serialToken.execute(new DispatchTask2(this, 26));
            }
        }

        @Override
        public void onActivityExit(MelodyAppExitInfo info) {

        }
    }

    @Override
    public void init(Context context) {
        // Only the application context is kept, so the module does not hold on to the caller's
        // activity or service context.
        this.context = context.getApplicationContext();

        deviceHelper = DeviceCardBase.getInstance();
        // With no card repository instance, nothing is observed.
        Optional.ofNullable(deviceHelper)
                .map(DeviceCardBase::getCardLiveData)
                .ifPresent(cards -> LiveDataHelper.observeForeverOnSerial(cards, new ObserverDispatcher(this, 13)));

        // The first list restricts events to the three activity names, and the second restricts
        // them to the two packages.
        MelodyAppSwitchManager.INSTANCE.registerAppSwitchObserver(this.context, appSwitchObserver,
                Arrays.asList("o7.e", "com.oplus.melody.onespace.OneSpaceDetailActivity",
                        "com.heytap.headset.component.mydevicelist.MyDeviceListActivityForCombine"),
                Arrays.asList("com.oplus.melody", "com.heytap.headset"));
    }
}
