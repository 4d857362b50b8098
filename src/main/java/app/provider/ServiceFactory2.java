/*
 * Returns, on each invoke call, the object picked by the int type fixed at construction, so one
 * class can back many lazy initializers. Several types compare the package name with the current
 * process name and return a local or server implementation inside the default process and a client
 * implementation elsewhere. Other types return a session, an exception handler, a DAO, a
 * preferences object, a Messenger on a shared looper, an installation flag, the hash of the device
 * brand, objects found by reflection or a string resource. Types without their own case, such as
 * 0, 1, 5 or 17, take the default branch.
 */
package app.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.text.TextUtils;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.model.db.MelodyDatabase;
import com.oplus.melody.model.db.ProvisionalWhitelistDao;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryClientImpl;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressRepositoryClientImpl;
import com.oplus.melody.model.repository.sharedpreferences.SharedPreferencesRepositoryClientImpl;
import com.oplus.melody.model.repository.soundplay.SoundPlaySession;
import com.oplus.melody.model.util.ExceptionCatchHandler;

import app.bluetooth.BluetoothLocalRepository;
import app.bluetooth.BluetoothRemoteRepository;
import app.service.speech.SummaryHelper;
import app.service.speech.TranslationCallbackStub;
import update.AppUpdateReminder;
import update.AppUpdateRepositoryImpl;
import app.util.convert.BundleHelper;
import carousel.CarouselDressRepositoryImpl;
import data.prefs.SharedPreferencesRepository;
import app.headset.support.GeneralHelper;
import app.async.MessengerClientHelper;
import app.async.MessengerClientLiveData;
import app.async.ReplyCallback;
import process.ProcessUtils;
import kotlin.text.StringsKt;

import java.lang.reflect.Method;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ServiceFactory2 implements Function0 {
    /**
     * Not checked against the cases: any value without its own branch, including negatives,
     * reaches the default reflection lookup rather than failing.
     */
    public final int type;

    public ServiceFactory2(int i) {
        this.type = i;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 2: {
                Context context = AppContextHolder.context;
                if (context == null) {
                    // The Kotlin helper throws UninitializedPropertyAccessException when the
                    // application context is not yet set, so these types must not be requested
                    // before it is; the throw null that follows is never reached and only ends the
                    // branch for Java's flow analysis.
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // An app's default process is named after its package, so equal names select the
                // in-process implementation; in a secondary process, say com.example:remote for
                // package com.example, the names differ and the client implementation is returned.
                // Types 3, 4, 6 and 20 make the same choice with their own pair of classes.
                return TextUtils.equals(context.getPackageName(), ProcessUtils.getProcessName(context))
                        ? new PersonalDressRepositoryServerImpl()
                        : new PersonalDressRepositoryClientImpl();
            }
            case 3: {
                Context context = AppContextHolder.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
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
                return TextUtils.equals(context.getPackageName(), ProcessUtils.getProcessName(context))
                        ? new BluetoothLocalRepository()
                        : new BluetoothRemoteRepository();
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
                // Yields null when the database instance is null; the dao local is never assigned,
                // so it only supplies that null.
                return database != null ? database.provisionalWhitelistDao() : dao;
            }
            case 9:
                return new ExceptionCatchHandler();
            case 10: {
                String brand = Build.BRAND;
                String trimmed;
                String lowerBrand;
                // Trimming and lowering with Locale.ROOT makes the hash independent of padding,
                // case and the user's locale: a brand of " Abc " becomes "abc" before hashing. The
                // null check on the trimmed string never fails, so lowerBrand is null only when
                // Build.BRAND itself is null.
                if (brand != null && (trimmed = StringsKt.trim((CharSequence) brand).toString()) != null) {
                    lowerBrand = trimmed.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerBrand, "toLowerCase(...)");
                } else {
                    lowerBrand = null;
                }
                return ByteUtils.hash(lowerBrand);
            }
            case 11:
                // Type 11 yields null, so a null result from invoke does not by itself mean a
                // failure.
                return null;
            case 12:
                return MelodyAlivePreferencesHelper.getPreferences("melody-common-devices");
            case 13: {
                // Each call creates a fresh Handler and Messenger, but all of them dispatch on the
                // looper from MessengerClientHelper, where ReplyCallback handles the incoming
                // messages.
                Looper looper = MessengerClientHelper.INSTANCE.getLooper();
                ReplyCallback replyCallback = new ReplyCallback();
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
                    // The class is looked up by name and the manager fetched from a static factory
                    // method, hence invoke(null); when the class or method is absent, any
                    // exception is logged and the result is null.
                    shareAudioManager = Class.forName("com.oplus.bluetooth.OplusA2dpSharingManager")
                            .getMethod("getOplusA2dpSharingManager").invoke(null);
                } catch (Exception e) {
                    BundleHelper.logError("init ShareAudioManager error:", e.getMessage(), "ShareAudioHelper");
                    shareAudioManager = null;
                }
                // defaultValue stays false, so the logged flag is exactly shareAudioManager ==
                // null.
                GeneralHelper.logBoolean("init ShareAudioManager==null:", "ShareAudioHelper",
                        shareAudioManager == null ? true : defaultValue);
                return shareAudioManager;
            }
            case 16:
                // Kotlin's Unit singleton, returned where the caller expects no meaningful value.
                return Unit.INSTANCE;
            case 18:
                return AppContextHolder.context.getString(2131886628);
            case 20: {
                Context context = AppContextHolder.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Same process test as above: the default process gets AppUpdateReminder, other
                // processes get AppUpdateRepositoryImpl.
                return TextUtils.equals(context.getPackageName(), ProcessUtils.getProcessName(context))
                        ? new AppUpdateReminder()
                        : new AppUpdateRepositoryImpl();
            }
            case 22: {
                HeyMelodyApplication context = AppContextHolder.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // A new SummaryHelper is built on each call, bound to the application context.
                return new SummaryHelper(context);
            }
            case 23:
                return new TranslationCallbackStub();
            default: {
                Method method = null;
                try {
                    // Passing null as the parameter types looks up the no-argument overload;
                    // getThreadSession is not part of the public API, so setAccessible is needed
                    // before it can be invoked, and any Throwable during lookup or access leaves
                    // method null.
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
