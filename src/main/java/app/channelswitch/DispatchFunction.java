/*
 * Packs many unrelated one-argument callbacks into one Function1 and picks the body by kind. Each
 * branch casts the captured target and extra to the types it needs, and treats p1 as the value
 * handed in at call time. Branches either pass the value on to a static handler, update a view
 * model or LiveData, start background work, or build a CompletableFuture or SharedPreferences for
 * the caller to continue with. If kind does not match the captured objects, the first cast throws
 * a ClassCastException.
 */
package app.channelswitch;

import app.dispatch.DispatchTask;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import carousel.EquipmentCarouselService;
import carousel.EquipmentCarouselRepositoryImpl;

import app.melody.ZipConfigUtils;
import app.melody.MelodyPreferencesGetter;
import app.melody.CachedSharedPreferences;
import app.cardconfig.ProductCardConfig;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import app.dialog.AlertDialogBuilder;

import com.heytap.headset.HeyMelodyApplication;
import com.heytap.headset.R;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.personaldress.CustomDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.ui.component.control.guide.WelleVelViewModel;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;
import com.oplus.melody.ui.component.detail.dress.PersonalDressItem;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;
import com.oplus.melody.ui.component.detail.zendedex.HeadSetZendeDexVM;
import com.oplus.melody.ui.component.detail.weardetection.ChannelSwitchItem;

import app.melody.task.RetryHandler;
import app.melody.task.WhitelistRepository;
import wellevel.EarResInfo;
import app.ui.attrs3.MelodyUiUtils;
import app.track2.TrackUtils;
import app.ui2.DialogClickHandler;
import app.callbacks2.ClickDispatcher;
import app.async.LiveDataHelper;
import app.async.ErrorFactory;
import ui.control.guide.WelleVelSoundStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

/** Single function object whose body is selected by {@code kind}. */
public final class DispatchFunction implements Function1 {
    /**
     * Selects the branch in invoke. Values 0 to 8 and 17 to 19 have their own case, and any other value
     * runs the default branch, which expects target to be a String address and extra a
     * SpeechPerceptionFragment.
     */
    public final int kind;
    /**
     * This is the main captured object, and its type depends on kind: a view model, a repository,
     * the application, a LiveData, a String flag, or a String address in the default branch.
     */
    public final Object target;
    /**
     * This is the second captured object, cast per branch like target. It may be a view model, a
     * LiveData, a preferences file name, an address, a BooleanRef, a status code or a Fragment.
     */
    public final Object extra;
    public DispatchFunction(int kind, Object target, Object extra) { this.kind = kind; this.target = target; this.extra = extra; }

