/*
 * Handles dialog button and list-item clicks for several screens. kind chooses which screen's
 * logic runs, and target and argument carry that screen's objects. The branches apply or
 * feature-check a personal dress choice and report it, remove carousel entries, run or save
 * hearing-test work, open preview links, decline an app-update reminder, confirm the firmware
 * screen's auto-switch prompt, or confirm a voice-command mutex dialog. Several branches hand work
 * to ForkJoinPool.commonPool or to completion callbacks, so onClick returns before that work
 * finishes. The types of target and argument for each kind are fixed at construction, and a
 * mismatch fails with ClassCastException on click.
 */
package app.dispatch4;

import app.bluetooth.event.EarphoneActionTask;
import app.bluetooth.log.BtLog;
import app.channelswitch.MultiCallback;
import app.earbuds.AppTrackHelper;
import app.melody.status.EarphoneStatus;
import app.dispatch.DispatchRunnable;
import app.dispatch2.LambdaDispatcher;
import feature.FeatureType;
import app.firmwareupgrade.FirmwareUpgradeFragment;
import app.hearing.HearingEnhancementDetectFragment;
import app.hearing.HearingEnhancementDetectingFragment;
import app.hearing.HearingEnhancementDetectingFragmentV2;
import app.quaverex.EventSource;
import app.quaverex.FeatureKeys;
import app.melody.FastClickUtils;
import app.ui2.AppUpdateRemindHelper;
import app.tasks.DismissCallback;
import app.ui.voiceassist.ConsumerAdapter;
import app.ui.voiceassist.VoiceCommandFragment;
import update.AppUpdateRepository;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressListFragment;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceViewModel;
import com.oplus.melody.ui.component.tutorialguide.AuditionPreviewView;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch. Kinds 0 to 8 each have a case, and any other value runs the
     * voice-command confirmation in the default branch.
     */
    public final int kind;
    /**
     * Its meaning depends on kind. For example, it is the dress detail fragment for kind 0, a list
     * of carousel entries for kind 1, and a Context for kind 7.
     */
    public final Object target;
    /**
     * The second object each branch needs. For example, it is the dress data for kind 0, the list
     * fragment for kind 1, and the pending CompletableFuture for the default branch.
     */
    public final Object argument;

    public DialogClickHandler(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object argument;
        Object target;
        argument = this.argument;
        target = this.target;
        switch (this.kind) {
            case 0: {
                int defaultIndex = PersonalDressDetailFragment.DEFAULT_INDEX;
                // eventRef holds the tracking event code. It starts at 0, so the report below is
                // sent only when something has set it to a positive value.
                kotlin.jvm.internal.Ref.IntRef eventRef = new kotlin.jvm.internal.Ref.IntRef();
                PersonalDressDetailFragment fragment = (PersonalDressDetailFragment) target;
                PersonalDressDTO.PersonalDressData data = (PersonalDressDTO.PersonalDressData) argument;
                // which is the index of the chosen item. Item 0 applies the dress directly, while
                // items 1 and 2 first go through the personalTone feature check.
                if (which == 0) {
                    fragment.applyDressData(data);
                    // A direct apply records event 8 at once.
                    eventRef.element = 8;
                } else if (which == 1) {
                    EventSource eventSource = EventSource.Holder.INSTANCE;
                    Context context = fragment.getContext();
                    PersonalDressDetailViewModel viewModel = fragment.mViewModel;
                    if (viewModel == null) {
                        // mViewModel is a late-initialised property. Reaching this point before it
                        // is set throws the uninitialised-property exception instead of
                        // dereferencing null.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    String address = viewModel.address;
                    FeatureKeys.FeatureKey feature = FeatureKeys.FeatureKey.GOLD_HEARING;
                    // Items 1 and 2 differ only in the callback built for the feature check. Both
                    // callbacks receive the fragment, the dress data and eventRef.
                    eventSource.checkFeature(context, address, "personalTone", new MultiCallback(fragment, data, eventRef, 1)::onConfirm);
                } else if (which == 2) {
                    EventSource eventSource = EventSource.Holder.INSTANCE;
                    Context context = fragment.getContext();
                    PersonalDressDetailViewModel viewModel = fragment.mViewModel;
                    if (viewModel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    String address = viewModel.address;
                    FeatureKeys.FeatureKey feature = FeatureKeys.FeatureKey.GOLD_HEARING;
                    eventSource.checkFeature(context, address, "personalTone", new DressCallbacks(fragment, data, eventRef)::onConfirm);
                }
                // Reporting needs a non-null theme id, and checkNotNull throws if the dress data
                // has none.
                if (eventRef.element > 0) {
                    PersonalDressDetailViewModel viewModel = fragment.mViewModel;
                    if (viewModel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    String productId = viewModel.productId;
                    String address = viewModel.address;
                    String themeId = data.getThemeId();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(themeId);
                    AppTrackHelper.reportPersonalDress(productId, eventRef.element, address, themeId);
                }
                // Every path through this branch ends by dismissing the dialog, after any report
                // has been sent.
                dialogInterface.dismiss();
                return;
            }
            case 1: {
                // Dismisses first, then removes each listed carousel by its id through the
                // fragment held in argument. An empty list only dismisses.
                dialogInterface.dismiss();
                Iterator<CarouselDressDTO> iterator = ((List) target).iterator();
                while (iterator.hasNext()) {
                    ((CarouselDressListFragment) argument).removeCarousel(iterator.next().getCarouselId());
                }
                return;
            }
            case 2: {
                float[] frequencies = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                HearingEnhancementDetectFragment fragment = (HearingEnhancementDetectFragment) target;
                // The work for this device runs on the common pool, so the click returns at once.
                ForkJoinPool.commonPool().execute(new DispatchRunnable(15, fragment, (EarphoneDTO) argument));
                return;
            }
            case 3:
                ((HearingEnhancementDetectingFragment) target).saveResults((ArrayList) argument);
                return;
            case 4: {
                List<Integer> detectNodes = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                ((HearingEnhancementDetectingFragmentV2) target).saveNodes((ArrayList) argument);
                return;
            }
            case 5: {
                // The dialog interface may be null here, so dismissal is guarded. The preview link
                // is opened only when the view holds a uri.
                if (dialogInterface != null) {
                    int previewState = AuditionPreviewView.PREVIEW_STATE;
                    dialogInterface.dismiss();
                }
                AuditionPreviewView audition = (AuditionPreviewView) target;
                String previewUri = audition.previewUri;
                if (previewUri != null) {
                    EventSource.open((Context) argument, previewUri);
                }
                return;
            }
            case 6: {
                // Declines the update reminder. The optional callback is told false, the reminder
                // is marked as shown in the repository, and the helper's own dialog is closed if
                // one is held. Then an EarphoneActionTask with code 5 is queued for the string in
                // argument.
                DismissCallback dismissCallback = (DismissCallback) target;
                if (dismissCallback != null) {
                    dismissCallback.onDismiss(false);
                }
                Object instanceLazy = AppUpdateRepository.InstanceHolder.INSTANCE;
                AppUpdateRepository.InstanceHolder.getInstance().markRemindShown();
                LogUtil.debug("AppUpdateRemindHelper", "setNegativeButton");
                androidx.appcompat.app.AlertDialog dialog = AppUpdateRemindHelper.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ForkJoinPool.commonPool().execute(new EarphoneActionTask((String) argument, 5));
                return;
            }
            case 7:
                // Dismisses if a dialog interface is given, then opens the link in argument with
                // the Context held in target.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                EventSource.open((Context) target, (String) argument);
                return;
            case 8: {
                EarphoneStatus earphoneDevice = (EarphoneStatus) target;
                BtLog.debugConcat("showTurnOnAutoSwitch onTurnOnClick ",
                        LogUtil.maskAddress(earphoneDevice.getMacAddress()), "FirmwareUpgradeFragment");
                // The repository is notified of change 1 for the device only while the fragment's
                // view model exists. The tracking report below is sent either way, tagged with
                // function 47 and value "1".
                if (((FirmwareUpgradeFragment) argument).mViewModel != null) {
                    String macAddress = earphoneDevice.getMacAddress();
                    EarphoneRepository2.getInstance().notifyChange(1, macAddress);
                }
                String productId = earphoneDevice.getProductId();
                String macAddress = earphoneDevice.getMacAddress();
                String statusText = FirmwareUpgradeFragment.deviceVersionText(earphoneDevice);
                FeatureType featureType = FeatureType.NOISE_REDUCE;
                AppTrackHelper.reportFunction(47, productId, macAddress, statusText, "1");
                return;
            }
            default: {
                List<Integer> list = VoiceCommandFragment.ID_LIST;
                // A second confirm inside the fast-click window only logs, so the
                // speech-perception request is not sent twice.
                if (FastClickUtils.isFastDoubleClick(which)) {
                    LogUtil.debug("VoiceCommandFragment", "showMutexDialog double click confirm");
                } else {
                    LogUtil.debug("VoiceCommandFragment", "showMutexDialog click confirm");
                    VoiceCommandFragment voiceCommandFragment = (VoiceCommandFragment) target;
                    VoiceViewModel voiceViewModel = voiceCommandFragment.viewModelLazy.getValue();
                    String str = voiceCommandFragment.mAddress;
                    // Requests setSpeechPerceptionStatus with 50 and false for the fragment's
                    // address. When that future completes, its outcome goes through
                    // ConsumerAdapter kind 3 to a LambdaDispatcher built around the
                    // CompletableFuture held in argument.
                    CompletableFuture futureSetDetection = EarphoneRepository2.getInstance().setSpeechPerceptionStatus(str, 50, false);
                    LambdaDispatcher dispatcher = new LambdaDispatcher((CompletableFuture) argument, 24);
                    futureSetDetection.whenComplete(new ConsumerAdapter(dispatcher, 3));
                }
                return;
            }
        }
    }
}
