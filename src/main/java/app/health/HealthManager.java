/*
 * Runs the health feature. It lazily creates one health module per known name, caches it in a
 * concurrent map, and hands it to HealthMessageListener, which routes incoming RPC messages by
 * their cid. init observes the earphone repository's disconnected LiveData through an
 * ObserverDispatcher. terminate clears the module cache, detaches that observer, removes the
 * listener from RpcSharedState.pendingMessages under the list's own lock, and then calls the
 * superclass terminate. Any module looked up after terminate is built again from scratch.
 */
package app.health;

import android.content.Context;

import app.async.ErrorFactory;
import app.async.LiveDataHelper;
import app.async.LiveDataRecord;
import app.feature.FeatureModule;
import app.melody.dispatch.ObserverDispatcher;
import app.rpc.security.RpcSharedState;

import com.oplus.melody.alive.component.health.module.BaseHealthModule;
import com.oplus.melody.alive.component.health.module.HealthActivityDetectModule;
import com.oplus.melody.alive.component.health.module.HealthCalibrationModule;
import com.oplus.melody.alive.component.health.module.HealthHistoryDataModule;
import com.oplus.melody.alive.component.health.module.HealthNotificationModule;
import com.oplus.melody.alive.component.health.module.HealthSettingsModule;
import com.oplus.melody.alive.component.health.module.MelodyInfoModule;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class HealthManager extends FeatureModule {
  /**
   * Created once per manager and holds a reference back to it; terminate removes this same
   * instance from the shared pending list.
   */
  public final HealthMessageListener messageListener = new HealthMessageListener(this);
  /**
   * Keyed by module name; getModule reads and fills it and terminate empties it.
   */
  public final ConcurrentHashMap moduleCache = new ConcurrentHashMap();

  /**
   * Null before init and again after terminate; terminate uses it to detach the observer.
   */
  public LiveDataRecord<EarphoneDTO> earphoneSubscription;

  public final BaseHealthModule getModule(String moduleName) {
    ConcurrentHashMap healthModules = this.moduleCache;
    // Fast path: a cached module is returned without creating anything.
    BaseHealthModule module = (BaseHealthModule) healthModules.get(moduleName);
    if (module == null) {
      BaseHealthModule healthSettingsModule;
      switch (moduleName) {
        case "HealthCalibrationModule":
          healthSettingsModule = new HealthCalibrationModule();
          break;
        case "HealthActivityDetectModule":
          healthSettingsModule = new HealthActivityDetectModule();
          break;
        case "MelodyInfoModule":
          healthSettingsModule = new MelodyInfoModule();
          break;
        case "HealthSettingsModule":
          healthSettingsModule = new HealthSettingsModule();
          break;
        case "HealthNotificationModule":
          healthSettingsModule = new HealthNotificationModule();
          break;
        case "HealthHistoryDataModule":
          healthSettingsModule = new HealthHistoryDataModule();
          break;
        default:
          // A name outside the six cases throws the exception built by ErrorFactory with code 0,
          // and nothing is cached.
          throw ErrorFactory.newException(0, "getHealthModule unknown ".concat(moduleName));
      }
      // Two threads can both miss the cache and each build a module; putIfAbsent keeps whichever
      // was stored first and the other instance is dropped, so every caller gets the same module
      // for a name.
      BaseHealthModule existing =
          (BaseHealthModule) healthModules.putIfAbsent(moduleName, healthSettingsModule);
      return existing != null ? existing : healthSettingsModule;
    }
    return module;
  }

  @Override
  public final void init(Context context) {
    EarphoneRepository2 companion = EarphoneRepository2.getInstance();
    ObserverDispatcher observerDispatcher = new ObserverDispatcher(this, 15);
    LiveDataRecord<EarphoneDTO> liveDataRecord =
        LiveDataHelper.observeForeverOnSerial(companion.getDisconnectedLiveData(),
            observerDispatcher);
    // Kept so that terminate can remove the observer again.
    this.earphoneSubscription = liveDataRecord;
  }

  @Override
  public final void terminate() {
    this.moduleCache.clear();
    LiveDataRecord<EarphoneDTO> earphoneSubscription = this.earphoneSubscription;
    // The field is cleared before removeObserver, so a second terminate finds null and skips the
    // removal.
    this.earphoneSubscription = null;
    if (earphoneSubscription != null) {
      earphoneSubscription.removeObserver();
    }
    HealthMessageListener listener = this.messageListener;
    LogUtil.debug("HealthApiHelper", "removeMsgListener");
    ArrayList list = RpcSharedState.pendingMessages;
    // Locks on the list itself, so this removal is serialized with any other code that
    // synchronizes on the same list.
    synchronized (list) {
      list.remove(listener);
    }
    // The superclass terminate runs last, after this manager's own resources are released.
    super.terminate();
  }
}
