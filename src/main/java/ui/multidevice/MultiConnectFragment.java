/*
 * Shows the multi-connect settings screen for one earphone, identified by a MAC address, product
 * id and name taken from the launching intent. onCreate looks up the preferences and finishes the
 * activity if the intent or any of these extras is missing. onViewCreated attaches LiveData
 * observers for switch status, the connected-device list, connection state and capability, then
 * asks the headset for multi-connect information. The observers write connectionState and
 * capabilityInfo back into this fragment and call updatePreferenceState, which gates the controls,
 * and updateMultiConnectList, which keeps the history category in step with the reported devices.
 */
package ui.multidevice;

import app.earphone.model.EarphoneCapabilityInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callback.CallbackRouter;
import app.channelswitch.DispatchConsumer;
import app.earphone.PreferenceListFragment;
import app.melody.task.TaskSupplier;
import app.remote.ipc.ConnectionOrderComparator;
import app.remote.ipc.MultiConnectManager;
import app.tasks2.HeadsetCommandFacade;

import theme.ColorResolver;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.garberex.appcompat.preference.COUIPreference;
import com.garberex.appcompat.preference.COUIPreferenceCategory;
import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;
import com.oplus.melody.ui.component.multidevicesconnnect.AutoSwitchLinkSwitchPreference;
import com.oplus.melody.ui.component.multidevicesconnnect.MultiDevicesConnectViewModel;
import com.oplus.melody.ui.widget.MelodyCompatToolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public class MultiConnectFragment extends PreferenceListFragment {
    private static final String KEY_ADD_NEW_DEVICE = "key_add_new_device";
    private static final String KEY_AUTO_SWITCH_LINK = "key_auto_switch_link";
    private static final String KEY_CONNECT_HISTORY_CATEGORY = "key_connect_history_category";
    private static final String KEY_MULTI_CONNECT_SWITCH = "key_multi_connect_switch";
    private static final String TAG = "MultipleConnection";
    public AutoSwitchLinkSwitchPreference autoSwitchLink;
    public COUIPreferenceCategory connectHistoryCategory;
    /**
     * Set by the connection-state observer and compared with 2 in updatePreferenceState; it starts
     * at 0.
     */
    public int connectionState = 0;
    public String deviceName;

    public String productId;
    public boolean noNeedReboot;
    public COUIJumpPreference addNewDevice;
    /**
     * Read from the intent in onCreate and used as the key for every repository lookup and headset
     * command; other classes in this package read it directly.
     */
    public String deviceMac = null;

    public EarphoneCapabilityInfo capabilityInfo = null;
    public AlertDialog dialog = null;
    /**
     * Combined with the switch's checked state wherever autoSwitchLink visibility is decided.
     */
    public boolean multiConnectVisible = false;
    public COUISwitchPreference multiConnectSwitch;
    public MultiDevicesConnectViewModel viewModel;

    public final void updatePreferenceState() {
        LogUtil.d(TAG, "updatePreferenceState, mConnectionState = " + connectionState + ", mCapabilityInfo = " + capabilityInfo);
        // The three controls are enabled only when the state is 2 and capability info exists and
        // reports ready; a null capability, for example before the first capability update, keeps
        // them disabled even while connected.
        if (connectionState == 2 && capabilityInfo != null && capabilityInfo.isCapabilityReady()) {
            multiConnectSwitch.setEnabled(true);
            autoSwitchLink.setEnabled(true);
            connectHistoryCategory.setEnabled(true);
        } else {
            multiConnectSwitch.setEnabled(false);
            autoSwitchLink.setEnabled(false);
            connectHistoryCategory.setEnabled(false);
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(2132082717);
    }

    @Override // app.earphone.PreferenceListFragment, androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = requireActivity().getIntent();
        // With no intent there is no device to show, so the activity is closed and the preference
        // fields below are never assigned.
        if (intent == null) {
            LogUtil.w(TAG, "intent is null");
            requireActivity().finish();
            return;
        }
        multiConnectSwitch = (COUISwitchPreference) findPreference(KEY_MULTI_CONNECT_SWITCH);
        autoSwitchLink = (AutoSwitchLinkSwitchPreference) findPreference(KEY_AUTO_SWITCH_LINK);
        connectHistoryCategory = (COUIPreferenceCategory) findPreference(KEY_CONNECT_HISTORY_CATEGORY);
        addNewDevice = (COUIJumpPreference) findPreference(KEY_ADD_NEW_DEVICE);
        addNewDevice.setTitleColor(ColorResolver.resolveColor(getContext(), 2130969169));
        addNewDevice.setOnPreferenceClickListener(new CallbackRouter(this, 17));
        deviceMac = IntentUtils.getStringExtra(intent, "device_mac_info");
        productId = IntentUtils.getStringExtra(intent, "product_id");
        deviceName = IntentUtils.getStringExtra(intent, "device_name");
        // All three extras must be non-empty; otherwise the activity finishes and viewModel stays
        // null.
        if (!android.text.TextUtils.isEmpty(deviceMac) && !android.text.TextUtils.isEmpty(productId) && !android.text.TextUtils.isEmpty(deviceName)) {
            // The view model is scoped to this fragment's store and receives the MAC address and
            // product id before any view is created.
            viewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory()).get(MultiDevicesConnectViewModel.class);
            viewModel.macAddress = deviceMac;
            viewModel.productId = productId;
        } else {
            LogUtil.w(TAG, "device info is invalid");
            requireActivity().finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the fragment, and the field is cleared
        // even when nothing was showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // TaskSupplier runs on the common pool, and its result is delivered to DispatchConsumer on
        // the main executor, so UI work happens on the main thread.
        CompletableFuture.supplyAsync(new TaskSupplier(this, 1)).whenCompleteAsync(new DispatchConsumer(this, 18), ThreadUtils.ThreadHolder.mainExecutor);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        MelodyCompatToolbar toolbar = (MelodyCompatToolbar) view.findViewById(2131297761);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {
            appCompatActivity.setSupportActionBar(toolbar);
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setTitle(2131887859);
            }
        }

        // Relies on the view model created in onCreate, so it assumes onCreate passed its validity
        // checks.
        autoSwitchLink.init(AppContextHolder.context, viewModel, getViewLifecycleOwner());
        // Marks this MAC address as the selected earphone in the shared repository.
        EarphoneRepository2.getInstance().selectEarphone(deviceMac);
        // Each earphone state is reduced on the main thread to its multi-connect switch status,
        // which drives the switch through the mode-0 status observer.
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneStateLiveData(deviceMac), EarphoneDTO::getMultiConnectSwitchStatus)
                .observe(getViewLifecycleOwner(), new MultiConnectStatusObserver(this, 0));

        // Each connection-state update is reduced to its element list and passed to
        // updateMultiConnectList.
        LiveDataHelper.mapOnMain(MultiConnectManager.getInstance().observeConnectionState(deviceMac), MultiConnectStateDTO::getElements)
                .observe(getViewLifecycleOwner(), new MultiConnectObserver(this, 0));

        // Requests multi-connect information right away; the connection-state observer also
        // schedules this request 500 ms after state 2 is reported.
        HeadsetCommandFacade.SingletonHolder.INSTANCE.requestMultiConnectInformation(deviceMac);

        // Connection state and capability info are both derived from the same earphone LiveData,
        // and each mapped stream is wrapped by mirrorLiveData before it is observed.
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneStateLiveData(deviceMac), EarphoneDTO::getConnectionState))
            .observe(getViewLifecycleOwner(), new MultiConnectStatusObserver(this, 1));
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneStateLiveData(deviceMac), EarphoneCapabilityInfo::new))
            .observe(getViewLifecycleOwner(), new MultiConnectObserver(this, 1));
        multiConnectSwitch.setOnPreferenceChangeListener(new CallbackRouter(this, 11));

        // super.onViewCreated runs only after every observer is attached; the same async task that
        // onResume starts is started here as well.
        super.onViewCreated(view, bundle);
        CompletableFuture.supplyAsync(new TaskSupplier(this, 1)).whenCompleteAsync(new DispatchConsumer(this, 18), ThreadUtils.ThreadHolder.mainExecutor);
    }

    public final void updateMultiConnectList(List<MultiConnectStateDTO.Element> connectList) {
        LogUtil.e(TAG, "onMultiConnectInformationChanged " + connectList, null);
        // Without a context no preferences can be built, so updates that arrive while there is no
        // context are dropped.
        if (getContext() == null) {
            LogUtil.w(TAG, "onMultiConnectInformationChanged context is null!");
            return;
        }
        // A null list counts as empty, which removes every device entry below. Null elements are
        // dropped and the rest are sorted by ConnectionOrderComparator, and that sorted position
        // becomes each preference's order.
        List<MultiConnectStateDTO.Element> finalList = (List<MultiConnectStateDTO.Element>) (connectList != null ? connectList : Collections.<MultiConnectStateDTO.Element>emptyList())
                .stream()
                .filter(java.util.Objects::nonNull)
                .sorted(new ConnectionOrderComparator(1))
                .collect(Collectors.toList());
        for (int i = 0; i < finalList.size(); i++) {
            MultiConnectStateDTO.Element el = finalList.get(i);
            String name = android.text.TextUtils.isEmpty(el.getDeviceName()) ? el.getAddress() : el.getDeviceName();
            COUIPreference p = null;
            // An existing entry keyed by this address keeps its title, summary and icon; only its
            // order changes to i.
            for (int j = 0; j < connectHistoryCategory.getPreferenceCount(); j++) {
                Preference p2 = connectHistoryCategory.getPreference(j);
                if (android.text.TextUtils.equals(p2.getKey(), el.getAddress())) {
                    p = (COUIPreference) p2;
                    p.setOrder(i);
                }
            }
            if (p == null) {
                // New entries use the address as their key, so later updates can match them; the
                // title falls back to the address when the device name is empty.
                p = new COUIPreference(getActivity());
                p.setKey(el.getAddress());
                p.setTitle(name);
                p.setTitleColor(ColorResolver.resolveColor(getContext(), 2130969169));
                // The current device gets one summary, another device in connection state 2 gets a
                // different one, and any other device gets no summary.
                if (el.isCurrentDevice()) {
                    p.setSummary(2131887000);
                } else if (el.getConnectionState() == 2) {
                    p.setSummary(2131887292);
                }
                p.setOrder(i);
                p.setBackgroundAnimationEnabled(false);
                p.setIcon(2131232179);
                p.setIconStyle(1);
                p.setIsCustomIconRadius(true);
                connectHistoryCategory.addPreference(p);
            }
        }
        // Entries to remove are collected first and removed after the loop, so indices stay valid
        // while the category is scanned.
        List<Preference> toRemoveList = new ArrayList<>();
        for (int i2 = 0; i2 < connectHistoryCategory.getPreferenceCount(); i2++) {
            Preference p3 = connectHistoryCategory.getPreference(i2);
            // An entry carrying the add-new-device key is kept even though no device in the list
            // has that key.
            if (android.text.TextUtils.equals(p3.getKey(), addNewDevice.getKey())) {
                continue;
            }
            // Example: the category holds A, B and add-new, and the list is [B, C]. B is
            // reordered, C is added, A is removed and add-new is kept.
            boolean needRemove = true;
            for (int i3 = 0; i3 < finalList.size(); i3++) {
                MultiConnectStateDTO.Element el2 = finalList.get(i3);
                if (android.text.TextUtils.equals(p3.getKey(), el2.getAddress())) {
                    needRemove = false;
                }
            }
            if (needRemove) {
                toRemoveList.add(p3);
            }
        }
        Iterator<Preference> it = toRemoveList.iterator();
        while (it.hasNext()) {
            connectHistoryCategory.removePreference(it.next());
        }
    }
}