    @Override
    public final Object invoke(Object p1) {
        // Only the default branch assigns this, once it finds the hosting Activity. It stays null
        // in every other case.
        Activity activity = null;
        switch (kind) {
            // The new ChannelSwitchVo arrives as p1, and whatever the item's handler returns is
            // passed back unchanged.
            case 0: return ChannelSwitchItem.onChannelSwitchChanged((ChannelSwitchItem)target, (MoreSettingViewModel)extra, (ChannelSwitchVo)p1);
            case 1: {
                PersonalDressRepository repository = PersonalDressRepository.Companion.getInstance();
                PersonalDressDetailViewModel model = (PersonalDressDetailViewModel)target;
                String address = model.address;
                PersonalDressDTO.PersonalDressData data = (PersonalDressDTO.PersonalDressData)extra;
                String themeId = data.getThemeId();
                // The carousel is queried again only when updateDress returns true. The theme is
                // selected in the view model whether or not the update succeeded.
                if (repository.updateDress(address, themeId, true, false)) {
                    EquipmentCarouselService.Companion.getInstance().queryEquipmentCarousel(-1, model.address);
                }
                String selectedThemeId = data.getThemeId();
                model.selectTheme(selectedThemeId);
                return Unit.INSTANCE;
            }
            case 2: return PersonalDressItem.onCheckedChanged((PersonalDressItem)target, (MediatorLiveData)extra, (Boolean)p1);
            case 3: {
                List list = (List)p1;
                LiveData custom = (LiveData)extra;
                // The custom dress value is read at call time, so it is null if the LiveData has
                // not been given a value yet.
                CustomDressDTO dto = (CustomDressDTO)custom.getValue();
                CarouselDressEditViewModel model = (CarouselDressEditViewModel)target;
                model.updateDressList(list, dto, model.selectedDressList);
                return Unit.INSTANCE;
            }
            case 4: {
                // The LiveData is returned as soon as the task is handed to the common pool,
                // without waiting for it. The task gets the repository, the String in extra, this
                // LiveData and the tag 4.
                MutableLiveData liveData = new MutableLiveData<>();
                Executor executor = ForkJoinPool.commonPool();
                executor.execute(new DispatchTask(
                        (EquipmentCarouselRepositoryImpl) target,
                        (String) extra, liveData, 4));
                return liveData;
            }
            case 5: {
                List list = (List)p1;
                RetryHandler handler = (RetryHandler)target;
                WhitelistContentDO wcdo = handler.whitelistContent.getValue();
                // When no whitelist content is loaded yet, the incoming list is dropped and
                // nothing is set.
                if (wcdo != null) {
                    WhitelistContentDO wcdo2 = RetryHandler.mergeWhitelist(wcdo, list);
                    MutableLiveData wrapListener = (MutableLiveData)extra;
                    wrapListener.setValue(wcdo2);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                // p1 names the encrypted preferences file. extra names the plain file, whose
                // contents are migrated into the encrypted one and which is also the fallback.
                String key = (String)p1;
                int i = 1;
                while (true) {
                    HeyMelodyApplication app = (HeyMelodyApplication)target;
                    String name = (String)extra;
                    SharedPreferences sp;
                    // At most two attempts are made, with i at 1 and then 2. A second failure
                    // leaves i at 3, and the code falls through to plain, unencrypted preferences.
                    if (i < 3) {
                        ConcurrentHashMap<String, SharedPreferences> map = MelodyPreferencesGetter.preferencesCache;
                        try {
                            SharedPreferences prefs = EncryptedSharedPreferences.create(key, MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), app,
                                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                            MelodyPreferencesGetter.migrateSharedPreferences(app, name, (EncryptedSharedPreferences) prefs);
                            sp = new CachedSharedPreferences((EncryptedSharedPreferences) prefs);
                        } catch (Throwable ex) {
                            Throwable throwable = ex;
                            if (throwable != null) {
                                LogUtil.error("MelodyAndroidPreferencesGetter",
                                        "getEncryptedPreferences create retryCount: " + i, throwable);
                                LogUtil.recordError(throwable.toString());
                                TrackUtils.ensureServiceReady();
                            }
                            // The encrypted file is deleted before i is raised, so the next
                            // attempt does not reopen the same file.
                            app.deleteSharedPreferences(key);
                            ++i;
                            continue;
                        }
                        // On success, migration has already run, and the encrypted store is
                        // wrapped in CachedSharedPreferences.
                        return sp;
                    }
                    return app.getSharedPreferences(name, 0);
                }
            }
            case 7: {
                SetCommandStatusDTO dto = (SetCommandStatusDTO)p1;
                LogUtil.debug("GameSetViewModel", "safeCloseGameSound main setResult:" + dto.getSetCommandStatus());
                // When the earlier command reports status 0, the game mode request is chained on.
                // Any other status is wrapped in a future that is already complete, so the caller
                // always gets a CompletableFuture.
                if (dto.getSetCommandStatus() == 0) {
                    String address = (String)extra;
                    return EarphoneRepository2.getInstance().setGameModeStatus(address, 6, true, false);
                }
                CompletableFuture<SetCommandStatusDTO> future = new CompletableFuture<>();
                future.complete(dto);
                return future;
            }
            case 8: {
                MutableLiveData liveData = (MutableLiveData)target;
                Ref.BooleanRef flag = (Ref.BooleanRef)extra;
                long start = SystemClock.uptimeMillis();
                Object value = liveData.getValue();
                // The value is set when the flag is true or when p1 differs from the current value
                // by equals, and the flag is then cleared. For example, with current value "a" and
                // the flag false, p1 "a" is skipped, p1 "b" is set, and null followed by null is
                // skipped.
                if (flag.element || (value == null && p1 != null) || (value != null && !value.equals(p1))) {
                    flag.element = false;
                    LiveDataHelper.setValueOnMain(liveData, p1);
                }
                // Timing starts before the comparison, so the logged time covers both the check
                // and the set.
                app.async.LiveDataHelperKt.logSlowCall(start, "distinctUntilChanged", p1);
                return Unit.INSTANCE;
            }
            case 17: {
                WelleVelViewModel model = (WelleVelViewModel)extra;
                ProductCardConfig config = ZipConfigUtils.parseConfig((File)p1, ProductCardConfig.class);
                // A target of "N" selects the single detail image. Any other value, null included,
                // loads the left and right images.
                if ("N".equals((String)target)) {
                    File detailFile = MelodyUiUtils.getResourceFile(AppContextHolder.context, config.getDetailImageRes(), config.getRootPath());
                    // A resource file that cannot be found gives a null path instead of an error.
                    String detailPath = detailFile != null ? detailFile.getAbsolutePath() : null;
                    model.earResData.updateValue(new EarResInfo(null, null, detailPath));
                } else {
                    File leftFile = MelodyUiUtils.getResourceFile(AppContextHolder.context, config.getLeftImageRes(), config.getRootPath());
                    String leftPath = leftFile != null ? leftFile.getAbsolutePath() : null;
                    File rightFile = MelodyUiUtils.getResourceFile(AppContextHolder.context, config.getRightImageRes(), config.getRootPath());
                    String rightPath = rightFile != null ? rightFile.getAbsolutePath() : null;
                    model.earResData.updateValue(new EarResInfo(leftPath, rightPath, null));
                }
                return Unit.INSTANCE;
            }
            case 18: {
                // Playback is paused only when p1 is true and guideVisible is not TRUE, which also
                // covers a null guideVisible.
                if ((Boolean)p1 && !Intrinsics.areEqual(((WelleVelViewModel)target).guideVisible, Boolean.TRUE)) {
                    WelleVelSoundStatus.Companion.pausePlay();
                }
                return Unit.INSTANCE;
            }
            // On failure or a null result, logs the status and posts extra into zendeDexState.
            // The dto is returned unchanged either way, including null.
            case 19: {
                SetCommandStatusDTO dto = (SetCommandStatusDTO)p1;
                if (dto == null || dto.getSetCommandStatus() != 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("set SPATIAL_TYPE_CLOSED state: ");
                    Integer code = (dto != null) ? dto.getSetCommandStatus() : null;
                    // A null dto gives a null code, which String.valueOf prints as "null", so the
                    // log reads "set SPATIAL_TYPE_CLOSED state: null".
                    sb.append(String.valueOf(code));
                    String msg = sb.toString();
                    LogUtil.verbose("HeadSetZendeDexVM", msg);
                    Integer val = (Integer)extra;
                    LiveDataHelper.postValue(((HeadSetZendeDexVM)target).zendeDexState, val);
                }
                return dto;
            }
            default: {
                EarphoneDTO dto = (EarphoneDTO)p1;
                WhitelistRepository repo = WhitelistRepository.getInstance();
                String addr = (String)target;
                // An entry is kept only when it equals "voiceCommand" and the earphone reports
                // voice command status 1. With any other status the list ends up empty.
                Iterable all = WhitelistUtils.getFeatureList("speechPerception", repo.loadConfig(addr));
                List filtered = new ArrayList();
                for (Object item : all) {
                    String s = (String)item;
                    if (Intrinsics.areEqual(s, "voiceCommand") &&
                            dto.getVoiceCommandStatus() == 1) {
                        filtered.add(item);
                    }
                }
                Fragment fragment = (Fragment)extra;
                Context context = fragment.getContext();
                CompletableFuture<Boolean> future = new CompletableFuture<>();
                Activity resolved = null;
                // If the fragment has no context, ctx is null, the loop is skipped and the future
                // fails below.
                Context ctx = context;
                // Unwrap the context until the hosting activity is found.
                while (ctx instanceof ContextWrapper) {
                    // The search stops at the first Activity in the wrapper chain. A context that
                    // is not a ContextWrapper ends the search with no activity.
                    if (Activity.class.isInstance(ctx)) {
                        if (ctx instanceof Activity) {
                            resolved = (Activity)ctx;
                            activity = resolved;
                        }
                        break;
                    }
                    ctx = ((ContextWrapper)ctx).getBaseContext();
                }
                // A finishing or destroyed activity is treated like a missing one, so no dialog is
                // shown on a window that is going away.
                if (activity != null && !resolved.isFinishing() && !resolved.isDestroyed()) {
                    // With voice command active, the future is given to both button handlers and
                    // the dialog is made non-cancelable. Otherwise the future completes with TRUE
                    // at once.
                    if (filtered.contains("voiceCommand")) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(context);
                        builder.setPositiveButton(R.string.melody_ui_dialog_ok,
                                new DialogClickHandler(2, fragment, future, addr));
                        builder.setNegativeButton(R.string.melody_common_cancel, new ClickDispatcher(future, 18));
                        builder.setTitle(R.string.melody_ui_dialog_title_hint_for_channelswitch);
                        builder.setMessage(R.string.melody_ui_dialog_message_hint_for_channelswitch);
                        builder.setCancelable(false).show();
                    } else {
                        future.complete(Boolean.TRUE);
                    }
                } else {
                    future.completeExceptionally(ErrorFactory.createException(0,
                            "activity is not alive"));
                }
                // The future is returned at once, so callers chain on it instead of blocking until
                // the dialog is answered.
                return future;
            }
        }
    }
}
