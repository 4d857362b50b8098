/*
 * Holds nine unrelated callbacks behind one Consumer, picked by the type passed to the
 * constructor, with target and extra as captured context whose types depend on that choice.
 * Branches cover a firmware-update notification, loading zen-mode scenes into a card, filtering LE
 * devices by sub-address, choosing the first hearing-enhancement screen, storing a capsule video
 * URI on a device card, and decrypting hearing entities into a list. Others forward
 * noise-reduction info to a service, refresh bonded devices, report a zen-mode start or error, and
 * roll back a voice-wake switch. Each branch casts its inputs without checks, so a type paired
 * with the wrong objects fails with ClassCastException.
 */
package app.callbacks;

import app.hearing.HearingEnhancementDetectingFragment;
import ui.zenmode.scene.ZenModeSceneFragment;

import analytics.EarphoneStateMapper;
import app.devicecard.DeviceCardManager;
import app.device3.DeviceCard;
import app.quaverex.FeatureKeys;
import app.quaverex.RenmeZoConnectSppManager;
import app.ui2.MaskTransformation;
import bluetooth4.BluetoothUtil;
import logging.LogAppender;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.heytap.headset.HeyMelodyApplication;
import com.heytap.headset.R;
import com.oplus.melody.app.discovery.DiscoveryLogUtil;
import com.oplus.melody.btsdk.api.data.NoiseReductionInfo;
import com.oplus.melody.btsdk.settinglib.LeDevice;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationHelper;
import com.oplus.melody.common.util.ServiceUtils;
import com.oplus.melody.common.util.VersionUtil;
import com.oplus.melody.model.db.HearingEnhancementEncryptDao;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.DeviceInfoApplier;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistController;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

public final class TaskConsumer implements Consumer {
    /**
     * Chooses the branch in accept; 0 to 8 each have a case, and any other value is handled as a
     * voice-wake command result.
     */
    public final int type;
    /**
     * The main object the branch acts on, such as an EarphoneDTO, fragment, activity, repository,
     * Context, address String or Throwable, depending on type.
     */
    public final Object target;
    /**
     * Secondary context for the branch, such as the application, a View, an output ArrayList, a
     * saved-state Bundle, a DeviceCard, an address, a ZenModeInfoDO or the requested Boolean
     * switch value.
     */
    public final Object extra;

