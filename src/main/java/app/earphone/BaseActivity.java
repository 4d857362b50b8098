/*
 * Shared base for the app's screens. In attachBaseContext it rescales the display density. In
 * onCreate it sets the layout from getLayoutResId, sets the root view's top margin and inset
 * handling, takes a BaseViewModel from the Koin root scope and binds the shared messenger service.
 * Later lifecycle callbacks forward pause and resume to that view model and keep an event listener
 * registered between onStart and onStop. Network registration lasts from onCreate to onDestroy.
 * Subclasses hook in through onPreSetup, getLayoutResId, onNetworkChanged and isPersonalDressPage,
 * and the theme flag read by hasThemeFlag decides phone mode and several window settings.
 */
package app.earphone;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArraySet;

import app.async.EventBus;
import app.async.MessengerClientHelper;
import app.connection.ActionDispatcher;
import app.dress.task.TaskRunnable;
import app.media.TaskDispatcher;
import app.melody.task.WhitelistRepository;
import app.noisereduction2.ActionConsumer;
import app.service.speech.NetworkStateObserver;
import custom.CustomFeatureManager;
import insets.TopMarginHelper;
import logging.LogHelper;
import mapper.ProductInfoMapper;
import model.holder.IntegerHolder;
import process.ProcessUtils;
import com.oplus.melody.R;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.DisplayUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.sound.playing.SoundPlayingActivity;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Uses the runtime subclass's simple name, so log lines name the concrete screen rather than
     * this base class.
     */
    public final String TAG = getClass().getSimpleName();
    public static int sCounter;
    public BaseViewModel mViewModel;
    public SparseArray<Object> mSparseCache;
    /**
     * The same instance is passed to register in onStart and to unregister in onStop, so
     * unregistering removes exactly what was added.
     */
    public final ActionConsumer mEventListener = new ActionConsumer(this, 2);

    /**
     * Reads one boolean attribute from the current theme, false when the theme doesn't set it, and
     * recycles the TypedArray before returning. onCreate calls this several times and isPhoneMode
     * is its negation.
     */
    public final boolean hasThemeFlag() {
        TypedArray obtainStyledAttributes = getTheme().obtainStyledAttributes(new int[]{2130970303});
        boolean flag = obtainStyledAttributes.getBoolean(0, false);
        obtainStyledAttributes.recycle();
        return flag;
    }

    /**
     * The base only logs the new network type; BaseErrorActivity overrides this to retry after
     * connectivity returns.
     */
    public void onNetworkChanged(int networkType) {
        LogUtil.debug(TAG, ActionDispatcher.appendIndex(networkType, "onNetworkChanged "));
    }

    public void applyDefaultTopMargin() {
        applyTopMargin(R.id.root_layout, true);
    }

    /**
     * Finds the view in the current content view, so it must run after setContentView; a missing
     * view does nothing. Its layout params must be MarginLayoutParams or the cast throws. The top
     * margin is only written into the params object here, and the inset listener's setLayoutParams
     * call is what reapplies it.
     */
    public final void applyTopMargin(int viewId, boolean applyTop) {
        ViewGroup group = (ViewGroup) findViewById(viewId);
        if (group != null) {
            ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            if (applyTop) {
                marginLayoutParams.topMargin = TopMarginHelper.getTopMargin(this);
            }
            // On API 35 and later the inset listener is skipped when resolution switching is
            // enabled, except on the personal dress screen, which always gets it.
            if (Build.VERSION.SDK_INT >= 35) {
                if (!isPersonalDressPage() && DisplayUtils.isResolutionSwitchEnabled()) {
                    return;
                }
                ViewCompat.setOnApplyWindowInsetsListener(group, new InsetsListener(marginLayoutParams, group));
            }
        }
    }

    public void onPreSetup() {
    }

    /**
     * Compares the exact runtime class name, so subclasses of that screen don't match.
     */
    public boolean isPersonalDressPage() {
        // Named, not imported: the personal dress screen sits on top of this base class.
        return "com.oplus.melody.ui.component.detail.dress.PersonalDressActivity".equals(getClass().getName());
    }

    public boolean isPhoneMode() {
        return !hasThemeFlag();
    }

    /**
     * Picks the context the activity is built on. Whenever the chosen density differs from the
     * current one, a configuration context with rescaled dp widths replaces the original. Null
     * resources, configuration or metrics, or a density of -1, keep the original context.
     */
    @Override
    public void attachBaseContext(Context context) {
        Context targetContext;
        Configuration configuration;
        if (DeviceFeatureUtils.isDensityAdjustEnabled(context)) {
            Resources resources = context.getResources();
            if (resources == null || (configuration = resources.getConfiguration()) == null) {
                targetContext = context;
            } else {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics != null) {
                    // Dp sizes are rescaled by oldDensityDpi divided by the new density so the
                    // physical size in pixels stays the same.
                    int oldDensityDpi = configuration.densityDpi;
                    int initialDisplayDensity = DisplayUtils.getInitialDisplayDensity();
                    StringBuilder builder = new StringBuilder("getDefaultDisplayContext smallestScreenWidthDp = ");
                    builder.append(configuration.smallestScreenWidthDp);
                    builder.append(", screenWidthDp = ");
                    builder.append(configuration.screenWidthDp);
                    builder.append(", oldscreenHeightDp = ");
                    TaskDispatcher.appendValues(builder, configuration.screenHeightDp, ", oldDensityDpi = ", oldDensityDpi, ", getInitialDisplayDensity = ");
                    builder.append(initialDisplayDensity);
                    builder.append(", Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) = ");
                    builder.append(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
                    LogUtil.debug("DisplayUtils", builder.toString());
                    // Uses the shorter pixel side, so the result does not change with orientation.
                    // A result of -1 falls back to the initial display density, and if that is
                    // also -1 the context is left unchanged.
                    int densityForWidth = DisplayUtils.getDensityForWidth(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
                    if (densityForWidth == -1) {
                        densityForWidth = initialDisplayDensity;
                    }
                    if (densityForWidth == -1) {
                        StringBuilder invalidBuilder = LogMessageBuilder.build(densityForWidth, oldDensityDpi, "getDefaultDisplayContext invalid newDensityDpi = ", ", oldDensityDpi = ", ", screenWidthDp = ");
                        invalidBuilder.append(configuration.screenWidthDp);
                        invalidBuilder.append(", screenHeightDp = ");
                        invalidBuilder.append(configuration.screenHeightDp);
                        invalidBuilder.append(", getInitialDisplayDensity = ");
                        invalidBuilder.append(DisplayUtils.getInitialDisplayDensity());
                        invalidBuilder.append(", getDensityFromSwitch = ");
                        invalidBuilder.append(DisplayUtils.getDensityFromSwitch());
                        invalidBuilder.append(", widthPixels=");
                        invalidBuilder.append(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
                        LogUtil.warn("DisplayUtils", invalidBuilder.toString());
                        targetContext = context;
                    } else if (densityForWidth != oldDensityDpi) {
                        Configuration newConfiguration = new Configuration(configuration);
                        newConfiguration.densityDpi = densityForWidth;
                        // Worked example: smallest width 411dp at 420dpi and a new density of 480
                        // gives 172620 / 480 = 359. That is under 360, so the clamp picks 172620 /
                        // 360 = 479dpi, and a 411dp screen width becomes 172620 / 479 = 360dp.
                        // Each division truncates.
                        int scaledWidth = newConfiguration.smallestScreenWidthDp * oldDensityDpi;
                        int newSmallestWidth = scaledWidth / densityForWidth;
                        if (newSmallestWidth < 360) {
                            // Keep the smallest width at 360dp by lowering the density instead
                            int clampedDensity = scaledWidth / 360;
                            newConfiguration.densityDpi = clampedDensity;
                            newConfiguration.smallestScreenWidthDp = 360;
                            newConfiguration.screenWidthDp = (newConfiguration.screenWidthDp * oldDensityDpi) / clampedDensity;
                        } else {
                            newConfiguration.smallestScreenWidthDp = newSmallestWidth;
                            newConfiguration.screenWidthDp = (newConfiguration.screenWidthDp * oldDensityDpi) / densityForWidth;
                        }
                        // Only density and the two widths are rewritten; screenHeightDp is copied
                        // from the old configuration unchanged.
                        StringBuilder newBuilder = new StringBuilder("getDefaultDisplayContext smallestScreenWidthDp = ");
                        newBuilder.append(newConfiguration.smallestScreenWidthDp);
                        newBuilder.append(", screenWidthDp = ");
                        newBuilder.append(newConfiguration.screenWidthDp);
                        newBuilder.append(", screenHeightDp = ");
                        TaskDispatcher.appendValues(newBuilder, newConfiguration.screenHeightDp, ", oldDensityDpi = ", oldDensityDpi, ", newDensityDpi = ");
                        newBuilder.append(newConfiguration.densityDpi);
                        LogUtil.info("DisplayUtils", newBuilder.toString());
                        // The activity is attached to this derived context, whose resources use
                        // the rewritten configuration.
                        targetContext = context.createConfigurationContext(newConfiguration);
                    } else {
                        LogHelper.logValue(densityForWidth, "getDefaultDisplayContext same densityDpi = ", "DisplayUtils");
                        targetContext = context;
                    }
                } else {
                    targetContext = context;
                }
            }
        } else {
            // Taken when density adjustment is off for the passed context. targetContext starts as
            // the original, so every path that picks no new density keeps it.
            targetContext = context;
            Resources defaultResources = context.getResources();
            Configuration defaultConfiguration = null;
            if (defaultResources != null) {
                defaultConfiguration = defaultResources.getConfiguration();
                if (defaultConfiguration != null) {
                    DisplayMetrics defaultMetrics = defaultResources.getDisplayMetrics();
                    if (defaultMetrics != null) {
                        int currentDensityDpi = defaultConfiguration.densityDpi;
                        // The initial display density is the target unless a branch below picks a
                        // density for the width.
                        int targetDensity = DisplayUtils.getInitialDisplayDensity();
                        // Checked again, this time against the application context in
                        // AppContextHolder rather than the passed context.
                        if (DeviceFeatureUtils.isDensityAdjustEnabled(AppContextHolder.context)) {
                            targetDensity = DisplayUtils.getDensityForWidth(Math.min(defaultMetrics.widthPixels, defaultMetrics.heightPixels));
                        } else {
                            // Support is cached in a static on DisplayUtils, so the display modes
                            // are read at most once per process while the cache holds a value.
                            Boolean cachedSupport = DisplayUtils.sSupportResolutionSwitch;
                            boolean supportResolutionSwitch;
                            if (cachedSupport != null) {
                                supportResolutionSwitch = cachedSupport;
                            } else {
                                // Resolution switching is supported when the display offers more than one physical width
                                DisplayUtils.sSupportResolutionSwitch = Boolean.FALSE;
                                Display display = ((DisplayManager) context.getApplicationContext()
                                        .getSystemService("display")).getDisplay(0);
                                if (display != null) {
                                    Display.Mode[] supportedModes = display.getSupportedModes();
                                    // The set drops duplicates, e.g. two modes that are both 1080
                                    // pixels wide at different refresh rates count as one width,
                                    // which is not enough to enable switching.
                                    ArraySet<Integer> physicalWidths = new ArraySet<>(supportedModes.length);
                                    for (Display.Mode mode : supportedModes) {
                                        physicalWidths.add(mode.getPhysicalWidth());
                                    }
                                    LogUtil.info("DisplayUtils", "isSupportResolutionSwitch " + physicalWidths);
                                    DisplayUtils.sSupportResolutionSwitch = physicalWidths.size() > 1;
                                }
                                LogUtil.verbose("DisplayUtils", "isSupportResolutionSwitch " + DisplayUtils.sSupportResolutionSwitch);
                                supportResolutionSwitch = DisplayUtils.sSupportResolutionSwitch;
                            }
                            // The width-based density is used only when switching is supported and
                            // a switch density exists (not -1).
                            if (supportResolutionSwitch && DisplayUtils.getDensityFromSwitch() != -1) {
                                targetDensity = DisplayUtils.getDensityForWidth(Math.min(defaultMetrics.widthPixels, defaultMetrics.heightPixels));
                            } else {
                                // Otherwise a secure setting is read. A value of 2 attaches the
                                // original context and returns at once, which skips the rescale
                                // and the final super call, so attachBaseContext runs only once. A
                                // missing setting is logged and the initial display density stays
                                // the target.
                                try {
                                    int resolutionId = Settings.Secure.getInt(context.getContentResolver(), "oplus_customize_screen_resolution_adjust");
                                    LogUtil.debug("DisplayUtils", "resolutionId:" + resolutionId);
                                    if (resolutionId == 2) {
                                        super.attachBaseContext(targetContext);
                                        return;
                                    }
                                } catch (Settings.SettingNotFoundException e) {
                                    LogUtil.error("DisplayUtils", "get resolutionId", e);
                                }
                            }
                        }
                        if (targetDensity == -1) {
                            StringBuilder invalidBuilder = ActionDispatcher.appendTriple(targetDensity, "getDefaultDisplayContext invalid newDensityDpi = ", ", getInitialDisplayDensity = ");
                            invalidBuilder.append(DisplayUtils.getInitialDisplayDensity());
                            invalidBuilder.append(", getDensityFromSwitch = ");
                            invalidBuilder.append(DisplayUtils.getDensityFromSwitch());
                            invalidBuilder.append(", widthPixels=");
                            invalidBuilder.append(Math.min(defaultMetrics.widthPixels, defaultMetrics.heightPixels));
                            LogUtil.warn("DisplayUtils", invalidBuilder.toString());
                        } else if (targetDensity != currentDensityDpi) {
                            Configuration scaledConfiguration = new Configuration(defaultConfiguration);
                            scaledConfiguration.densityDpi = targetDensity;
                            scaledConfiguration.screenWidthDp = (scaledConfiguration.screenWidthDp * currentDensityDpi) / targetDensity;
                            scaledConfiguration.smallestScreenWidthDp = (scaledConfiguration.smallestScreenWidthDp * currentDensityDpi) / targetDensity;
                            StringBuilder newBuilder = new StringBuilder("getDefaultDisplayContext new smallestScreenWidthDp = ");
                            newBuilder.append(scaledConfiguration.smallestScreenWidthDp);
                            newBuilder.append(", screenWidthDp = ");
                            TaskDispatcher.appendValues(newBuilder, scaledConfiguration.screenWidthDp, ", oldDensityDpi = ", currentDensityDpi, ", newDensityDpi = ");
                            newBuilder.append(targetDensity);
                            LogUtil.info("DisplayUtils", newBuilder.toString());
                            targetContext = context.createConfigurationContext(scaledConfiguration);
                        } else {
                            LogHelper.logValue(targetDensity, "getDefaultDisplayContext same densityDpi = ", "DisplayUtils");
                        }
                    }
                }
            }
        }
        // Each path that did not return early reaches this single super call with either the
        // original or the rescaled context.
        super.attachBaseContext(targetContext);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogUtil.debug(this.TAG, "onConfigurationChanged newConfig = " + configuration);
    }

    /**
     * DeviceFeatureUtils.init and the onPreSetup hook run before super.onCreate, so subclasses can
     * prepare before the framework restores state. Themed screens also replace the window
     * transition with none.
     */
    @Override
    public void onCreate(Bundle bundle) {
        DeviceFeatureUtils.init(this);
        onPreSetup();
        if (hasThemeFlag()) {
            overridePendingTransition(0, 0);
        }
        super.onCreate(bundle);
        // Must come before the margin step, which looks up root_layout inside this content view.
        setContentView(getLayoutResId());
        // The sound playing screen is the only one that skips the default top margin.
        if (!(this instanceof SoundPlayingActivity)) {
            applyDefaultTopMargin();
        }
        if (DeviceFeatureUtils.getCustomVersion() > 0) {
            CustomFeatureManager.Holder.INSTANCE.attach(this);
        }
        // The view model is resolved from Koin's root scope with a parameter factory built from
        // this activity. If Koin has not been started, onCreate fails with IllegalStateException
        // instead of leaving mViewModel null.
        ProductInfoMapper parametersFactory = new ProductInfoMapper(this, 12);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(BaseViewModel.class);
        Koin container = GlobalContext.INSTANCE.getOrNull();
        if (container == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }
        this.mViewModel = (BaseViewModel) container.getScopeRegistry().getRootScope().get(viewModelClass, null, parametersFactory);
        // Orientation is set to 1 only for unthemed screens whose smallest width is under 610dp
        // and whose package name is not the one listed.
        if (!hasThemeFlag() && !"com.heytap.headset".equals(getPackageName()) && getResources().getConfiguration().smallestScreenWidthDp < 610 && (Build.VERSION.SDK_INT != 26 || !hasThemeFlag())) {
            setRequestedOrientation(1);
        }
        if (isPhoneMode()) {
            DisplayUtils.setLightStatusBar(this, true, true);
            DisplayUtils.setStatusBarColor(this, getColor(2131101211));
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    int systemUiVisibility = decorView.getSystemUiVisibility();
                    // -513 is the bitwise complement of 512, so the mask clears only the 512 flag.
                    // The decor view is updated only when that flag was actually set.
                    int visibility = systemUiVisibility & -513;
                    if (visibility != systemUiVisibility) {
                        decorView.setSystemUiVisibility(visibility);
                    }
                }
            }
        }
        // Both registrations are undone in onDestroy.
        NetworkStateObserver.register(this);
        MessengerClientHelper.INSTANCE.bindService(this);
    }

    /**
     * Decrements the messenger helper's shared bind count, and only the call that brings it to
     * zero unbinds the service connection. In that case, if no cleanup task exists and the process
     * name differs from the package name, a TaskRunnable is stored. Any stored cleanup task is
     * then posted to run 30 seconds later on the helper logger's handler.
     */
    @Override
    public void onDestroy() {
        MessengerClientHelper helper = MessengerClientHelper.INSTANCE;
        AtomicInteger bindCount = helper.getBindCount();
        if (bindCount.decrementAndGet() == 0) {
            Context applicationContext = getApplicationContext();
            applicationContext.unbindService(helper.getServiceConnection());
            if (helper.getCleanupTask() == null && !TextUtils.equals(applicationContext.getPackageName(), ProcessUtils.getProcessName(applicationContext))) {
                helper.setCleanupTask(new TaskRunnable(1));
            }
            Runnable stopRunnable = helper.getCleanupTask();
            if (stopRunnable != null) {
                MessengerClientHelper.logger.getHandler().postDelayed(stopRunnable, 30000L);
            }
        }
        // The logged count is the value after this screen's decrement.
        if (LogUtil.isDebugEnabled()) {
            LinkedList codes = helper.getPendingCodes();
            LogUtil.debug("MelodyMessengerClientHelper", "unbind id=" + MessengerClientHelper.pid + " count=" + bindCount + " codes=" + codes);
        }
        NetworkStateObserver.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Guarded because mViewModel is assigned only late in onCreate. The view model is paused
        // before super.onPause, and in onResume it is resumed after super.onResume.
        BaseViewModel baseViewModel2 = this.mViewModel;
        if (baseViewModel2 != null) {
            baseViewModel2.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseViewModel baseViewModel2 = this.mViewModel;
        if (baseViewModel2 != null) {
            baseViewModel2.onResume();
        }
    }

    @Override
    public void onStart() {
        // A whitelist request tagged with this screen's TAG is sent on every start, then the
        // listener subscribes to IntegerHolder events until onStop removes it.
        super.onStart();
        WhitelistRepository.getInstance().sendRequest(this.TAG);
        EventBus.registerTyped(IntegerHolder.class, this.mEventListener);
    }

    @Override
    public void onStop() {
        EventBus.unregister(this.mEventListener);
        super.onStop();
    }

    /**
     * Default layout; subclasses override it. applyDefaultTopMargin looks for root_layout in
     * whatever layout is returned and does nothing if it is absent.
     */
    public int getLayoutResId() {
        return 2131493245;
    }
}
