package app.provider;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.Koin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.text.TextUtils;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.addon.MelodyBluetoothAdapter;
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.model.db.MelodyDatabase;
import com.oplus.melody.model.db.ProvisionalWhitelistDao;
import com.oplus.melody.model.repository.devicelist.DevicesRepositoryClientImpl$mDeviceList$2$1;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryClientImpl;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository2;
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressRepositoryClientImpl;
import com.oplus.melody.model.repository.sharedpreferences.SharedPreferencesRepositoryClientImpl;
import com.oplus.melody.model.repository.soundplay.SoundPlaySession;
import com.oplus.melody.model.util.ExceptionCatchHandler;

import app.bluetooth.BluetoothLocalRepository;
import app.bluetooth.BluetoothRemoteRepository;
import app.callbacks.ViewModelResultMapper;
import app.factory.ServiceFactory;
import app.player.PlayerRepositoryClientImpl;
import app.player.PlayerRepositoryImpl;
import app.service.speech.SummaryHelper;
import app.service.speech.TranslationCallbackStub;
import app.update.AppUpdateRepositoryClientImpl;
import update.AppUpdateRepositoryImpl;
import app.util.convert.BundleHelper;
import carousel.CarouselDressRepositoryImpl;
import data.prefs.SharedPreferencesRepository;
import org.koin.core.context.GlobalContext;
import org.koin.core.qualifier.QualifierKt;
import functions.FunctionCallback;
import app.headset.support.GeneralHelper;
import app.async.MessengerClientHelper;
import app.async.MessengerClientLiveData;
import messenger.ReflectionHelper;
import app.async.ReplyCallback;
import process.ProcessUtils;
import kotlin.jvm.internal.Reflection;
import text.KotlinStrings;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/**
 * Each invoke() builds the object chosen by type. Several cases give the main process an
 * in-process implementation and any other process a client.
 */
public final class ServiceFactory2 implements Function0 {
    public final int type;

