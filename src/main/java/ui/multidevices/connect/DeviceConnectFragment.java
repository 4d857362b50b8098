/*
 * Preference page that lists the handheld devices known to a pair of earphones and lets the user
 * manage dual connection. onCreate reads the address, product id and device name from the intent,
 * closes the screen when the address or product id is empty, binds the preferences and attaches
 * listener objects. onViewCreated then subscribes helper observers and consumers to the repository
 * and manager live data, and starts background feature checks whose results return on the main
 * executor. Reported state flows into updateConnectedDevice, updateHandheldState and refreshUi,
 * which rebuild the handheld rows, the priority summary and the enabled state; updateViews and
 * refreshMenu make the priority entry and the unpair item follow the switch.
 */
package ui.multidevices.connect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.TwoStatePreference;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oplus.melody.R;
import com.oplus.melody.btsdk.api.data.HandheldDeviceInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.common.widget.MelodyCOUIButtonPreference;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;
import com.oplus.melody.ui.component.multidevicesconnnect.MultiDevicesConnectViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.channelswitch.DispatchConsumer;
import app.dialog.AlertDialogBuilder;
import app.earphone.PreferenceListFragment;
import app.earphone.model.EarphoneCapabilityInfo;
import app.hearing.DeviceConfirmClickListener;
import app.melody.task.WhitelistRepository;
import app.remote.ipc.MultiConnectManager;
import ui.fragment.TaskRunnable;

/**
 * Multi-device connection page (second version): the earphones' dual-connection switch, the
 * auto-switch link, the handheld devices the earphones know (tap to connect or disconnect, remove
 * in edit mode), the handheld that has priority, and an info entry. Extras: device_mac_info,
 * product_id, device_name.
 */
public class DeviceConnectFragment extends PreferenceListFragment {
    private static final String TAG = "MultipleDevicesConnectionFragmentV2";
    private static final String KEY_SWITCH = "key_multi_connect_switch";
    private static final String KEY_AUTO_SWITCH_LINK = "key_auto_switch_link";
    private static final String KEY_PRIORITY = "key_priority_handheld";
    private static final String KEY_INFO = "key_multi_connect_info";
    private static final String KEY_DEVICES = "key_handheld_devices";
    private static final String KEY_HINT = "key_connect_hint";

    /** The earphones' address; the hubs name it address, deviceAddress, deviceMac or mAddress. */
    public String address;
    /**
     * Set to the same value as address in onCreate, and not reassigned in this class.
     */
    public String deviceAddress;
    public String deviceMac;
    public String mAddress;
    public String productId;
    /** The device name, which the whitelist takes beside the product id. */
    public String productType;
    public MultiDevicesConnectViewModel viewModel;

    public TwoStatePreference multiConnectSwitch;
    public Preference autoSwitchLinkPreference;
    /**
     * The same preference as autoSwitchLinkPreference, assigned beside it in onCreate.
     */
    public Preference autoSwitchLink;
    public Preference priorityPreference;
    public Preference infoPreference;
    public Preference hintPreference;
    /** The handheld list; some hubs name it genPreferenceCategory. */
    public PreferenceGroup deviceGroup;
    /**
     * The same group as deviceGroup, assigned beside it in onCreate.
     */
    public PreferenceGroup genPreferenceCategory;
    public Menu optionsMenu;
    public MenuItem menuItem;

    public AlertDialog unpairDialog;
    public Dialog infoDialog;
    public Dialog priorityDialog;
    public Dialog settingsDialog;

