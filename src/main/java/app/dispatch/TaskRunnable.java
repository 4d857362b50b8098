/*
 * Runs one deferred action chosen by an integer kind, using the target object and argument that
 * the caller paired with that kind. run() switches on the kind and casts both values to the types
 * that branch expects. Branches complete a future, forward calls to repositories and detail items,
 * delete a zen-mode resource file, and load a custom-dress preview. Others show a guide sheet,
 * update hearing-detection images, records, toasts and reports, resize a card title, and enable
 * game-sound preferences. The last syncs the codec radio preferences with a codec list. A kind
 * with no case, such as 0 to 2, 7 or 12, makes run() return without doing anything.
 */
package app.dispatch;

import app.callbacks.FirmwareRepository;
import app.callbacks2.CarouselDressAdapter;
import app.callbacks2.CarouselDressSelectVO;
import app.callbacks3.FitDetectionFragment;
import app.detail4.EarphoneMapper;
import app.devicecard.EarDeviceCardRepository;
import app.dispatch3.GameSoundHandler;
import app.earbuds.AppTrackHelper;
import app.gamemode.GameModeEarphoneState;
import app.guide.GuideShowHelper;
import app.headset.codec.CodecItem;
import app.headset.codec.CodecListData;
import app.hearing.HearingDetectFragment;
import app.hearing.HearingEnhanceDataUtils;
import app.hearing.HearingEnhancementDetectingFragment;
import app.hearing.HearingEnhancementListFragment;
import app.hearing.HearingResources;
import app.melody.dispatch.CallbackAdapter;
import app.ui.events.DismissListenerFragment;
import app.ui.attrs3.MelodyUiUtils;
import app.resource.AudioFormat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.TouchDelegate;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.garberex.appcompat.card.COUICardButtonPreference;
import com.garberex.appcompat.couiswitch.COUISwitch;
import com.garberex.appcompat.preference.COUIPreference;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.diagnostic.DiagnosticItem;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;
import com.oplus.melody.ui.component.detail.fitdetection.FitDetectionItem;
import com.oplus.melody.ui.component.detail.hearingenhancement.HearingEnhancementItem;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioItem;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioPreferenceFragment;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;
import com.heytap.headset.view.VoiceWaveView;
import com.oplus.melody.ui.widget.MelodyRadioPreference;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run(). The target and argument must have the types that branch casts
     * to, or run() throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    /**
     * The payload for the chosen kind, such as a file, an address string, a bitmap, a list or a
     * view.
     */
    public final Object argument;

    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Shared scratch value that starts at 0. Case 10 uses it as the progress value, case 15 as
        // a day/night flag, case 22 as the preference index and case 26 as the removal index.
        int index = 0;
        switch (this.kind) {
            case 3: {
                CompletableFuture future0 = (CompletableFuture) this.target;
                // CompletableFuture.complete has no effect if the future was already completed.
                future0.complete((File) this.argument);
                return;
            }
            case 4:
                ((FirmwareRepository) this.target).startAutoUpgradeInner((String) this.argument);
                return;
            case 5: {
                GameSoundHandler handler1 = (GameSoundHandler) this.target;
                // getClass() on a null target throws NullPointerException here, before the device
                // address is read.
                handler1.getClass();
                // Requests game sound info for the address of the DeviceInfo passed as the
                // argument.
                handler1.requestGameSoundInfo(((DeviceInfo) this.argument).getDeviceAddress());
                return;
            }
            case 6:
                // Delegates to the item's static update helper with the earphone snapshot.
                DiagnosticItem.updateEarphone((DiagnosticItem) this.target, (EarphoneDTO) this.argument);
                return;
            case 8: {
                CarouselDressAdapter.DressViewHolder holder1 = (CarouselDressAdapter.DressViewHolder) this.argument;
                // Only a downloaded entry gets an enlarged touch area for its select mask.
                if (((CarouselDressSelectVO) this.target).isDownloaded()) {
                    Rect rect1 = new Rect();
                    holder1.getSelectMask().getHitRect(rect1);
                    Resources resources0 = holder1.itemView.getResources();
                    // The padding is added on every side. For example, a hit rect of (10, 10, 50,
                    // 50) with an offset of 8 becomes (2, 2, 58, 58).
                    int i = resources0.getDimensionPixelOffset(2131167289);
                    rect1.left -= i;
                    rect1.top -= i;
                    rect1.right += i;
                    rect1.bottom += i;
                    // Taps on itemView inside the enlarged rect are forwarded to the select mask.
                    holder1.itemView.setTouchDelegate(new TouchDelegate(rect1, holder1.getSelectMask()));
                    return;
                }
                // Clears any delegate set earlier on this itemView, so the enlarged area stops
                // forwarding to the mask.
                holder1.itemView.setTouchDelegate(null);
                return;
            }
            case 9: {
                AudioFormat resourceType = (AudioFormat) this.argument;
                StringBuilder stringBuilder = new StringBuilder("Delete overtimed audio file, id = ");
                ZenModeInfoDO info = (ZenModeInfoDO) this.target;
                String str0 = info.getResId();
                // Logs the resource id before the attempt, so a failed delete can be matched to
                // its id.
                EarphoneMapper.logDebugWith(stringBuilder, str0, "ZenModeResourcesUtils");
                try {
                    // Ordinals 0 and 1 select the sound file or the scene file of the info. Any other type throws here
                    // and ends up in the catch below.
                    int i = resourceType.ordinal();
                    File file;
                    if (i == 0) {
                        file = ZenModeRepository.getSoundFile(info);
                    } else if (i == 1) {
                        file = ZenModeRepository.getSceneFile(info);
                    } else {
                        throw new RuntimeException("UnSupport resource type.");
                    }
                    // Deletes whichever of the two files was picked for this resource type.
                    FileCopyUtils.delete(file);
                    return;
                } catch (Exception exception0) {
                    LogUtil.e("ZenModeResourcesUtils", "deleteLocalAudioFileIfExist " + str0, exception0);
                    return;
                }
            }
            case 10: {
                // Reading the static field makes sure CustomDressActivity is initialized.
                int i = CustomDressActivity.CLASS_INIT;
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                // With inScaled false, the bitmap is decoded at the file's pixel size without
                // density scaling.
                options1.inScaled = false;
                CustomDressActivity context1 = (CustomDressActivity) this.target;
                CustomDressViewModel customDressViewModel0 = context1.mViewModel;
                // A null mViewModel throws UninitializedPropertyAccessException, so the preview is
                // never set on a missing view model.
                if (customDressViewModel0 != null) {
                    customDressViewModel0.setPreviewBitmap(BitmapFactory.decodeFile(((File) this.argument).getAbsolutePath(), options1));
                    // Marked as loaded only after the preview bitmap is set on the view model.
                    context1.mImageLoaded = true;
                    // The update task gets only a weak reference to the activity.
                    WeakReference reference0 = new WeakReference(context1);
                    CustomDressViewModel customDressViewModel1 = context1.mViewModel;
                    if (customDressViewModel1 != null) {
                        Integer integer0 = customDressViewModel1.getProgressValue().getValue();
                        // A null progress value leaves the index at 0. For example, a progress of
                        // 40 yields UpdateTask(40, ref).
                        if (integer0 != null) {
                            index = (int) integer0;
                        }
                        // run() is called directly, so the update runs on the current thread
                        // rather than being posted.
                        new CustomDressActivity.UpdateTask(index, reference0).run();
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                throw null;
            }
            case 11: {
                CustomDressActivity context2 = (CustomDressActivity) this.target;
                ImageView imageView0 = context2.mImageResView;
                if (imageView0 != null) {
                    // Shows the bitmap from the argument, and throws if mImageResView was never
                    // set.
                    imageView0.setImageBitmap((Bitmap) this.argument);
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mImageResView");
                throw null;
            }
            case 13: {
                // Reading the static field makes sure FitDetectionFragment is initialized.
                int i = FitDetectionFragment.CLASS_INIT;
                ((FitDetectionFragment) this.target).handleResult((String) this.argument);
                return;
            }
            case 14: {
                GuideShowHelper guideShowHelper = (GuideShowHelper) this.target;
                // The sheet is shown on this manager from the argument, while the saved-state
                // check below uses the helper's stored manager.
                androidx.fragment.app.FragmentManager manager0 = (androidx.fragment.app.FragmentManager) this.argument;
                try {
                    Fragment fragment0 = guideShowHelper.guideDialog;
                    if (fragment0 != null) {
                        // Copies the helper's arguments onto the guide fragment before it becomes
                        // the sheet's main panel.
                        fragment0.setArguments(guideShowHelper.arguments);
                    }
                    DismissListenerFragment dismissListenerFragment0 = guideShowHelper.getBottomSheetDialog();
                    // Without a bottom-sheet fragment there is nothing to show, and the else
                    // branch returns.
                    if (dismissListenerFragment0 != null) {
                        FragmentManager fragmentManager0 = guideShowHelper.fragmentManager;
                        // With no stored manager, or once its state is saved, nothing is shown. The
                        // guide state is updated instead.
                        if (fragmentManager0 == null || fragmentManager0.isStateSaved()) {
                            LogUtil.v("GuideShowHelper", "showEntranceFragment mFragmentManager is " + fragmentManager0);
                            DetailMainViewModel detailMainViewModel0 = guideShowHelper.detailViewModel;
                            if (detailMainViewModel0 != null) {
                                // Sets the dialog state on the detail view model in place of
                                // showing the sheet, if a view model is present.
                                detailMainViewModel0.setDialogState(128, 0);
                                return;
                            }
                            return;
                        }
                    } else {
                        return;
                    }
                    // An already added sheet is dismissed first, so show() is not called on a
                    // fragment that is still attached.
                    if (dismissListenerFragment0.isAdded()) {
                        dismissListenerFragment0.dismiss();
                    }
                    dismissListenerFragment0.setMainPanelFragment(guideShowHelper.guideDialog);
                    // Not cancelable and not draggable, so the user cannot close the guide by
                    // dragging it or tapping outside.
                    dismissListenerFragment0.setCancelable(false);
                    dismissListenerFragment0.setDraggable(false);
                    dismissListenerFragment0.show(manager0, "dialog_fragment_tag");
                    return;
                } catch (Exception exception1) {
                    LogUtil.e("GuideShowHelper", "showEntranceFragment, error: ", exception1);
                    return;
                }
            }
            case 15: {
                try {
                    Context context3 = ((HearingDetectFragment) this.target).getContext();
                    if (context3 != null) {
                        // A true boolean resource sets the flag to 1, which selects the night
                        // background. A null context leaves 0, which selects the day image.
                        index = context3.getResources().getBoolean(2131034131) ? 1 : 0;
                    }
                    // Both images resolve under the same root path, and only the image name
                    // differs by the flag.
                    Uri uri0 = index == 0 ? Uri.fromFile(MelodyUiUtils.getCommonImageResFile(((HearingDetectFragment) this.target).getContext(), ((HearingResources) this.argument).getGoldHearingBg(), ((HearingResources) this.argument).getRootPath())) : Uri.fromFile(MelodyUiUtils.getCommonImageResFile(((HearingDetectFragment) this.target).getContext(), ((HearingResources) this.argument).getGoldHearingBgNight(), ((HearingResources) this.argument).getRootPath()));
                    if (uri0 != null) {
                        AppCompatImageView appCompatImageView0 = ((HearingDetectFragment) this.target).getImageView();
                        // Without an image view, the computed URI is discarded.
                        if (appCompatImageView0 != null) {
                            appCompatImageView0.setImageURI(uri0);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception exception2) {
                    LogUtil.e("GoldHearingDetectFragmentV2", "getCommonImageResPath error: ", exception2);
                    return;
                }
            }
            case 16: {
                HearingEnhancementDetectingFragment fragment0 = (HearingEnhancementDetectingFragment) this.target;
                int detectionId = fragment0.mDetectId;
                // A detect id of zero or less is replaced by the absolute value of a random int,
                // so an existing positive id is kept.
                if (detectionId <= 0) {
                    fragment0.mDetectId = Math.abs(kotlin.random.Random.Default.nextInt());
                }
                // The detection record is created before the infos are saved, using the same
                // fragment state and the id fixed above.
                fragment0.createDetectionRecord(2, null, null, 2, fragment0.mEarScanResult);
                ArrayList list0 = (ArrayList) this.argument;
                LogUtil.d("HearingEnhancementDetectingFragment", "getProcessHearingDetectionFilterData, detectingInfoList:" + list0);
                // Saves the list under the device address and detect id, which links the infos to
                // the record just created.
                HearingEnhancementRepository.getInstance().saveDetectInfos(fragment0.mViewModel.deviceAddress, fragment0.mDetectId, list0);
                return;
            }
            case 17: {
                HearingEnhancementEntity hearingEnhancementEntity0 = (HearingEnhancementEntity) this.argument;
                HearingEnhancementViewModel viewModel0 = ((HearingEnhancementListFragment) this.target).viewModel;
                // Product id and device address come from the fragment's view model. The address
                // is also used to look up the earphone.
                String deviceId = viewModel0.productId;
                String address = viewModel0.deviceAddress;
                EarphoneDTO earphoneDTO0 = viewModel0.getEarphone(address);
                boolean keepProductColorUnified = EarphoneUtils.keepProductColorUnified(earphoneDTO0);
                // Builds the left/right data map from the entity given as the argument.
                String dbDataMap = HearingEnhanceDataUtils.getLeftRightDbDataMap(hearingEnhancementEntity0);
                // Sends the report with the product id, address, earphone report string and data
                // map.
                AppTrackHelper.reportHearingEnhance(deviceId, address, 12, 0, EarphoneUtils.toReportString(earphoneDTO0), dbDataMap);
                return;
            }
            case 18: {
                HearingEnhancementListFragment fragment1 = (HearingEnhancementListFragment) this.target;
                Context context4 = fragment1.activity;
                Activity activity0 = null;
                // Unwraps the ContextWrapper chain until an Activity is found or a context that is
                // not a wrapper is reached. For example, a theme wrapper around an Activity finds
                // the Activity on the second pass. A null context ends the loop with no activity.
                for(Context context = context4; true; context = ((ContextWrapper)context).getBaseContext()) {
                    if(!(context instanceof ContextWrapper)) {
                        break;
                    }
                    if(Activity.class.isInstance(context)) {
                        activity0 = (Activity)context;
                        break;
                    }
                }
                // Nothing is shown when no activity is found or the activity is finishing or
                // destroyed.
                if(activity0 == null || activity0.isFinishing() || activity0.isDestroyed()) {
                    return;
                }
                // A fragment that is not added is skipped, since getString needs its host.
                if(fragment1.isAdded()) {
                    COUISwitch couiSwitch0 = (COUISwitch)this.argument;
                    try {
                        // Cancels any previous toast, so only one result toast shows at a time. A
                        // failure here is logged and the new toast is still shown.
                        if(fragment1.toast != null) {
                            fragment1.toast.cancel();
                            fragment1.toast = null;
                        }
                    }
                    catch(Exception exception3) {
                        LogUtil.e("HearingEnhancementListFragment", "dismissResultToast", exception3);
                    }
                    // Uses the application context, and duration 0 is Toast.LENGTH_SHORT. The
                    // toast is kept so the next call can cancel it.
                    fragment1.toast = Toast.makeText(AppContextHolder.appContext, fragment1.getString(2131887791), 0);
                    fragment1.toast.show();
                    // Ends the switch's loading state and leaves it unchecked.
                    couiSwitch0.stopLoading();
                    couiSwitch0.setChecked(false);
                }
                return;
            }
            case 19:
                // Delegates to the item's static update helper with the earphone snapshot.
                FitDetectionItem.updateEarphone((FitDetectionItem) this.target, (EarphoneDTO) this.argument);
                return;
            case 20: {
                // The pause ramp's listeners are removed before cancel, because cancel otherwise
                // reports cancel and end to them. The callback is then completed with a null result.
                VoiceWaveView.cancelPauseAnimation((VoiceWaveView) this.target);
                ((CallbackAdapter) this.argument).onResult(null);
                return;
            }
            case 21: {
                // Null checks on the captured values, which throw before any view is touched.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(((COUICardButtonPreference) this.target), "this$0");
                TextView title = (TextView) this.argument;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "$title");
                Paint paint0 = title.getPaint();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(paint0, "paint");
                // Compares the text width at the current paint size with the width left after
                // horizontal padding. For example, a width of 200 with paddings of 10 and 10
                // leaves 180, so text measuring 190 gets size 10 and text measuring 170 gets size
                // 12. Sizes are in scaled pixels.
                if(paint0.measureText(title.getText().toString()) > ((float)title.getWidth() - (((float)(title.getPaddingLeft() + title.getPaddingRight()))))) {
                    title.setTextSize(10.0f);
                    return;
                }
                title.setTextSize(12.0f);
                return;
            }
            case 22: {
                com.oplus.melody.ui.component.detail.gamemode.GameSetFragment fragment2 = (com.oplus.melody.ui.component.detail.gamemode.GameSetFragment) this.target;
                PreferenceGroup preferenceGroup0 = fragment2.mGameSoundCategory;
                // A category that is not yet set throws UninitializedPropertyAccessException
                // before any preference is changed.
                if(preferenceGroup0 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mGameSoundCategory");
                    throw null;
                }
                // The count is read once before the loop, and each index up to it is visited.
                int size = preferenceGroup0.getPreferenceCount();
                while(index < size) {
                    PreferenceGroup preferenceGroup1 = fragment2.mGameSoundCategory;
                    if(preferenceGroup1 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mGameSoundCategory");
                        throw null;
                    }
                    Preference preference = preferenceGroup1.getPreference(index);
                    // A child that is not a MelodyRadioPreference becomes null here and is
                    // skipped.
                    if(!(preference instanceof MelodyRadioPreference)) {
                        preference = null;
                    }
                    GameModeEarphoneState gameModeEarphoneState = (GameModeEarphoneState)this.argument;
                    if(((MelodyRadioPreference)preference) != null) {
                        ((MelodyRadioPreference)preference).setEnabled(gameModeEarphoneState.gameModeMainEnabled());
                    }
                    preferenceGroup1 = fragment2.mGameSoundCategory;
                    if(preferenceGroup1 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mGameSoundCategory");
                        throw null;
                    }
                    // The same child is fetched again and also enabled if it is a COUIPreference.
                    // Children of neither type are left untouched.
                    Preference preference1 = preferenceGroup1.getPreference(index);
                    if(!(preference1 instanceof COUIPreference)) {
                        preference1 = null;
                    }
                    if(((COUIPreference)preference1) != null) {
                        ((COUIPreference)preference1).setEnabled(gameModeEarphoneState.gameModeMainEnabled());
                    }
                    ++index;
                }
                return;
            }
            case 23:
                ((EarDeviceCardRepository) this.target).removingDevices.remove((String) this.argument);
                return;
            case 24:
                // Delegates to the item's static update helper with the earphone snapshot.
                HearingEnhancementItem.updateEarphone((HearingEnhancementItem) this.target, (EarphoneDTO) this.argument);
                return;
            case 25:
                // Delegates to the item's static update helper with the earphone snapshot.
                HighAudioItem.updateEarphone((HighAudioItem) this.target, (EarphoneDTO) this.argument);
                return;
            case 26: {
                List<CodecItem> list = ((CodecListData) this.argument).getCodecList();
                HighAudioPreferenceFragment highAudioPreferenceFragment0 = (HighAudioPreferenceFragment) this.target;
                // The category and the activity are both needed, since new preferences are created
                // with the activity as context.
                PreferenceGroup preferenceGroup = highAudioPreferenceFragment0.codecCategory;
                androidx.fragment.app.FragmentActivity activity1 = highAudioPreferenceFragment0.getActivity();
                if(activity1 != null && preferenceGroup != null) {
                    int codecCount = list.size();
                    int codecIndex = 0;
                    while(true) {
                        if(codecIndex >= codecCount) {
                            break;
                        }
                        // The codec value as a string is the preference key that links each list
                        // entry to its radio preference.
                        String s = String.valueOf(list.get(codecIndex).getCodec());
                        int preferenceCount = preferenceGroup.getPreferenceCount();
                        MelodyRadioPreference preference2 = null;
                        // Every preference whose key matches gets the codec's list position as its
                        // order. If several match, the last one is kept.
                        for(int preferenceIndex = 0; preferenceIndex < preferenceCount; ++preferenceIndex) {
                            Preference preference3 = preferenceGroup.getPreference(preferenceIndex);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preference3, "getPreference(...)");
                            if(kotlin.jvm.internal.Intrinsics.areEqual(s, preference3.getKey())) {
                                preference3.setOrder(codecIndex);
                                preference2 = (MelodyRadioPreference)preference3;
                            }
                        }
                        // A codec with no matching preference gets a new radio preference, added
                        // to the group at its list position. For example, with list [1, 3] and
                        // keys "1" and "2", key "1" gets order 0 and a new "3" gets order 1.
                        if(preference2 == null) {
                            MelodyRadioPreference melodyRadioPreference = new MelodyRadioPreference(activity1, null);
                            melodyRadioPreference.setTitle(list.get(codecIndex).getTitle());
                            melodyRadioPreference.setSummary(list.get(codecIndex).getSummary());
                            melodyRadioPreference.setChecked(list.get(codecIndex).getSelected());
                            melodyRadioPreference.setKey(s);
                            melodyRadioPreference.setOrder(codecIndex);
                            // Not persistent, so the selection is taken from the codec list each
                            // time rather than from stored preferences.
                            melodyRadioPreference.setPersistent(false);
                            melodyRadioPreference.setOnPreferenceChangeListener(highAudioPreferenceFragment0.changeListener);
                            preferenceGroup.addPreference(melodyRadioPreference);
                        }
                        ++codecIndex;
                    }
                    // Unmatched preferences are only collected during the scan and removed
                    // afterwards. Removing them inside the scan would shift the indices being
                    // walked. The count includes any preferences that were just created.
                    ArrayList arrayList1 = new ArrayList();
                    int preferenceTotal = preferenceGroup.getPreferenceCount();
                    for(int preferenceIndex = 0; preferenceIndex < preferenceTotal; ++preferenceIndex) {
                        Preference preference4 = preferenceGroup.getPreference(preferenceIndex);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preference4, "getPreference(...)");
                        Object object0 = null;
                        Iterator iterator0 = list.iterator();
                        while(true) {
                            if(!iterator0.hasNext()) {
                                break;
                            }
                            else {
                                Object object1 = iterator0.next();
                                if(kotlin.jvm.internal.Intrinsics.areEqual(String.valueOf(((CodecItem)object1).getCodec()), preference4.getKey())) {
                                    object0 = object1;
                                    break;
                                }
                            }
                        }
                        // A preference whose key matches no codec in the list is marked for
                        // removal. In the example above, "2" is removed.
                        if(((CodecItem)object0) == null) {
                            arrayList1.add(preference4);
                        }
                    }
                    int removeCount = arrayList1.size();
                    // Removes the collected preferences one by one, reusing the shared index
                    // starting from 0.
                    while(index < removeCount) {
                        Object object2 = arrayList1.get(index);
                        ++index;
                        preferenceGroup.removePreference(((Preference)object2));
                    }
                    return;
                }
                // Logs whether the activity was missing. The codec list is not applied in this
                // case.
                LogUtil.w("HighAudioPreferenceFragment", "refreshCodecList act==null:" + (activity1 == null));
                return;
            }
        }
    }
}