    public ServiceFactory2(int i) {
        this.type = i;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return new ServiceProviders.Primary();
            case 1:
                return new ServiceProviders.Secondary();
            case 2: {
                Context context = AppContextHolder.context;
                if (context == null) {
                    // throw null is reached only if the call above returns, and then it throws
                    // NullPointerException.
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // The main process runs under the package name and gets the implementation. Any
                // other process gets the client.
                return TextUtils.equals(context.getPackageName(), ProcessUtils.getProcessName(context))
                        ? new PersonalDressRepository2()
                        : new PersonalDressRepositoryClientImpl();
            }
            case 3: {
                Context context = AppContextHolder.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // This uses the same main-process check as case 2.
                return TextUtils.equals(context.getPackageName(), ProcessUtils.getProcessName(context))
                        ? new CarouselDressRepositoryImpl()
                        : new CarouselDressRepositoryClientImpl();
            }
            case 4: {
                Context context = AppContextHolder.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // This uses the same main-process check as case 2.
                return TextUtils.equals(context.getPackageName(), ProcessUtils.getProcessName(context))
                        ? new BluetoothLocalRepository()
                        : new BluetoothRemoteRepository();
            }
            case 5: {
                ServiceFactory factory = new ServiceFactory(22);
                return new MessengerClientLiveData<>(28003, null, factory, null);
            }
            case 6: {
                Context context = AppContextHolder.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                return TextUtils.equals(context.getPackageName(), ProcessUtils.getProcessName(context))
                        ? new SharedPreferencesRepository()
                        : new SharedPreferencesRepositoryClientImpl();
            }
            case 7:
                return new SoundPlaySession();
            case 8: {
                HeyMelodyApplication context = AppContextHolder.context;
                ProvisionalWhitelistDao dao = null;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                MelodyDatabase database = MelodyDatabase.getInstance(context);
                // Returns null when no database instance is available.
                return database != null ? database.provisionalWhitelistDao() : dao;
            }
            case 9:
                return new ExceptionCatchHandler();
            case 10: {
                String brand = Build.BRAND;
                String trimmed;
                String lowerBrand;
                // The brand is trimmed and lowercased with Locale.ROOT, so the result does not
                // depend on the device locale. A null brand passes null through.
                if (brand != null && (trimmed = KotlinStrings.trim(brand).toString()) != null) {
                    lowerBrand = trimmed.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerBrand, "toLowerCase(...)");
                } else {
                    lowerBrand = null;
                }
                return FileCopyUtils.fromBrand(lowerBrand);
            }
            case 11:
                // Type 11 always yields null.
                return null;
            case 12:
                return MelodyAlivePreferencesHelper.getPreferences("melody-common-devices");
            case 13: {
                Looper looper = MessengerClientHelper.INSTANCE.getLooper();
                ReplyCallback replyCallback = new ReplyCallback();
                // Replies are handled by ReplyCallback on the helper's looper, not on the
                // caller's.
                Handler handler = new Handler(looper, replyCallback);
                return new Messenger(handler);
            }
            case 14: {
                HeyMelodyApplication context = AppContextHolder.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                return DeviceFeatureUtils.isAppInstalled(context, "com.heytap.accessory");
            }
            case 15: {
                boolean defaultValue = false;
                Object shareAudioManager;
                try {
                    // The manager is looked up by reflection. Any exception is logged and yields
                    // null.
                    shareAudioManager = ReflectionHelper.forClass("com.oplus.bluetooth.OplusA2dpSharingManager")
                            .invokeStatic("getOplusA2dpSharingManager");
                } catch (Exception e) {
                    BundleHelper.logError("init ShareAudioManager error:", e.getMessage(), "ShareAudioHelper");
                    shareAudioManager = null;
                }
                GeneralHelper.logBoolean("init ShareAudioManager==null:", "ShareAudioHelper",
                        shareAudioManager == null ? true : defaultValue);
                return shareAudioManager;
            }
            case 16:
                return Unit.INSTANCE;
            case 17:
                return MelodyBluetoothAdapter.getInstance();
            case 18:
                return AppContextHolder.context.getString(2131886628);
            case 19: {
                Koin koinApp = GlobalContext.INSTANCE.getOrNull();
                if (koinApp == null) {
                    // Koin must be started before this case runs.
                    throw new IllegalStateException("KoinApplication has not been started");
                }
                String[] names = {"heymelody_app", "melody_app", "alive", "app", "map_domestic", "mydevices", "track",
                        "collectlogs", "track_nearx", "diagnosis", "demo_beta", "demo_rc", "account", "triangle",
                        "renmezo", "oneshot", "spy", "ui"};
                ArrayList list = new ArrayList<>();
                // The bound 18 must equal names.length.
                for (int i = 0; i < 18; i++) {
                    FunctionCallback callback = (FunctionCallback) koinApp.getOrNull(
                            Reflection.getOrCreateKotlinClass(FunctionCallback.class), QualifierKt.named(names[i]), null);
                    // Scopes without a FunctionCallback are skipped, and the list keeps the order
                    // of names.
                    if (callback != null) {
                        list.add(callback);
                    }
                }
                return list;
            }
            case 20: {
                Context context = AppContextHolder.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                return TextUtils.equals(context.getPackageName(), ProcessUtils.getProcessName(context))
                        ? new AppUpdateRepositoryImpl()
                        : new AppUpdateRepositoryClientImpl();
            }
            case 21:
                return new ViewModelResultMapper();
            case 22: {
                HeyMelodyApplication context = AppContextHolder.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                return new SummaryHelper(context);
            }
            case 23:
                return new TranslationCallbackStub();
            case 24: {
                Context context = AppContextHolder.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                return TextUtils.equals(context.getPackageName(), ProcessUtils.getProcessName(context))
                        ? new PlayerRepositoryImpl()
                        : new PlayerRepositoryClientImpl();
            }
            case 25: {
                Type listType = new DevicesRepositoryClientImpl$mDeviceList$2$1().getType();
                Intrinsics.checkNotNullExpressionValue(listType, "getType(...)");
                return new MessengerClientLiveData<>(13001, null, listType);
            }
            default: {
                Method method = null;
                try {
                    // Any other type returns the SQLiteDatabase.getThreadSession Method, made
                    // accessible. getDeclaredMethod also finds non-public methods, and any
                    // Throwable, including an access refusal, yields null.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", null);
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                } catch (Throwable e) {
                    // Not available on this platform; null is returned.
                }
                return method;
            }
        }
    }
}