    public TaskConsumer(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void accept(Object value) {
        // Used only by the hearing-enhancement branch: it becomes false only when a restored
        // fragment is reopened and the data list has entries.
        boolean showEmpty = true;
        Object extra = this.extra;
        Object target = this.target;
        switch (this.type) {
            case 0:
                String softwareVersion = ((FirmwareDTO) value).getSoftwareVersion();
                EarphoneDTO earphoneDTO = (EarphoneDTO) target;
                // Compares the offered firmware version with the version the earphone reports for
                // its MAC address; a positive result leads to the upgrade notification, while zero
                // or negative cancels it.
                int versionDiff = VersionUtil.compare(softwareVersion, EarphoneUtils.getDeviceVersion(earphoneDTO.getMacAddress(), earphoneDTO.getDeviceVersionList()));
                NotificationHelper notificationHelper = NotificationHelper.instance;
                HeyMelodyApplication heyMelodyApplication = (HeyMelodyApplication) extra;
                int variant = 0;
                if (versionDiff <= 0) {
                    // Cancelling notification 102 removes any earlier upgrade prompt once the
                    // device is no longer behind the offered version.
                    NotificationHelper.cancelNotification(102, heyMelodyApplication);
                    return;
                }
                String packageName = heyMelodyApplication.getPackageName();
                // The action string is built from the app's own package name, and setPackage keeps
                // the intent inside this app.
                Intent intent = new Intent(EarphoneStateMapper.concat(packageName, ".action.FIRMWARE_UPGRADE"));
                intent.setFlags(268468224);
                intent.setPackage(packageName);
                intent.putExtra("device_mac_info", earphoneDTO.getMacAddress());
                intent.putExtra("product_id", earphoneDTO.getProductId());
                intent.putExtra("device_name", earphoneDTO.getName());
                intent.putExtra("product_color", String.valueOf(earphoneDTO.getColorId()));
                intent.putExtra("auto_firmware_update", Boolean.toString(true));
                // Title and text are given as lambdas, so the strings are looked up only when the
                // helper calls them; the text fills in the device name and the new version.
                NotificationHelper.instance.showNotification(heyMelodyApplication, 102, heyMelodyApplication.getApplicationInfo().icon, (kotlin.jvm.functions.Function0) () -> heyMelodyApplication.getString(R.string.firmware_upgrade_notification_title), (kotlin.jvm.functions.Function0) () -> heyMelodyApplication.getString(R.string.firmware_upgrade_notification_text, earphoneDTO.getName(), softwareVersion), PendingIntent.getActivity(heyMelodyApplication, 0, intent, 201326592));
                return;
            case 1:
                List<ZenModeInfoDO> list = (List) value;
                ZenModeSceneFragment zenModeSceneFragment = (ZenModeSceneFragment) target;
                // Empty scene lists change nothing, so the adapter keeps its previous scenes.
                if (!com.oplus.melody.common.util.CollectionUtils.isEmpty(list)) {
                    ZenModeSceneFragment.ZenModeSceneAdapter zenModeSceneAdapter = zenModeSceneFragment.adapter;
                    if (list == null) {
                        zenModeSceneAdapter.getClass();
                        list = Collections.emptyList();
                    }
                    zenModeSceneAdapter.scenes = list;
                    zenModeSceneFragment.adapter.updateData();
                    // Loads only the first scene's background into the card image, center-cropped,
                    // masked with the round-corner drawable and faded in over 150 milliseconds;
                    // the view searched is the View passed as extra.
                    Glide.with(zenModeSceneFragment).load(list.get(0).getBackgroundUrl()).apply(new RequestOptions().transform(new CenterCrop(), new MaskTransformation(R.drawable.melody_ui_round_corner_scene_card))).transition(DrawableTransitionOptions.withCrossFade(150)).into((ImageView) ((View) extra).findViewById(R.id.iv_card));
                    return;
                }
                return;
            case 2:
                LeDevice leDevice = (LeDevice) value;
                // Keeps a device only if its sub-address equals the address in target;
                // TextUtils.equals also returns true when both are null, but a null device is
                // skipped before that check.
                if (leDevice != null && TextUtils.equals(leDevice.getSubAddress(), (String) target)) {
                    ((ArrayList) extra).add(leDevice);
                    return;
                }
                return;
            case 3:
                List dataList = (List) value;
                HearingEnhancementActivity hearingEnhancementActivity = (HearingEnhancementActivity) target;
                hearingEnhancementActivity.getClass();
                StringBuilder sizeMessage = new StringBuilder();
                sizeMessage.append("getHearingEnhancementDataList, dataList.size: ");
                sizeMessage.append(dataList != null ? Integer.valueOf(dataList.size()) : null);
                LogUtil.d("HearingEnhancementActivity", sizeMessage.toString());
                Bundle bundle = (Bundle) extra;
                // A non-null Bundle means the activity is being restored, so the fragment saved
                // under current_fragment is looked up first.
                if (bundle != null) {
                    hearingEnhancementActivity.currentFragment = hearingEnhancementActivity.getSupportFragmentManager().getFragment(bundle, "current_fragment");
                    Objects.toString(hearingEnhancementActivity.currentFragment);
                    Fragment fragment = hearingEnhancementActivity.currentFragment;
                    // A restored fragment is reopened directly unless it is the detecting screen;
                    // in that case, or when nothing was restored, the code falls through to a
                    // fresh start.
                    if (fragment != null && !(fragment instanceof HearingEnhancementDetectingFragment)) {
                        LogUtil.v("HearingEnhancementActivity", "openFragment, savedInstanceState mCurrentFragment: " + hearingEnhancementActivity.currentFragment);
                        if (dataList != null && !dataList.isEmpty()) {
                            showEmpty = false;
                        }
                        // Example: a restored list fragment with 3 entries sets showEmptyView to
                        // false; with a null or empty list it stays true. This path returns before
                        // connectSpp below, so no SPP connection is requested here.
                        hearingEnhancementActivity.showEmptyView = showEmpty;
                        hearingEnhancementActivity.openFragment(hearingEnhancementActivity.currentFragment);
                        return;
                    }
                }
                // A fresh start first requests the SPP connection for the hearing feature on the
                // activity's device, then shows the list or the empty page.
                RenmeZoConnectSppManager.connectSpp(hearingEnhancementActivity.deviceInfo.address, FeatureKeys.FeatureKey.GOLD_HEARING, true, false, null);
                if (dataList != null && !dataList.isEmpty()) {
                    hearingEnhancementActivity.showHearingDataList(true, dataList);
                    return;
                }
                hearingEnhancementActivity.showEmptyView = true;
                hearingEnhancementActivity.showEmptyPage(true);
                return;
            case 4:
                String uri = (String) value;
                DeviceCardManager deviceCardManager = (DeviceCardManager) target;
                deviceCardManager.getClass();
                LogUtil.d("DeviceCardManager", "requestCapsuleVideo uri = " + uri);
                // A null or empty URI ends the call after logging, so the card keeps whatever
                // video URI it had.
                if (TextUtils.isEmpty(uri)) {
                    return;
                }
                HashMap<String, DeviceCard> hashMap = deviceCardManager.cardMap;
                DeviceCard deviceCard = (DeviceCard) extra;
                // The card is looked up by the address of the card passed in, and a missing entry
                // is logged with the address masked.
                DeviceCard oldCard = hashMap.get(deviceCard.getAddress());
                if (oldCard == null) {
                    LogUtil.w("DeviceCardManager", "requestCapsuleVideo oldDeviceCardDO is null! adr = " + LogUtil.maskAddress(deviceCard.getAddress()));
                    return;
                }
                // The new card is built with ObjectCopier.copyOf from the stored card, given the
                // URI, stored back under its own address and handed to deviceHelper, so the map
                // and the helper hold the same object.
                DeviceCard newCard = ObjectCopier.copyOf(oldCard, DeviceCard.class);
                newCard.setCapsuleVideoUri(uri);
                hashMap.put(newCard.getAddress(), newCard);
                deviceCardManager.deviceHelper.updateCard(newCard);
                return;
            case 5:
                ((HearingEnhancementEncryptDao) target).getClass();
                ((ArrayList) extra).add(HearingEnhancementEncryptDao.decrypt((HearingEnhancementEntity) value));
                return;
            case 6:
                NoiseReductionInfo noiseReductionInfo = (NoiseReductionInfo) value;
                Context context = (Context) target;
                // Noise-reduction info is not applied here; it is packed with the address into
                // command 1013 and handed to the service started with the given Context.
                Intent createIntent = ServiceUtils.commandIntent(1013, context);
                createIntent.putExtra("param_address", (String) extra);
                createIntent.putExtra("param_noise_reduction_info", noiseReductionInfo);
                ServiceUtils.startService(context, createIntent);
                return;
            case 7:
                Set<String> set = (Set) value;
                EarphoneRepository earphoneRepository = (EarphoneRepository) target;
                earphoneRepository.getClass();
                if (LogUtil.isLoggable()) {
                    StringBuilder bondMessage = new StringBuilder();
                    bondMessage.append("refreshBondDevices ");
                    bondMessage.append(set);
                    bondMessage.append(" from ");
                    // The message ends with the source passed as extra, and it is built only when
                    // logging is enabled.
                    LogAppender.appendAndLog(bondMessage, (String) extra, "EarphoneRepository", null);
                }
                // A null set throws NullPointerException here; each address is handled on its own,
                // and duplicates cannot occur because the input is a Set.
                for (String address : set) {
                    // LE-only addresses are logged and skipped; every other address is marked with
                    // updateDeviceState, passing true, Boolean.TRUE and a DeviceInfoApplier built
                    // with 9.
                    if (BluetoothUtil.isLeOnlyDevice(address)) {
                        DiscoveryLogUtil.logWithValue("refreshBondDevices isLeOnlyDevice = true, macAddress: ", address, "EarphoneRepository", null);
                    } else {
                        earphoneRepository.updateDeviceState(true, address, Boolean.TRUE, new DeviceInfoApplier(9));
                    }
                }
                return;
            case 8:
                ZenModeListener zenModeListener = (ZenModeListener) value;
                Throwable error = (Throwable) target;
                ZenModeInfoDO zenModeInfoDO = (ZenModeInfoDO) extra;
                // A non-null Throwable in target means the zen-mode request failed: the listener
                // gets onError with the resource id, 0 and the error message; otherwise it gets
                // onStart with the same id.
                if (error != null) {
                    zenModeListener.onError(zenModeInfoDO.getResId(), 0, error.getMessage());
                    return;
                } else {
                    zenModeListener.onStart(zenModeInfoDO.getResId());
                    return;
                }
            default:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) value;
                VoiceAssistController voiceAssistController = (VoiceAssistController) target;
                voiceAssistController.getClass();
                // Status 0 means the voice-wake command was accepted, so the switch keeps the
                // state the user chose.
                if (setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.i("VoiceAssistFragment", "set voice wake succeed ");
                    return;
                }
                // On failure the switch is set to the opposite of the requested value in extra;
                // for example, a request to turn it on (true) that fails sets the switch back to
                // off.
                voiceAssistController.switchView.setChecked(!((Boolean) extra).booleanValue());
                LogUtil.i("VoiceAssistFragment", "set voice wake failed ");
                return;
        }
    }
}