    public boolean autoSwitchSupported;
    public boolean noNeedReboot;
    /**
     * Starts true, so the priority entry shows with the switch on until something clears this.
     */
    public boolean multiConnectVisible = true;
    public boolean isEditMode;
    public int connectionState;
    public int priorityState = 1;
    public long lastConnectTime;
    public String lastConnectKey;
    public String priorityHandheldAddress;
    /**
     * Null until the first updateHandheldState; updatePrioritySummary does nothing while it is
     * null.
     */
    public AtomicBoolean isPriorityAuto;
    public EarphoneCapabilityInfo capabilityInfo;
    public HandheldDeviceInfo handheldInfo;
    public HandheldDeviceInfo mHandheldInfo;
    /**
     * The page's own copy of the last reported elements; findDeviceElement searches only this, so
     * lookups see just the latest report.
     */
    public List<MultiConnectStateDTO.Element> multiConnectInfoList = new ArrayList<>();
    public final ArrayList filteredList = new ArrayList();
    /**
     * Non-null while a fetch is posted; refreshState will not post another, and onDestroy removes
     * it from the handler.
     */
    public Runnable pendingFetch;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.melody_ui_multi_devices_connect_preferences);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needed for onCreateOptionsMenu to be called, which is where optionsMenu gets set.
        setHasOptionsMenu(true);
        Intent intent = requireActivity().getIntent();
        address = IntentUtils.getStringExtra(intent, "device_mac_info");
        deviceAddress = address;
        deviceMac = address;
        mAddress = address;
        productId = IntentUtils.getStringExtra(intent, "product_id");
        productType = IntentUtils.getStringExtra(intent, "device_name");
        // Without both values the view model cannot be keyed, so the activity finishes and
        // viewModel stays null; onViewCreated checks for that null and attaches no observers.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(productId)) {
            LogUtil.w(TAG, "device info is invalid");
            requireActivity().finish();
            return;
        }
        // Scoped to this fragment, so the same instance is returned for its whole life.
        viewModel = new ViewModelProvider(this).get(MultiDevicesConnectViewModel.class);
        viewModel.macAddress = address;
        viewModel.productId = productId;
        multiConnectSwitch = findPreference(KEY_SWITCH);
        autoSwitchLinkPreference = findPreference(KEY_AUTO_SWITCH_LINK);
        autoSwitchLink = autoSwitchLinkPreference;
        priorityPreference = findPreference(KEY_PRIORITY);
        infoPreference = findPreference(KEY_INFO);
        deviceGroup = findPreference(KEY_DEVICES);
        genPreferenceCategory = deviceGroup;
        hintPreference = findPreference(KEY_HINT);
        // One HandheldPreferenceListener handles switch changes; the second argument of
        // HandheldPreferenceClickListener selects the entry it serves: 0 info, 1 priority, 2 a
        // handheld row.
        multiConnectSwitch.setOnPreferenceChangeListener(new HandheldPreferenceListener(this));
        infoPreference.setOnPreferenceClickListener(new HandheldPreferenceClickListener(this, 0));
        priorityPreference.setOnPreferenceClickListener(new HandheldPreferenceClickListener(this, 1));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (viewModel == null) {
            return;
        }
        EarphoneRepository2 repository = EarphoneRepository2.getInstance();
        repository.selectEarphone(address);
        // Each stream is mapped on the main thread and observed with the view lifecycle, so
        // observers stop with the view. HandheldStateObserver's index says which value it gets: 0
        // switch status, 1 connection state, 2 capability info, 3 handheld info.
        LiveDataHelper.mapOnMain(repository.getEarphoneStateLiveData(address), EarphoneDTO::getMultiConnectSwitchStatus)
                .observe(getViewLifecycleOwner(), new HandheldStateObserver(this, 0));
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(repository.getEarphoneStateLiveData(address), EarphoneDTO::getConnectionState))
                .observe(getViewLifecycleOwner(), new HandheldStateObserver(this, 1));
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(repository.getEarphoneStateLiveData(address), EarphoneCapabilityInfo::new))
                .observe(getViewLifecycleOwner(), new HandheldStateObserver(this, 2));
        MultiConnectManager.getInstance().observeHandheldInfo(address, true)
                .observe(getViewLifecycleOwner(), new HandheldStateObserver(this, 3));
        // Each new handheld list rebuilds the rows through updateConnectedDevice.
        LiveDataHelper.mapOnMain(MultiConnectManager.getInstance().observeConnectionState(address), MultiConnectStateDTO::getElements)
                .observe(getViewLifecycleOwner(), elements -> updateConnectedDevice(elements));
        // The feature check runs on the common pool; whenCompleteAsync hands its result or error
        // to the consumer on the main executor.
        CompletableFuture.supplyAsync(new FeatureSupportSupplier(this, 1))
                .whenCompleteAsync(new UiStateConsumer(this, 2), ThreadUtils.ThreadHolder.mainExecutor);
        CompletableFuture.supplyAsync(new FeatureSupportSupplier(this, 2))
                .whenCompleteAsync(new DispatchConsumer(this, 21), ThreadUtils.ThreadHolder.mainExecutor);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the page asks again for the list unless a fetch is
        // already posted.
        refreshState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the posted fetch keeps it from running after the fragment is destroyed.
        if (pendingFetch != null) {
            ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(pendingFetch);
            pendingFetch = null;
        }
        // Each showing dialog is dismissed so none stays attached after the page is gone.
        for (Dialog dialog : new Dialog[]{unpairDialog, infoDialog, priorityDialog, settingsDialog}) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** Asks the earphones for their current handheld list (the answer comes on the live data). */
    public void refreshState() {
        // At most one fetch is posted at a time, and none without an address.
        if (pendingFetch != null || TextUtils.isEmpty(address)) {
            return;
        }
        // The fetch is posted rather than run at once, so it runs after the current main-thread
        // work.
        pendingFetch = new TaskRunnable(this, 1);
        ThreadUtils.ThreadHolder.mainHandler.post(pendingFetch);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu = menu;
        // Whether the menu item applies is decided off the main thread; UiStateConsumer 0 applies
        // the answer back on the main executor.
        CompletableFuture.supplyAsync(new FeatureSupportSupplier(this, 0))
                .whenCompleteAsync(new UiStateConsumer(this, 0), ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** The unpair item of the inflated menu; shown only while dual connection is on. */
    public void refreshMenu() {
        // Nothing to do before the menu exists or while it is empty; only the first item is
        // managed.
        if (optionsMenu == null || optionsMenu.size() == 0) {
            return;
        }
        menuItem = optionsMenu.getItem(0);
        // For example, with the switch off the unpair item is hidden.
        menuItem.setVisible(multiConnectSwitch != null && multiConnectSwitch.isChecked());
    }

    /** The unpair item turns edit mode on and off: in edit mode each handheld shows its remove button. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == menuItem) {
            // Each tap flips the mode; only rows of the button preference type have their remove
            // button toggled, and other children are left alone.
            isEditMode = !isEditMode;
            // The loop condition rechecks deviceGroup, so a missing group simply ends the loop.
            for (int i = 0; deviceGroup != null && i < deviceGroup.getPreferenceCount(); i++) {
                Preference preference = deviceGroup.getPreference(i);
                if (preference instanceof MelodyCOUIButtonPreference) {
                    ((MelodyCOUIButtonPreference) preference).setButtonVisible(isEditMode);
                }
            }
            // Consumed here, so the superclass does not also handle the item.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Priority entry and handheld list follow the dual-connection switch; the menu too. */
    public void updateViews() {
        boolean on = multiConnectSwitch != null && multiConnectSwitch.isChecked();
        if (priorityPreference != null) {
            // Both must hold: e.g. switch on but multiConnectVisible false hides the entry.
            priorityPreference.setVisible(on && multiConnectVisible);
        }
        // Reruns the menu check only once refreshMenu has picked the item.
        if (optionsMenu != null && menuItem != null) {
            CompletableFuture.supplyAsync(new FeatureSupportSupplier(this, 0))
                    .whenCompleteAsync(new UiStateConsumer(this, 1), ThreadUtils.ThreadHolder.mainExecutor);
        }
    }

    /**
     * After the switch was rolled back (EventDispatchConsumer 2): the menu and the priority entry
     * follow the switch again, and the handheld list is asked for anew.
     */
    public void updateConnectState() {
        // Menu first, then views, then a new fetch, whose answer arrives later on the live data.
        refreshMenu();
        updateViews();
        refreshState();
    }

    /** Entries take taps only while the earphones are connected and have told their capabilities. */
    public void refreshUi() {
        // Requires connectionState 2 and capability info that reports ready; if any of the three
        // is missing, every entry below is disabled.
        boolean ready = connectionState == 2 && capabilityInfo != null && capabilityInfo.isCapabilityReady();
        if (multiConnectSwitch != null) {
            multiConnectSwitch.setEnabled(ready);
        }
        if (priorityPreference != null) {
            priorityPreference.setEnabled(ready);
        }
        if (deviceGroup != null) {
            deviceGroup.setEnabled(ready);
        }
        // Visibility is refreshed with the enabled state.
        updateViews();
    }

    /** The handheld list as the earphones report it; null (disconnected) empties it. */
    public void updateConnectedDevice(List<MultiConnectStateDTO.Element> elements) {
        // The list is copied, so later changes to the reported list leave the page's copy alone;
        // null becomes empty, which removes every row below.
        multiConnectInfoList = elements != null ? new ArrayList<>(elements) : new ArrayList<>();
        Context context = getContext();
        // The copy is stored even without a context or group, so priority lookups still see the
        // latest list.
        if (context == null || deviceGroup == null) {
            return;
        }
        List<String> keys = new ArrayList<>();
        for (MultiConnectStateDTO.Element element : multiConnectInfoList) {
            // The address is the row key, so elements without one get no row.
            if (element == null || TextUtils.isEmpty(element.getAddress())) {
                continue;
            }
            keys.add(element.getAddress());
            // Rows are keyed by address and reused, so listeners are attached once per row; e.g. a
            // report of A and B after A, B, C updates A and B and removes C.
            MelodyCOUIButtonPreference preference = deviceGroup.findPreference(element.getAddress());
            if (preference == null) {
                preference = new MelodyCOUIButtonPreference(context);
                preference.setKey(element.getAddress());
                preference.setOnPreferenceClickListener(new HandheldPreferenceClickListener(this, 2));
                preference.setOnRemoveClickListener(new HandheldPreferenceListener(this));
                deviceGroup.addPreference(preference);
            }
            preference.setTitle(TextUtils.isEmpty(element.getDeviceName()) ? element.getAddress() : element.getDeviceName());
            // The current-device text wins over the connected text; e.g. a current device that is
            // also in state 2 shows current. Any other state shows no summary.
            preference.setSummary(element.isCurrentDevice() ? context.getString(R.string.multi_connect_current_device)
                    : element.getConnectionState() == 2 ? context.getString(R.string.state_connected) : null);
            // New and reused rows both take the present edit mode.
            preference.setButtonVisible(isEditMode);
        }
        // Iterates backwards so that removing a child does not shift the indexes still to visit; a
        // child whose key is absent from the report, including one with no key, is removed.
        for (int i = deviceGroup.getPreferenceCount() - 1; i >= 0; i--) {
            Preference preference = deviceGroup.getPreference(i);
            if (!keys.contains(preference.getKey())) {
                deviceGroup.removePreference(preference);
            }
        }
        if (hintPreference != null) {
            // The hint shows only when no element with an address was reported.
            hintPreference.setVisible(keys.isEmpty());
        }
        // Refreshed last, because it resolves the name through the list just stored.
        updatePrioritySummary();
    }

    /** The handheld that has priority (or automatic choice), as the earphones told it. */
    public void updateHandheldState(String handheldAddress, boolean autoMode) {
        // A new object each call; once it is non-null, updatePrioritySummary can run.
        isPriorityAuto = new AtomicBoolean(autoMode);
        priorityHandheldAddress = handheldAddress;
        mHandheldInfo = handheldInfo;
        updatePrioritySummary();
    }

    /** A priority change was accepted by the earphones. */
    public void updateConnection(String handheldAddress, boolean autoMode) {
        updateHandheldState(handheldAddress, autoMode);
    }

    private void updatePrioritySummary() {
        // Skipped until a priority report has arrived or while the fragment is detached.
        if (priorityPreference == null || isPriorityAuto == null || getContext() == null) {
            return;
        }
        // Automatic mode wins over any stored address.
        if (isPriorityAuto.get()) {
            priorityPreference.setSummary(R.string.multi_connect_priority_none);
            return;
        }
        MultiConnectStateDTO.Element element = findDeviceElement(priorityHandheldAddress);
        // Falls back to the stored address when that handheld is not in the latest list; otherwise
        // it uses the name, or the element's address when the name is empty.
        priorityPreference.setSummary(element == null ? priorityHandheldAddress
                : TextUtils.isEmpty(element.getDeviceName()) ? element.getAddress() : element.getDeviceName());
    }

    /** The reported handheld of the address (case-insensitive), or null. */
    public MultiConnectStateDTO.Element findDeviceElement(String key) {
        if (TextUtils.isEmpty(key) || multiConnectInfoList == null) {
            return null;
        }
        for (MultiConnectStateDTO.Element element : multiConnectInfoList) {
            // First case-insensitive match wins.
            if (element != null && key.equalsIgnoreCase(element.getAddress())) {
                return element;
            }
        }
        return null;
    }

    public MultiConnectStateDTO.Element findElement(String key) {
        return findDeviceElement(key);
    }

    /**
     * Asks before connecting to a handheld (naming the one that will be disconnected, if any) or
     * disconnecting one; the answer goes to DeviceConfirmClickListener.
     */
    public void setDeviceConnection(MultiConnectStateDTO.Element element, boolean connect, String disconnectName) {
        Context context = getContext();
        if (context == null || element == null) {
            return;
        }
        // The earlier confirmation is closed so only one shows at a time.
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
        String name = TextUtils.isEmpty(element.getDeviceName()) ? element.getAddress() : element.getDeviceName();
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        if (connect) {
            builder.setTitle(context.getString(R.string.multi_connect_connect_title, name));
            // The message names the handheld to be dropped only when one is given.
            if (!TextUtils.isEmpty(disconnectName)) {
                builder.setMessage(context.getString(R.string.multi_connect_connect_message, disconnectName));
            }
        } else {
            builder.setTitle(context.getString(R.string.multi_connect_disconnect_title, name));
        }
        // The confirm listener gets the direction, the address and the element; cancel has no
        // listener, so it only closes the dialog.
        builder.setPositiveButton(android.R.string.ok, new DeviceConfirmClickListener(this, connect, element.getAddress(), element));
        builder.setNegativeButton(android.R.string.cancel, null);
        // Kept so a later request or onDestroy can dismiss it.
        settingsDialog = builder.show();
    }

    /** The icon of a handheld row in the priority chooser. */
    public int getIconResource(MultiConnectStateDTO.Element element) {
        return R.drawable.ic_multi_connect_device;
    }

    /** The info dialog about dual connection for the product. */
    public static AlertDialog createInfoDialog(Context context, String productId, String productType) {
        // A null context gives a null dialog, which callers must check.
        if (context == null) {
            return null;
        }
        return new AlertDialogBuilder(context)
                .setTitle(R.string.multi_connect_title)
                .setMessage(R.string.multi_connect_info_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** Whether the earphones' whitelist entry turns the named function on. */
    public static boolean supportsFunction(String address, String function) {
        EarphoneDTO earphone = EarphoneRepository2.getInstance().getEarphone(address);
        if (earphone == null) {
            return false;
        }
        WhitelistConfigDTO config = WhitelistRepository.getInstance().findConfig(earphone.getProductId(), earphone.getName());
        if (config == null || config.getFunction() == null) {
            return false;
        }
        // The function config is serialised to JSON and parsed back, so that a flag can be looked
        // up by its name as a string key.
        JsonObject functions = JsonParser.parseString(new com.google.gson.Gson().toJson(config.getFunction())).getAsJsonObject();
        JsonElement flag = functions.get(function);
        // Only a primitive counts: its string form goes to WhitelistUtils.isEnabled with false as
        // the default, while a missing key, object or array gives false.
        return flag != null && flag.isJsonPrimitive() && WhitelistUtils.isEnabled(flag.getAsString(), false);
    }

    /** Whether the earphones at the address are in the whitelist (their handhelds can be enabled). */
    public static boolean isSupportedDevice(String address) {
        EarphoneDTO earphone = EarphoneRepository2.getInstance().getEarphone(address);
        // Having a config entry is enough; its functions are not checked.
        return earphone != null && WhitelistRepository.getInstance().findConfig(earphone.getProductId(), earphone.getName()) != null;
    }

    /** The earphones' multi-connection state as last reported, or null. */
    public static MultiConnectStateDTO loadState(String address) {
        return MultiConnectManager.getInstance().getCurrentState(address);
    }
}
