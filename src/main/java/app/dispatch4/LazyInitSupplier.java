/*
 * Provides values on demand for many unrelated screens, with the kind given at construction
 * selecting what invoke does to the held source object. Kind 0 builds a MediatorLiveData that
 * merges six dress and device sources for a dress view model. Other kinds finish an activity,
 * build a dialog, return a string or inflater, or query a whitelist. Further kinds start a guarded
 * control-config download, or delegate to fragment or item methods. Each call of invoke does its
 * work anew; nothing is cached between calls.
 */
package app.dispatch4;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.about.AboutFragment;
import app.tasks.ErrorCallback;
import androidx.lifecycle.Transformations;
import app.async.ThreadUtils;
import app.cardconfig.ProductCardConfig;
import app.wellevel.Configurer;
import app.ui.multiconnection.DispatchingConsumer;
import app.dialog.AlertDialogBuilder;
import app.download.DownloadRepository;
import app.firmwareupgrade.FirmwareUpgradeFragment;
import app.playtone.AudioFocusListener;
import app.util.convert.BundleHelper;
import app.callback.MultiCallback;
import app.melody.DispatchFunction;
import app.model2.DeviceRepository;
import app.soundplaying.SoundPlayingFragment;
import app.zendedex.ZendeDexContentFragment;
import app.taplevel.TapLevelSettingFragment;
import app.tutorial.TutorialGuideFunctionsFragment;
import app.channelswitch.SwitchCallback;
import app.melody.task.RetryHandler;
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideImagesViewPagerActivity;
import com.oplus.melody.model.db.ProvisionalWhitelistDao;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;
import com.oplus.melody.ui.component.detail.taplevelsetting.TapLevelSettingViewModel;

import java.util.concurrent.CompletableFuture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/* 适配器：无参工厂方法 */
public final class LazyInitSupplier implements Function0 {

    public final int kind;
    /**
     * Its runtime type must match what the chosen kind casts it to, or invoke throws
     * ClassCastException.
     */
    public final Object source;

