/*
 * Puts nine two-argument callbacks behind one Function2, picked by kind; target and extra hold
 * context whose types differ by kind. Most kinds take a result and a Throwable and treat a
 * non-null Throwable as failure. They complete futures, update view models, or update fragment and
 * activity UI. Kinds 3 and 4 instead take a key and a cached value, and fall back to the backing
 * preferences when the cached value is null.
 */
package app.dispatch4;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import app.cardconfig.ProductCardConfig;
import theme.ColorResolver;
import app.device2.AISummaryFragment;
import app.device2.EarphoneDeviceInfo;
import app.melody.CachedSharedPreferences;
import app.sound.main.SoundMainFragment;
import app.soundsettings.SoundSettingsFragment;
import app.tutorial3.TutorialGuideMultiConnectFragment;
import app.ui.attrs3.MelodyUiUtils;

import com.garberex.appcompat.preference.COUIPreference;
import com.heytap.headset.HeyMelodyApplication;
import com.heytap.headset.R;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.SoundCacheCleanEvent;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel;
import com.oplus.melody.ui.component.detail.sound.main.SoundMainActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class MultiCompletionCallback implements Function2 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public MultiCompletionCallback(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // checked is read only by the default branch. fileExists stays null when defaultCover is
        // null, so the log then prints null.
        boolean checked = false;
        Boolean fileExists = null;
        switch (this.kind) {
            case 0:
                ProductCardConfig config = (ProductCardConfig) obj;
                Throwable throwable = (Throwable) obj2;
                Object pending = this.extra;
                Object detailModel = this.target;
                CompletableFuture completableFuture = (CompletableFuture) pending;
                // On success the config is stored on the view model before the future completes,
                // so code continuing from that future sees productConfig set. A failure passes the
                // throwable on unchanged.
                if (throwable == null) {
                    ((PersonalDressDetailViewModel) detailModel).productConfig = config;
                    completableFuture.complete(1);
                } else {
                    completableFuture.completeExceptionally(throwable);
                }
                return Unit.INSTANCE;
            case 1:
                File file = (File) obj;
                Throwable throwable2 = (Throwable) obj2;
                // Errors are only logged. A non-null file is still cached under the key in extra
                // even when a throwable also arrived.
                if (throwable2 != null) {
                    LogUtil.error("PersonalDressDetailViewModel", "getPreviewToneSource", throwable2);
                }
                if (file != null) {
                    ((PersonalDressDetailViewModel) this.target).tonePreviewFiles.put((String) this.extra, file);
                }
                return Unit.INSTANCE;
            case 2:
                ProductCardConfig config2 = (ProductCardConfig) obj;
                Throwable throwable3 = (Throwable) obj2;
                Object editModel = this.target;
                Object coverFuture = this.extra;
                CarouselDressEditViewModel carouselDressEditViewModel = (CarouselDressEditViewModel) editModel;
                // A null config leaves the previous defaultCover in place, and that older value is
                // still what completes the future.
                if (config2 != null) {
                    HeyMelodyApplication context = AppContextHolder.context;
                    // If the application context was never set, this throws instead of resolving
                    // the cover file.
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    carouselDressEditViewModel.defaultCover = MelodyUiUtils.getResourceFile(context, config2.getBoxImageRes(), config2.getRootPath());
                }
                // Records whether the config was missing, for the log line below.
                boolean sourceIsNull = config2 == null;
                File file2 = carouselDressEditViewModel.defaultCover;
                if (file2 != null) {
                    fileExists = Boolean.valueOf(file2.exists());
                }
                LogUtil.debug("CarouselDressEditViewModel", "requestDefaultCover complete source==null:" + sourceIsNull + " fileExist:" + fileExists);
                ((CompletableFuture) coverFuture).complete(carouselDressEditViewModel.defaultCover);
                return Unit.INSTANCE;
            case 3:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "k");
                // A null cached value falls back to the backing preferences, with extra as the
                // default set. A non-null value is returned as-is, without reading the
                // preferences.
                if (obj2 == null) {
                    obj2 = ((CachedSharedPreferences) this.target).delegate.getStringSet(str, (Set) this.extra);
                }
                return obj2;
            case 4:
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "k");
                // Same fallback as kind 3, for a single string with extra as its default.
                return obj2 == null ? ((CachedSharedPreferences) this.target).delegate.getString(str2, (String) this.extra) : obj2;
            case 5:
                Boolean bool = (Boolean) obj;
                Throwable th = (Throwable) obj2;
                Object tutorialFragment = this.target;
                Object rootView = this.extra;
                // The support text is shown only when there is no error, omsSupported is set on
                // the fragment and the result is true; otherwise the view is left as it was.
                if (th == null && ((TutorialGuideMultiConnectFragment) tutorialFragment).omsSupported && bool.booleanValue()) {
                    TextView textView = (TextView) ((View) rootView).findViewById(R.id.tv_oms_support);
                    textView.setVisibility(0);
                    textView.setText(R.string.melody_ui_tutorial_oms_support);
                }
                return Unit.INSTANCE;
            case 6:
                Boolean flag = (Boolean) obj;
                Throwable throwable4 = (Throwable) obj2;
                SoundMainActivity activity = (SoundMainActivity) this.target;
                // An error or a false result skips the fragment and calls showLoadState(3)
                // instead.
                if (throwable4 == null && flag.booleanValue()) {
                    activity.showLoadState(1);
                    Intent intent = activity.getIntent();
                    Bundle extras;
                    // The activity's own intent extras are reused, so the fragment receives them
                    // plus the ZenModeInfo serialized to JSON under resZipConfig. A missing intent
                    // or missing extras starts from an empty Bundle.
                    if (intent == null || (extras = intent.getExtras()) == null) {
                        extras = new Bundle();
                    }
                    extras.putString("resZipConfig", JsonUtils.toJson((ZenModeInfo) this.extra));
                    // An existing fragment found under fragmentTag is reused and given the new
                    // arguments; otherwise a SoundMainFragment is created through the fragment
                    // factory.
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(activity.fragmentTag);
                    if (fragment == null) {
                        androidx.fragment.app.FragmentFactory factory = activity.getSupportFragmentManager().getFragmentFactory();
                        fragment = factory.instantiate(activity.getClassLoader(), SoundMainFragment.class.getName());
                        Intrinsics.checkNotNullExpressionValue(fragment, "instantiate(...)");
                    }
                    fragment.setArguments(extras);
                    androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // commitAllowingStateLoss lets the replace go ahead even after the activity
                    // has saved its state, at the cost of losing the change if that state is later
                    // restored.
                    fragmentManager.beginTransaction().replace(2131297159, fragment, activity.fragmentTag).commitAllowingStateLoss();
                } else {
                    activity.showLoadState(3);
                }
                return Unit.INSTANCE;
            case 7:
                Long cacheSize = (Long) obj;
                Throwable throwable6 = (Throwable) obj2;
                // A null size without a throwable also ends here, and the log then receives a null
                // throwable.
                if (throwable6 != null || cacheSize == null) {
                    LogUtil.error("SoundSettingsFragment", "updateCachePreference", throwable6);
                    return Unit.INSTANCE;
                }
                LogUtil.debug("SoundSettingsFragment", "updateCachePreference cacheSize = " + cacheSize);
                // Cache size in megabytes
                String sizeText = new DecimalFormat("#.##").format(Float.valueOf(cacheSize.longValue() / 1.048576E06F));
                // hasCache is false exactly when the formatted text is "0", so a cache of a few
                // kilobytes counts as empty.
                boolean hasCache = !Intrinsics.areEqual(sizeText, "0");
                SoundSettingsFragment settingsFragment = (SoundSettingsFragment) this.target;
                settingsFragment.hasCache = hasCache;
                Preference summaryPreference = settingsFragment.cachePreference;
                if (summaryPreference != null) {
                    summaryPreference.setSummary(sizeText + " MB");
                }
                // A clean state of 1 takes precedence over hasCache. The three branches differ
                // only in the color attribute and the string resource they set on the preference.
                if (((SoundCacheCleanEvent) this.extra).getCleanState() == 1) {
                    COUIPreference colorPreference = settingsFragment.cachePreference;
                    if (colorPreference != null) {
                        colorPreference.setAssignmentColor(ColorResolver.getAttrColor(settingsFragment.getActivity(), 2130969155));
                    }
                    COUIPreference assignmentPreference = settingsFragment.cachePreference;
                    if (assignmentPreference != null) {
                        // Each branch reads the global context and throws if it was never set. A
                        // missing cachePreference skips the update silently.
                        Context appContext = AppContextHolder.context;
                        if (appContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        assignmentPreference.setAssignment(appContext.getString(2131887989));
                    }
                } else if (settingsFragment.hasCache) {
                    COUIPreference colorPreference = settingsFragment.cachePreference;
                    if (colorPreference != null) {
                        colorPreference.setAssignmentColor(ColorResolver.getAttrColor(settingsFragment.getActivity(), 2130969158));
                    }
                    COUIPreference assignmentPreference = settingsFragment.cachePreference;
                    if (assignmentPreference != null) {
                        Context appContext = AppContextHolder.context;
                        if (appContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        assignmentPreference.setAssignment(appContext.getString(2131887990));
                    }
                } else {
                    COUIPreference colorPreference = settingsFragment.cachePreference;
                    if (colorPreference != null) {
                        colorPreference.setAssignmentColor(ColorResolver.getAttrColor(settingsFragment.getActivity(), 2130969155));
                    }
                    COUIPreference assignmentPreference = settingsFragment.cachePreference;
                    if (assignmentPreference != null) {
                        Context appContext = AppContextHolder.context;
                        if (appContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        assignmentPreference.setAssignment(appContext.getString(2131887993));
                    }
                }
                return Unit.INSTANCE;
            default:
                Boolean bool2 = (Boolean) obj;
                Throwable throwable5 = (Throwable) obj2;
                Object summaryTarget = this.target;
                Object deviceInfo = this.extra;
                AISummaryFragment aISummaryFragment = (AISummaryFragment) summaryTarget;
                // On error the switch is forced off after logging. A switch preference that was
                // never assigned throws instead.
                if (throwable5 != null) {
                    LogUtil.error("AISummaryFragment", "get accessibilityAssistantNoticeAccepted status error", throwable5);
                    TwoStatePreference twoStatePreference = aISummaryFragment.mAISummarySwitchPreference;
                    if (twoStatePreference == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAISummarySwitchPreference");
                        throw null;
                    }
                    twoStatePreference.setChecked(false);
                } else {
                    // A true result checks the switch only when the device type is non-zero; a
                    // false result or type 0 leaves it unchecked.
                    if (bool2.booleanValue()) {
                        if (((EarphoneDeviceInfo) deviceInfo).getType() != 0) {
                            checked = true;
                        }
                        TwoStatePreference twoStatePreference2 = aISummaryFragment.mAISummarySwitchPreference;
                        if (twoStatePreference2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAISummarySwitchPreference");
                            throw null;
                        }
                        twoStatePreference2.setChecked(checked);
                        return Unit.INSTANCE;
                    }
                    TwoStatePreference twoStatePreference3 = aISummaryFragment.mAISummarySwitchPreference;
                    if (twoStatePreference3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAISummarySwitchPreference");
                        throw null;
                    }
                    twoStatePreference3.setChecked(false);
                }
                return Unit.INSTANCE;
        }
    }
}
