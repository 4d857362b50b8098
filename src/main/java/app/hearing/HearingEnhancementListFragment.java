/*
 * Shows a device's saved hearing enhancement records in a list whose adapter runs in selection
 * mode 1 for normal use or mode 2 for multi-select editing. onViewCreated builds the toolbar,
 * adapter and bottom views, registers LiveData observers bound to the view lifecycle, and then
 * fills the list from records passed in the launching intent. toggleEditMode is the one place that
 * switches the adapter between modes and swaps the footer, the start button area and the bottom
 * navigation. The toolbar menu changes separately through resetToolbar and the menu handler.
 * Turning a record's switch on or off sends a request to the repository whose result is applied on
 * the main executor.
 */
package app.hearing;

import com.oplus.melody.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.earphone.BaseFragment;
import app.callbacks.ResultHandler;
import app.callbacks.StatusConsumer;
import app.logging.ValueLogger;
import app.melody.dispatch.CallbackAdapter;
import app.dispatch3.BluetoothEventDispatcher;
import app.util.convert.BundleHelper;
import app.media.TaskDispatcher;
import app.async.ThreadUtils;
import app.async.LiveDataHelper;
import fragment.callbacks.ReportLogger;

import com.garberex.appcompat.couiswitch.COUISwitch;
import com.oplus.compat.view.WindowManagerNative;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DisplayUtils;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.oplus.melody.ui.widget.MelodyCompatNavigationView;
import com.oplus.melody.ui.widget.MelodyCompatToolbar;
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class HearingEnhancementListFragment extends BaseFragment implements View.OnClickListener {

    public FragmentActivity activity;

    public androidx.appcompat.app.ActionBar actionBar;

    public MelodyCompatToolbar toolbar;

    public MenuItem selectAllMenuItem;

    public MenuItem deleteMenuItem;

    public COUIPercentWidthRecyclerView recyclerView;

    public HearingEnhancementAdapter adapter;

    /**
     * Holds whether hearing enhancement is in use on the earphone; it is copied into the adapter
     * each time the list is refreshed.
     */
    public boolean switchStatus = false;

    /**
     * Built the first time the confirm dialog is needed and reused on later clicks.
     */
    public app.recycler.AlertDialogBuilder startDetectDialog = null;

    public androidx.appcompat.app.AlertDialog pendingDialog;

    /**
     * The last dialog shown from the builder; used to avoid showing it a second time while it is
     * open.
     */
    public androidx.appcompat.app.AlertDialog currentDialog;

    public Toast toast;

    /**
     * When true, onDestroy drops the repository's records for the device address.
     */
    public boolean needCleanup = false;

    /**
     * Records read from the launching intent's "detection_list_data" extra, shown once the view is
     * created.
     */
    public ArrayList pendingEntities;

    public HearingEnhancementViewModel viewModel;
    public View bottomLayout;

    /**
     * The record currently in use; the adapter receives it as selectedEntity, which select-all
     * leaves out.
     */
    public HearingEnhancementEntity currentEntity;
    public TextView footerTextView;
    public View emptyView;
    public MelodyCompatNavigationView navigationView;
    public View footerTipView;

    public final boolean isEditMode() {
        // Adapter mode 2 means edit mode; every other value counts as normal mode.
        return adapter.getSelectionMode() == 2;
    }

    public final void showEmptyView() {
        LogUtil.logDebug("HearingEnhancementListFragment", "showEmptyView");
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.no_strategies_text)).setText(
                viewModel.isEarScanEnabled()
                        ? R.string.melody_ui_hearing_enhancement_right_tip
                        : R.string.melody_ui_hearing_enhancement_tip
        );

        // Edit mode is left before the list is hidden, so the toolbar and bottom views do not stay
        // in their edit state.
        if (isEditMode()) {
            toggleEditMode();
        }

        recyclerView.setVisibility(View.GONE);
        footerTipView.setVisibility(View.GONE);
        // Passing true leaves the toolbar with its title only and no action menu.
        resetToolbar(true);
    }

    /** Enters (true) or leaves (false) the edit mode; nothing changes when it is in that mode. */
    public final void setEditMode(boolean edit) {
        // A null adapter means the view is not built yet, so the call does nothing.
        if (adapter != null && isEditMode() != edit) {
            toggleEditMode();
        }
    }

    /** After a change of the records: the empty state when none is left. */
    public final void updateViews() {
        if (adapter == null || adapter.getDataCount() == 0) {
            showEmptyView();
        }
    }

    public final void refreshListData(List<HearingEnhancementEntity> list) {
        // An empty or null list returns at once and leaves the adapter's previous items on screen;
        // clearing the view is done by updateViews instead.
        if (list == null || list.isEmpty()) {
            return;
        }

        LogUtil.logDebug("HearingEnhancementListFragment",
                "refreshListData mSwitchStatus: " + switchStatus + ", list.size: " + list.size());

        // The sort changes the caller's list in place.
        list.sort(new SortComparator(0));

        // The first item is a placeholder for the header view
        ArrayList<Object> items = new ArrayList<>();
        // With the placeholder at index 0, three records give the adapter four items, with the
        // records at positions 1 to 3.
        items.add(new Object());
        items.addAll(list);

        // Switch status and the current record are copied in together with the items, so one
        // redraw shows all three.
        adapter.items = items;
        adapter.switchOn = switchStatus;
        adapter.selectedEntity = currentEntity;
        adapter.notifyDataSetChanged();
    }

    public final void refreshSwitchStatus() {
        EarphoneDTO earphoneDTO = viewModel.getEarphone(viewModel.deviceAddress);
        // A missing earphone keeps the previous value, which is false until a status has been
        // read.
        if (earphoneDTO != null) {
            switchStatus = earphoneDTO.getHearingEnhanceUsageStatus() == 1;
            TaskDispatcher.appendBoolean(
                    new StringBuilder("refresh mSwitchStatus"),
                    switchStatus,
                    "HearingEnhancementListFragment"
            );
        }
    }

    public final void handleSwitchToggle(COUISwitch switchView, HearingEnhancementEntity entity, boolean enabled) {
        // Turning on needs a non-empty enhancement list and a uid such as "12" or "-3"; otherwise
        // nothing is sent and the switch view is not touched here.
        if (enabled) {
            HearingEnhanceDataDTO hearingEnhanceDataDTO = entity.getData();
            if (hearingEnhanceDataDTO != null &&
                    hearingEnhanceDataDTO.getHearingEnhancementList() != null &&
                    !hearingEnhanceDataDTO.getHearingEnhancementList().isEmpty()) {

                String uid = entity.getUid();
                if (!TextUtils.isEmpty(uid) && isIntegerString(uid)) {
                    String address = viewModel.deviceAddress;

                    // The restore id is recorded for the address before the update is sent.
                    HearingEnhancementViewModel.setEarRestoreData(
                            hearingEnhanceDataDTO.getRestoreDesId(),
                            address
                    );

                    int uidValue = Integer.parseInt(uid);
                    // The list is copied so that the request does not share the record's own list.
                    ArrayList list = new ArrayList<>(
                            hearingEnhanceDataDTO.getHearingEnhancementList()
                    );

                    // Apply, then ResultMapper2 (ear scan data), then StatusConsumer on the main thread; any
                    // failure in the chain ends in ResultHandler.
                    HearingEnhancementViewModel.updateEarRestoreData(
                            viewModel.deviceAddress,
                            3,
                            uidValue,
                            entity.getName(),
                            list
                    ).thenCompose(new ResultMapper2(this, hearingEnhanceDataDTO, uidValue, 0))
                            .thenAcceptAsync(new StatusConsumer(this, switchView, entity, 1),
                                    ThreadUtils.ThreadHolder.mainExecutor)
                            .exceptionally(new ResultHandler(2, this, switchView));
                }
            }
        } else {
            // Turning off goes straight to setSwitchStatus, with none of the checks made when
            // turning on.
            setSwitchStatus(switchView, entity, false);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void toggleEditMode() {
        if (adapter == null) {
            return;
        }
        int selectionMode = adapter.getSelectionMode();
        ValueLogger.logWithValue(selectionMode, "toggleEditMode, currentMode: ", "HearingEnhancementListFragment");
        // Leaving edit mode brings back the footer text and the start-detection buttons and hides
        // the delete navigation.
        if (selectionMode == 2) {
            footerTextView.setVisibility(View.VISIBLE);
            adapter.setSelectionMode(1);
            navigationView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            footerTextView.setVisibility(View.GONE);
            adapter.setSelectionMode(2);
            navigationView.setVisibility(View.VISIBLE);
            // The delete item starts disabled each time edit mode is entered, since nothing is
            // selected yet.
            deleteMenuItem.setEnabled(false);
            bottomLayout.setVisibility(View.GONE);
            // The padding is set only on API 35 and above when DisplayUtils asks for it; otherwise
            // the view keeps its padding.
            if (Build.VERSION.SDK_INT >= 35 && DisplayUtils.shouldPadNavigationBar()) {
                // Keep the bottom navigation above the system navigation bar
                MelodyCompatNavigationView melodyCompatNavigationView = navigationView;
                Context context = getContext();
                int navigationBarHeight;
                // A detached fragment has no context, so a height of 0 is used and the bottom
                // padding is cleared.
                if (context == null) {
                    LogUtil.logDebug("WindowUtils", "getNavigationBarHeight context is null, return 0;");
                    navigationBarHeight = 0;
                } else {
                    StringBuilder builder = new StringBuilder("getNavigationBarHeight hasSoftNavigationBar = ");
                    boolean hasNavigationBar = false;
                    try {
                        // A failing platform query is logged and counts as no navigation bar.
                        hasNavigationBar = WindowManagerNative.hasNavigationBar(0);
                    } catch (Exception e) {
                        LogUtil.logError("WindowUtils", "hasSoftNavigationBar", e);
                    }

                    TaskDispatcher.appendBoolean(builder, hasNavigationBar, "WindowUtils");
                    boolean hasNavigationBar2 = false;

                    try {
                        hasNavigationBar2 = WindowManagerNative.hasNavigationBar(0);
                    } catch (Exception e) {
                        LogUtil.logError("WindowUtils", "hasSoftNavigationBar", e);
                    }
                    if (hasNavigationBar2) {
                        int resourceId = context.getResources().getIdentifier("navigation_bar_height",
                                "dimen", "android");
                        // getIdentifier returns 0 when the system has no such dimension, and this
                        // case also gives a height of 0.
                        if (resourceId <= 0) {
                            navigationBarHeight = 0;
                        } else {
                            navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                        }
                    } else {
                        navigationBarHeight = 0;
                    }
                    ValueLogger.logWithValue(navigationBarHeight,
                            "getNavigationBarHeight, navigationBarHeight = ",
                            "WindowUtils");
                }

                melodyCompatNavigationView.setPadding(0, 0, 0, navigationBarHeight);
            }
        }

        // Every row is redrawn so that each can show or hide its selection controls for the new
        // mode.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() != R.id.btn_start_detect) {
            return;
        }
        LogUtil.logDebug("HearingEnhancementListFragment", "onClick, btn_start_detect");
        // Once 10 or more records can be selected, the user must confirm before detection starts;
        // below that, detection starts at once.
        if (adapter != null && adapter.getSelectableCount() >= 10) {
            // A confirm dialog that is already open is not shown again when the button is tapped
            // twice.
            if (currentDialog == null || !currentDialog.isShowing()) {
                if (startDetectDialog == null) {
                    app.recycler.AlertDialogBuilder builder = new app.recycler.AlertDialogBuilder(activity);
                    builder.setMessage(R.string.melody_ui_hearing_enhancement_confirm_start_detect);
                    builder.setPositiveButton(
                            R.string.melody_ui_hearing_enhancement_confirm_start_detect_start,
                            new DialogClickListener(this, 0)
                    );
                    builder.setNegativeButton(R.string.melody_common_cancel, null);
                    // Not cancelable, so the dialog ends only through one of its two buttons.
                    builder.setCancelable(false);
                    startDetectDialog = builder;
                }
                currentDialog = startDetectDialog.show();
            }
        } else {
            // A null adapter also leads here, so detection can start before the list is set up.
            FragmentActivity hostActivity = activity;
            if (hostActivity != null) {
                ((HearingEnhancementActivity) hostActivity).startDetection(false);
            }

            if (adapter != null) {
                // The list goes back to normal mode when detection starts.
                adapter.setSelectionMode(1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.melody_ui_hearing_enhancement_actions, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.melody_ui_fragment_hearing_enhancement_list, viewGroup, false);

        LogUtil.logDebug("HearingEnhancementListFragment", "onCreateView");
        if (activity == null) {
            activity = getActivity();
        }
        return inflate;
    }

    /**
     * When needCleanup is set, the repository's cached records of the address are dropped before
     * the fragment goes away. The device is also removed when ear scan is supported.
     */
    @Override
    public final void onDestroy() {
        if (needCleanup) {
            HearingEnhancementViewModel hearingEnhancementViewModel = viewModel;
            String str = hearingEnhancementViewModel.deviceAddress;
            HearingEnhancementRepository.getInstance().deleteEntities(str);
            if (hearingEnhancementViewModel.isEarScanEnabled()) {
                HearingEnhancementRepository.getInstance().removeDevice(str);
            }
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home leaves edit mode when it is on and finishes the activity only when it is off.
        if (menuItem.getItemId() == android.R.id.home) {
            LogUtil.logDebug("HearingEnhancementListFragment", "onOptionsItemSelected home");
            if (isEditMode()) {
                resetToolbar(false);
                toggleEditMode();
            } else {
                activity.finish();
            }
        } else if (menuItem.getItemId() == R.id.multi_selection) {
            // Entering edit mode replaces the action menu with the selection menu, whose title is
            // the selected count, and keeps the select-all item for later title changes.
            toggleEditMode();
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.melody_ui_detection_selection_actions);
            toolbar.setTitle(buildSelectedCountTitle());
            selectAllMenuItem = toolbar.getMenu().findItem(R.id.selected_all);
        } else if (menuItem.getItemId() == R.id.selected_all) {
            // The item's current title decides the action, so updateSelectAllTitle must keep it
            // equal to one of these two strings.
            if (TextUtils.equals(menuItem.getTitle(), getResources().getString(R.string.melody_common_select_all))) {
                selectAllEntities(true);
            } else if (TextUtils.equals(menuItem.getTitle(), getResources().getString(R.string.melody_common_deselect_all))) {
                selectAllEntities(false);
            }
        }
        // The base class is always called, even for items handled here.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // onCreateView may already have set the activity; this covers the case where it did not.
        if (activity == null) {
            activity = getActivity();
        }
        DisplayUtils.setStatusBarColor(activity, activity.getColor(R.color.melody_ui_common_bg_color));
        DisplayUtils.setNavigationBarColor(activity, activity.getColor(R.color.melody_ui_common_bg_color));
        // The view model is scoped to the activity, so its device address is shared with the
        // activity's other fragments.
        this.viewModel = new ViewModelProvider(getActivity()).get(HearingEnhancementViewModel.class);
        LogUtil.logDebug("HearingEnhancementListFragment", "onViewCreated");

        MelodyCompatToolbar melodyCompatToolbar = this.toolbar = (MelodyCompatToolbar) view.findViewById(R.id.toolbar);
        melodyCompatToolbar.setBackgroundColor(this.activity.getColor(R.color.melody_ui_common_bg_color));
        ((androidx.appcompat.app.AppCompatActivity) this.activity).setSupportActionBar(this.toolbar);
        this.toolbar.setTitle(((HearingEnhancementActivity) this.activity).getPageTitle());
        this.actionBar = ((androidx.appcompat.app.AppCompatActivity) this.activity).getSupportActionBar();
        setHasOptionsMenu(true);
        androidx.appcompat.app.ActionBar supportActionBar = this.actionBar;
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setHomeButtonEnabled(true);
        }
        COUIPercentWidthRecyclerView recyclerView = this.recyclerView = (COUIPercentWidthRecyclerView) view.findViewById(R.id.recycler_view);
        // The adapter and its callbacks are set up before any observer is registered, since the
        // observers and selection methods use the adapter.
        this.adapter = new HearingEnhancementAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), 1, false));
        recyclerView.setAdapter(this.adapter);
        // This inflated view is both the adapter's header and the source of the footer tip and
        // footer text views.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.melody_ui_hearing_enhancement_tip_view, null);
        this.footerTipView = inflate.findViewById(R.id.tip_container);
        this.footerTextView = (TextView) inflate.findViewById(R.id.footer_text);
        HearingEnhancementAdapter adapter = this.adapter;
        adapter.headerView = inflate;
        adapter.pendingLoader = new CallbackAdapter(this, 12);
        adapter.footerState = new CallbackAdapter(this, 12);
        adapter.selectionCallback = new SelectionListener(this);
        adapter.loadingState = new CallbackAdapter(this, 12);
        this.bottomLayout = view.findViewById(R.id.bottom_click_buttons);
        ((Button) view.findViewById(R.id.btn_start_detect)).setOnClickListener(this);
        MelodyCompatNavigationView melodyCompatNavigationView = this.navigationView = (MelodyCompatNavigationView) view.findViewById(R.id.navigation_view);
        this.deleteMenuItem = melodyCompatNavigationView.getMenu().findItem(R.id.nav_deletion);
        this.emptyView = view.findViewById(R.id.no_strategies_group);
        this.navigationView.setOnNavigationItemSelectedListener(new SelectionListener(this));

        // The callback starts disabled and is bound to the view lifecycle, so it goes away with
        // the view; the selection mode LiveData observer is given it.
        BackPressCallback backPressCallback = new BackPressCallback(this);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
        this.adapter.selectionMode.observe(getViewLifecycleOwner(), new BluetoothEventDispatcher(backPressCallback, 11));

        if (this.activity.getIntent() != null) {
            this.pendingEntities = IntentUtils.getParcelableArrayList(this.activity.getIntent(), "detection_list_data", HearingEnhancementEntity.class);
        }

        footerTextView.setText(viewModel.isEarScanEnabled() ?
                R.string.melody_ui_hearing_enhancement_right_tip :
                R.string.melody_ui_hearing_enhancement_tip);

        String earphoneAddress = viewModel.deviceAddress;
        // Every observer here uses the view lifecycle owner, so updates stop when the view is
        // destroyed.
        LiveDataHelper.createLiveData(
                        LiveDataHelper.<Object, Object>mapOnMain(
                                (androidx.lifecycle.LiveData) EarphoneRepository2.getInstance().getEarphoneState(earphoneAddress),
                                new ReportLogger(12))
                )
                .observe(getViewLifecycleOwner(), new StatusChangeObserver(this, 0));

        HearingEnhancementRepository.getInstance()
                .observeEntity()
                .observe(getViewLifecycleOwner(), new EntityChangeObserver(this, 0));

        String earphoneAddress2 = viewModel.deviceAddress;
        HearingEnhancementRepository.getInstance().observeEntities(earphoneAddress2)
                .observe(getViewLifecycleOwner(), new StatusChangeObserver(this, 1));

        HearingEnhancementViewModel viewModelEntry = viewModel;
        viewModelEntry.observeCurrentEntity(viewModelEntry.deviceAddress)
                .observe(getViewLifecycleOwner(), new EntityChangeObserver(this, 1));

        // The switch status is read before the first refresh, so the first list drawn shows the
        // correct switch state.
        refreshSwitchStatus();
        if (pendingEntities != null) {
            LogUtil.logInfo("HearingEnhancementListFragment", "initData, mAddress: " + viewModel.deviceAddress + ", size: " + pendingEntities.size(), null);
            refreshListData(pendingEntities);
        }
    }

    public final void selectAllEntities(boolean selectAll) {
        // Only in edit mode; in other states the call does nothing.
        if (adapter == null || adapter.getSelectionMode() != 2) {
            return;
        }
        HearingEnhancementAdapter adapter2 = adapter;
        androidx.collection.ArraySet<HearingEnhancementEntity> selected = adapter2.selectedItems;
        // The set is cleared in both cases, so deselecting is just this clear followed by the
        // redraw.
        selected.clear();

        ArrayList<Object> list = adapter2.items;
        if (selectAll && list != null) {
            for (Object obj2 : list) {
                if (obj2 instanceof HearingEnhancementEntity) {
                    HearingEnhancementEntity hearingEnhancementEntity = (HearingEnhancementEntity) obj2;
                    HearingEnhancementEntity hearingEnhancementEntity2 = adapter2.selectedEntity;
                    // The entity currently in use can not be selected
                    if (hearingEnhancementEntity2 != null && TextUtils.equals(hearingEnhancementEntity2.getUid(), hearingEnhancementEntity.getUid())) {
                        continue;
                    }
                    selected.add(hearingEnhancementEntity);
                }
            }
            // An empty result after select-all, when the only record is the current one, explains
            // itself with a toast that this record cannot be deleted.
            if (selected.isEmpty()) {
                ArrayList arrayList = new ArrayList();
                ArrayList<Object> arrayList2 = adapter2.items;
                if (arrayList2 != null) {
                    for (Object obj3 : arrayList2) {
                        if (obj3 instanceof HearingEnhancementEntity) {
                            arrayList.add((HearingEnhancementEntity) obj3);
                        }
                    }
                }

                if (arrayList.size() == 1) {
                    HearingEnhancementEntity hearingEnhancementEntity3 = adapter2.selectedEntity;
                    if (hearingEnhancementEntity3 != null && TextUtils.equals(hearingEnhancementEntity3.getUid(), ((HearingEnhancementEntity) arrayList.get(0)).getUid())) {
                        CallbackAdapter callbackAdapter = adapter2.loadingState;
                        if (callbackAdapter != null) {
                            AppContextHolder.showToast(AppContextHolder.appContext,
                                    ((HearingEnhancementListFragment) callbackAdapter.getTarget()).getString(R.string.melody_ui_hearing_enhancement_can_not_delete_current_toast));
                        }
                    }
                }
            }
        }

        // The selection callback gets the new set after every select or deselect, including an
        // empty set.
        SelectionListener selectionListener = adapter2.selectionCallback;
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selected);
        }

        adapter2.notifyDataSetChanged();
    }

    public final void resetToolbar(boolean clearOnly) {
        toolbar.getMenu().clear();
        toolbar.setTitle(((HearingEnhancementActivity) activity).getPageTitle());
        // true leaves only the title, as in the empty view; false brings back the normal action
        // menu.
        if (!clearOnly) {
            toolbar.inflateMenu(R.menu.melody_ui_hearing_enhancement_actions);
        }
    }

    public final String buildSelectedCountTitle() {
        androidx.collection.ArraySet<HearingEnhancementEntity> selectedItems = adapter.selectedItems;
        // A null set counts as 0, and the count is passed both to choose the plural form and as
        // the format argument.
        int size = (selectedItems == null) ? 0 : selectedItems.size();

        Resources resources = activity.getResources();
        return resources.getQuantityString(
                R.plurals.melody_common_selected_title,
                size,
                size
        );
    }

    public final void updateSelectAllTitle(int selectionMode) {
        MenuItem menuItem = selectAllMenuItem;
        // The item exists only after the selection menu has been inflated; before that the call
        // does nothing.
        if (menuItem != null) {
            menuItem.setTitle(
                    selectionMode == 2
                            ? R.string.melody_common_deselect_all
                            : R.string.melody_common_select_all
            );
        }
    }

    public final void setSwitchStatus(COUISwitch switchView, HearingEnhancementEntity hearingEnhancementEntity, boolean open) {
        LogUtil.logInfo("HearingEnhancementListFragment", BundleHelper.concatBoolean("setSwitchStatus, open: ", ", entity addr: ", open).append(hearingEnhancementEntity.getAddress()).append(", name: ").append(hearingEnhancementEntity.getName()).append(", index: ").append(hearingEnhancementEntity.getLocalIndex()).toString(), null);
        // The request uses the view model's device address, not the record's address; the result
        // is applied on the main executor, and failures go to ResultMapper.
        HearingEnhancementRepository.getInstance().setEnhanceEnabled(viewModel.deviceAddress, open).thenAcceptAsync(new SwitchStatusConsumer(this, switchView, hearingEnhancementEntity, open), ThreadUtils.ThreadHolder.mainExecutor).exceptionally(new ResultMapper(2));
    }

    // Accepts digits with an optional leading minus sign
    public static boolean isIntegerString(String s) {
        if (!TextUtils.isEmpty(s)) {
            // Only a leading minus is removed: "-42" is checked as "42" and passes, while "-" on
            // its own becomes null and fails.
            if (s.indexOf("-") == 0) {
                if (s.length() > 1) {
                    s = s.substring(1);
                } else {
                    s = null;
                }
            }

            if (s != null) {
                // An empty string was already rejected above, and the text after a leading minus
                // is at least one character long.
                return TextUtils.isDigitsOnly(s);
            } else {
                return false;
            }
        }
        return false;
    }
}