    public LazyInitSupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Kind 0 returns a new mediator on every call; each source gets its own observer
            // wrapper around a kind-specific callback.
            case 0: {
                MediatorLiveData mediator = new MediatorLiveData<>();
                Object dressCompanion = PersonalDressRepository.Companion;
                PersonalDressRepository dressRepository = PersonalDressRepository.Companion.getInstance();
                EarphoneRepository earphoneRepository = EarphoneRepository.getInstance();
                Intrinsics.checkNotNullExpressionValue(earphoneRepository, "getInstance(...)");
                PersonalDressViewModel model = (PersonalDressViewModel) this.source;
                // The series data is looked up by product id and the color id turned into a
                // string, and this same LiveData is handed to every callback below.
                LiveData seriesLiveData = dressRepository.getSeriesLiveData(model.productId, String.valueOf(model.colorId));
                LiveData refreshLiveData = model.refreshLiveData;
                DressSourceCallback refreshCallback = new DressSourceCallback(model, seriesLiveData, 0);
                mediator.addSource(refreshLiveData, new PersonalDressViewModel.SourceObserver(refreshCallback));
                DressSourceCallback seriesCallback = new DressSourceCallback(model, seriesLiveData, 0);
                // Refresh ticks and series changes share callback kind 0, so either one triggers
                // the same handling.
                mediator.addSource(seriesLiveData, new PersonalDressViewModel.SourceObserver(seriesCallback));
                LiveData dressLiveData = dressRepository.getDressLiveData(model.address);
                DressSourceCallback dressCallback = new DressSourceCallback(model, seriesLiveData, 1);
                mediator.addSource(dressLiveData, new PersonalDressViewModel.SourceObserver(dressCallback));
                LiveData<EarphoneDTO> earphoneLiveData = earphoneRepository.getEarphoneWithoutDistinct(model.address);
                Intrinsics.checkNotNullExpressionValue(earphoneLiveData, "getEarphoneWithoutDistinct(...)");
                // Earphone updates are taken without distinct filtering, so every emission, even a
                // repeated value, reaches callback kind 2 after mapping.
                LiveData earphoneMapped = Transformations.map(earphoneLiveData, new BundleHelper(5)::apply);
                DressSourceCallback earphoneCallback = new DressSourceCallback(model, seriesLiveData, 2);
                mediator.addSource(earphoneMapped, new PersonalDressViewModel.SourceObserver(earphoneCallback));
                // Status is mapped and then de-duplicated, so callback kind 3 runs only when the
                // mapped value actually changes.
                LiveData statusMapped = Transformations.distinctUntilChanged(
                        Transformations.map(earphoneRepository.getStatusLiveData(model.address), new BundleHelper(6)::apply));
                DressSourceCallback statusCallback = new DressSourceCallback(model, seriesLiveData, 3);
                mediator.addSource(statusMapped, new PersonalDressViewModel.SourceObserver(statusCallback));
                Object deviceCompanion = DeviceRepository.Companion;
                LiveData deviceLiveData = DeviceRepository.Provider.getInstance().getDevices();
                DressStateCallback deviceCallback = new DressStateCallback(1, model, seriesLiveData);
                mediator.addSource(deviceLiveData, new PersonalDressViewModel.SourceObserver(deviceCallback));
                // As with any MediatorLiveData, the sources are observed only while the mediator
                // itself has active observers.
                return mediator;
            }
            case 1:
                // Kind 1 returns null while the retry holder has no DAO yet; otherwise it returns
                // the result of queryAll.
                ProvisionalWhitelistDao value = ((RetryHandler) this.source).retryValue.getValue();
                if (value != null) {
                    return value.queryAll();
                }
                return null;
            case 2: {
                // Kind 2 finishes the host activity only when the fragment is attached; it always
                // returns Unit.
                Activity activity = ((TutorialGuideFunctionsFragment) this.source).getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Context requireContext = ((AboutFragment) this.source).requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // Kind 3 builds the dialog but does not show it; the caller must call show. The
                // positive button has a null listener, so it only dismisses.
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(requireContext);
                alertDialogBuilder.setTitle(2131887171);
                alertDialogBuilder.setMessage(2131887172);
                alertDialogBuilder.setPositiveButton(2131886947, null);
                return alertDialogBuilder.create();
            }
            case 5:
                // Kind 5 hands back the source itself, which must be a String.
                return (String) this.source;
            case 6:
                // Kind 6 builds an inflater from the pager's context.
                return LayoutInflater.from(((KeepAliveGuideImagesViewPagerActivity.PagerContext) this.source).context);
            case 11: {
                SoundPlayingFragment soundPlayingFragment = (SoundPlayingFragment) this.source;
                // Kind 11 returns whatever setPlayingState(false) returns.
                return soundPlayingFragment.setPlayingState(false);
            }
            case 13: {
                ZendeDexContentFragment zendeDexContentFragment = (ZendeDexContentFragment) this.source;
                // Kind 13 returns a new AudioFocusListener of kind 3 bound to the fragment.
                return new AudioFocusListener(zendeDexContentFragment, 3);
            }
            case 14: {
                FirmwareUpgradeFragment upgradeFragment = (FirmwareUpgradeFragment) this.source;
                // Kind 14 does nothing while a check is in progress; otherwise it shows the
                // no-new-version state.
                if (upgradeFragment.mCheckInProgress) {
                    return Unit.INSTANCE;
                }
                upgradeFragment.showCheckNoNewVersion(null, true);
                return Unit.INSTANCE;
            }
            case 15: {
                TapLevelSettingFragment tapFragment = (TapLevelSettingFragment) this.source;
                TapLevelSettingViewModel viewModel = tapFragment.viewModel;
                if (viewModel != null) {
                    String address = tapFragment.productId;
                    String colorId = tapFragment.colorId;
                    final ErrorCallback errorCallback = new ErrorCallback(tapFragment, 13);
                    CompletableFuture<ProductCardConfig> completableFuture = viewModel.functionFuture;
                    // A new download starts only when there is no earlier future or it has
                    // finished, so repeated calls during a download reuse the pending one instead
                    // of stacking requests.
                    if (completableFuture == null || completableFuture.isDone()) {
                        int parsedColorId = 0;
                        // The color id defaults to 0 when it is missing or not numeric: "12" gives
                        // 12, while "abc" or null give 0.
                        if (colorId != null) {
                            Integer parseInt = StringsKt.toIntOrNull(colorId);
                            if (parseInt != null) {
                                parsedColorId = parseInt.intValue();
                            }
                        }
                        // The second argument passed here is the fragment's product id.
                        CompletableFuture downloadControl = DownloadRepository.getInstance().downloadControl(parsedColorId, address);
                        final Configurer mapper = new Configurer(6);
                        // The mapping step has no executor, so it runs on CompletableFuture's
                        // default async executor.
                        CompletableFuture future = downloadControl.thenApplyAsync(new DispatchFunction(mapper, 28));
                        final MultiCallback callback = new MultiCallback(errorCallback, 21);
                        // The completion handler runs on the main executor, and the stored future
                        // is what the guard above checks on the next call.
                        viewModel.functionFuture = future.whenCompleteAsync(new DispatchingConsumer(callback, 23), ThreadUtils.ThreadHolder.mainExecutor);
                    }
                }
                // The countdown starts on every call, even when no download was started or the
                // view model is unset.
                CountDownTimer countDownTimer = tapFragment.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
                return Unit.INSTANCE;
            }
            default:
                // Every kind without its own case, such as 4 or 12, treats the source as a
                // HiQualityAudioItem.
                return HiQualityAudioItem.handleItem((HiQualityAudioItem) this.source);
        }
    }
}
