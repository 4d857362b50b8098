/*
 * Handles a click on a dialog button or list item by choosing a branch from kind and casting
 * target to the type that branch expects, so each instance must be built with a matching pair or
 * the cast fails at click time. Most branches close a dialog held by the target, open the app's
 * details settings, or record a choice and pass it on. A few hand work to the common ForkJoinPool
 * or to a future that resumes on the main executor. Kinds with no case of their own, including 7,
 * 9, 10 and 11, run the default branch.
 */
package ui.callback;

import app.about.AboutFragment;
import app.async.ThreadUtils;
import app.async.EventBus;
import app.async.BluetoothHelper;
import app.buildconfig.ListLookupFunction;
import app.earbuds.AppTrackHelper;
import app.melody.status.EarphoneStatus;
import app.device2.AISummaryFragment;
import app.dialog.AlertDialogBuilder;
import app.firmwareupgrade.FirmwareUpgradeFragment;
import app.headset.codec.HighAudioDetailFragment;
import app.hearing.HearingEnhancementAdapter;
import app.hearing.HearingEnhancementDetectFragment;
import app.hearing.HearingEnhancementListFragment;
import app.hearing.HearingEnhancementPrepareDetectFragment;
import app.quaverex.FeatureKeys;
import app.quaverex.RenmeZoConnectSppManager;
import app.melody.PrivacyPreferences;
import app.melody.dispatch.ConsumerDispatcher;
import app.model.ModelManager;
import app.multiselect.ChooseValueHolder;
import app.multiselect.MultiSelectDialogBuilder;
import app.multiselect.MultiSelectListPreferenceDialogFragment;
import permission.PermissionState;
import app.tasks.DeviceListFragment;
import app.tasks.DeviceListRunnable;
import app.tasks.TaskRunnable;
import app.ui.events.ListPreferenceDialogFragment;
import data.prefs.PreferencesRepository;
import ui.multidevice.ConfirmDialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.oplus.melody.component.statement.StatementActivity;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.PermissionUtils;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class DialogClickListener
  implements DialogInterface.OnClickListener
{
  /**
   * Selects the branch in onClick; any value without its own case, such as 7 or 22, runs the
   * default branch.
   */
  public final int kind;
  /**
   * The object the chosen branch acts on; its runtime type must match that branch's cast, e.g. a
   * PermissionState for kind 21 or a CompletableFuture for the default.
   */
  public final Object target;

  public DialogClickListener(Object paramObject, int paramInt)
  {
    kind = paramInt;
    target = paramObject;
  }

  /**
   * paramInt is the button or item index the dialog reports; only kinds 12, 14 and 15 read it.
   */
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    switch (kind) {
    // Completes the waiting future with false, so whoever waits on it sees the click as a cancel.
    default:
    {
      LogUtil.debug("VoiceCommandFragment", "showMutexDialog click cancel");
      Boolean result = Boolean.FALSE;
      ((CompletableFuture)target).complete(result);
      return;
    }
    // Opens this app's details page in system settings for the activity held by the
    // PermissionState, with request code 101 so the return comes back to that activity's
    // onActivityResult.
    case 21:
    {
      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      FragmentActivity activity = ((PermissionState)target).activity;
      intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
      ActivityUtils.startActivityForResult(activity, intent, 101);
      return;
    }
    // Opens an SPP connection for firmware update to the fragment's device address; the outcome
    // goes to a ConnectResultListener bound to the same fragment.
    case 20:
    {
      FirmwareUpgradeFragment upgradeFragment = (FirmwareUpgradeFragment)target;
      RenmeZoConnectSppManager.connectSpp(upgradeFragment.mAddress, FeatureKeys.FeatureKey.FIRMWARE_UPDATE, true, true, new FirmwareUpgradeFragment.ConnectResultListener(upgradeFragment));
      return;
    }
    // cancel, unlike dismiss, also fires any OnCancelListener set on the dialog; the address is
    // masked before it is logged.
    case 19:
      LogUtil.debug("FirmwareUpgradeFragment", "showTurnOnAutoSwitch onCancelClick " + LogUtil.maskAddress(((EarphoneStatus)target).getMacAddress()));
      paramDialogInterface.cancel();
      return;
    case 18:
    {
      // The field is cleared even when it was already null, so a later null check on the
      // fragment's dialog finds none.
      AISummaryFragment summaryFragment = (AISummaryFragment)target;
      androidx.appcompat.app.AlertDialog dialog = summaryFragment.dialog;
      if (dialog != null) {
        dialog.dismiss();
      }
      summaryFragment.dialog = null;
      return;
    }
    case 17:
    {
      MultiSelectDialogBuilder builder = (MultiSelectDialogBuilder)target;
      // As the cancel button (ClickDispatcher 15) records its click in initialized; the checked
      // values are collected into pendingValues (capped at maxCount).
      builder.initialized = true;
      builder.collectSelectedValues();
      Dialog dialog = builder.dialog;
      if ((dialog != null) && (dialog.isShowing())) {
        builder.dialog.dismiss();
      }
      // With no fragmentOwner the choice is still collected, but nothing is posted and no fragment
      // is dismissed.
      MultiSelectListPreferenceDialogFragment.CancelHandler listener = builder.fragmentOwner;
      if (listener != null)
      {
        // Sorts the pending values by a key built by ListLookupFunction over the fragment's
        // entries, then posts the sorted list in a ChooseValueHolder before the fragment is
        // dismissed.
        Stream stream = builder.pendingValues.stream();
        MultiSelectListPreferenceDialogFragment dialogFragment = listener.getFragment();
        List<String> entries = dialogFragment.multiSelectData.getEntries();
        List list = (List)stream.sorted(Comparator.comparing(new ListLookupFunction(1, entries))).collect(Collectors.toList());
        EventBus.post(new ChooseValueHolder(list, null));
        LogUtil.debug("MultiSelectListPreferenceDialogFragment", "onCreateDialog onConfirm: start dismiss ...");
        dialogFragment.dismiss();
      }
      return;
    }
    case 16:
    {
      StatementActivity activity = (StatementActivity)target;
      // Counts how often the statement was declined: the stored count (0 if none) is read, one is
      // added and it is written back, e.g. 2 becomes 3. apply() writes asynchronously, so the
      // finish does not wait for the write.
      int exitTimes = (Integer) PrivacyPreferences.getPrivacyValue(0, "statement_exit_times");
      LogUtil.debug("StatementActivity", "negativeBtnClick recent exit times:" + exitTimes);
      PreferencesRepository.InstanceHolder.getInstance().createEditor().putInt("statement_exit_times", exitTimes + 1).apply();
      activity.finish();
      return;
    }
    // Acts only on the neutral button (-3, BUTTON_NEUTRAL). If Bluetooth is on, the fragment is
    // told it is ready and DeviceListRunnable kind 2 runs on the common pool, off the click
    // thread.
    case 15:
      if (paramInt == -3)
      {
        boolean enabled = BluetoothHelper.isBluetoothEnabled();
        DeviceListFragment deviceListFragment = (DeviceListFragment)target;
        if (enabled)
        {
          deviceListFragment.onBluetoothReady();
          ForkJoinPool.commonPool().execute(new DeviceListRunnable(deviceListFragment, 2));
        }
        else
        {
          // Otherwise a non-cancelable alert is built only when no bluetoothDialog is showing, so
          // repeated clicks do not stack alerts. Its positive button uses DialogDismissListener
          // kind 7, which does nothing itself, so AlertDialog's own close on button click is what
          // closes it.
          Dialog dialog = deviceListFragment.bluetoothDialog;
          if ((dialog == null) || (!dialog.isShowing()))
          {
            AlertDialogBuilder builder = new AlertDialogBuilder(deviceListFragment.requireContext(), 2131951957);
            builder.setTitle(2131886685);
            builder.setMessage(2131886684);
            builder.setPositiveButton(2131886476, new DialogDismissListener(7));
            androidx.appcompat.app.AlertDialog alertDialog = builder.setCancelable(false).create();
            // The new dialog is stored before it is shown, so the showing check above finds it on
            // the next click.
            deviceListFragment.bluetoothDialog = alertDialog;
            if (alertDialog != null) {
              alertDialog.show();
            }
          }
        }
      }
      return;
    case 14:
      // Neutral button only. The deletion time is recorded on the click thread before the
      // background task is queued.
      if (paramInt == -3)
      {
        DeviceListFragment taskHost = (DeviceListFragment)target;
        // elapsedRealtime counts from boot and does not change when the wall clock is changed.
        taskHost.lastDeleteTime = android.os.SystemClock.elapsedRealtime();
        ForkJoinPool.commonPool().execute(new TaskRunnable(taskHost, 0));
      }
      return;
    case 13:
    {
      androidx.appcompat.app.AlertDialog dialog = ((HighAudioDetailFragment)target).dialog;
      if (dialog != null) {
        dialog.dismiss();
      }
      return;
    }
    // Used as a list item click: paramInt is the chosen item's index, e.g. 2 for the third row.
    case 12:
    {
      ListPreferenceDialogFragment choiceFragment = (ListPreferenceDialogFragment)target;
      // Records the clicked item and counts the click as the positive button before dismissing,
      // so both are set when the dismissal is handled.
      choiceFragment.mSelectedIndex = paramInt;
      choiceFragment.onClick(paramDialogInterface, DialogInterface.BUTTON_POSITIVE);
      paramDialogInterface.dismiss();
      return;
    }
    case 8:
    {
      LogUtil.debug("AboutFragment", "setNegativeButton");
      // Only closes the update dialog if the fragment has one; the fragment's reference is not
      // cleared.
      androidx.appcompat.app.AlertDialog dialog = ((AboutFragment)target).getAppUpdateDialog();
      if (dialog != null) {
        dialog.dismiss();
      }
      return;
    }
    case 6:
    {
      // The listener's revertSwitch runs before the fragment is dismissed.
      // dismissAllowingStateLoss, unlike dismiss, does not throw when called after the host's
      // state has been saved.
      ConfirmDialogFragment dialogFragment = (ConfirmDialogFragment)target;
      ConfirmDialogFragment.ConfirmDialogListener listener = dialogFragment.listener;
      if (listener != null) {
        listener.revertSwitch();
      }
      dialogFragment.dismissAllowingStateLoss();
      return;
    }
    case 5:
    {
      androidx.appcompat.app.AlertDialog dialog = ((HearingEnhancementPrepareDetectFragment)target).dialog;
      if (dialog != null) {
        dialog.dismiss();
      }
      return;
    }
    case 4:
    {
      // Removes every selected entity from the list. It then passes the same selection to
      // deleteAll and shows the empty view once nothing selectable is left.
      HearingEnhancementListFragment listFragment = (HearingEnhancementListFragment)target;
      androidx.collection.ArraySet selected = listFragment.adapter.selectedItems;
      if (selected != null)
      {
        java.util.Iterator iterator = selected.iterator();
        while (iterator.hasNext())
        {
          HearingEnhancementEntity entity = (HearingEnhancementEntity)iterator.next();
          HearingEnhancementAdapter adapter = listFragment.adapter;
          ArrayList items = adapter.items;
          if (items != null)
          {
            // indexOf gives -1 when the entity is not in the list, and the bounds check then skips
            // the removal, but the entity is still passed to deleteAll below.
            int index = items.indexOf(entity);
            ArrayList current = adapter.items;
            if ((current != null) && (index < current.size()) && (index >= 0))
            {
              adapter.items.remove(index);
              adapter.notifyItemRemoved(index);
            }
          }
          // Sets needCleanup when the fragment's current entity is among those deleted, matched by
          // uid rather than by object identity.
          if ((listFragment.currentEntity != null) && (TextUtils.equals(entity.getUid(), listFragment.currentEntity.getUid()))) {
            listFragment.needCleanup = true;
          }
        }
        // The selection is copied into a new list before deleteAll; the result is handled by
        // ConsumerDispatcher kind 16 on the main executor.
        ArrayList list = new ArrayList(selected);
        HearingEnhancementRepository.getInstance().deleteAll(list).thenAcceptAsync(new ConsumerDispatcher(listFragment, 16), ThreadUtils.ThreadHolder.mainExecutor);
        // When no selectable item remains, the adapter list, the pending entities, the repository
        // state and the intent extra are cleared, so a later read of the activity's intent finds
        // no list, and the empty view is shown.
        if (listFragment.adapter.getSelectableCount() <= 0)
        {
          HearingEnhancementAdapter adapter = listFragment.adapter;
          ArrayList items = adapter.items;
          if (items != null)
          {
            items.clear();
            adapter.notifyDataSetChanged();
          }
          List pending = listFragment.pendingEntities;
          if (pending != null) {
            pending.clear();
          }
          HearingEnhancementRepository.getInstance().onStop();
          listFragment.activity.getIntent().putParcelableArrayListExtra("detection_list_data", null);
          listFragment.showEmptyView();
        }
      }
      return;
    }
    case 3:
    {
      androidx.appcompat.app.AlertDialog dialog = ((HearingEnhancementDetectFragment)target).renameDialog;
      if (dialog != null) {
        dialog.dismiss();
      }
      return;
    }
    case 2:
    {
      // Opens the same settings page as kind 21 but without a result; here target itself is the
      // activity.
      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      Context context = (FragmentActivity)target;
      intent.setData(Uri.fromParts("package", context.getPackageName(), null));
      ActivityUtils.startActivity(context, intent);
      return;
    }
    case 1:
    {
      // Closes the dress dialog if present, then reports event 15 with the view model's address
      // and name; the report is sent even when there was no dialog.
      CustomDressActivity activity = (CustomDressActivity)target;
      androidx.appcompat.app.AlertDialog dialog = activity.dressDialog;
      if (dialog != null) {
        dialog.dismiss();
      }
      CustomDressViewModel viewModel = activity.mViewModel;
      AppTrackHelper.reportCustomDress(15, null, viewModel.getAddress(), viewModel.getName());
      return;
    }
    case 0:
    {
      // Sends the user to the permission settings for READ_PHONE_STATE, logging and stopping
      // instead when the fragment has no activity, e.g. after it has been detached.
      ZenModeFragment zenModeFragment = (ZenModeFragment)target;
      ArrayList list = new ArrayList();
      list.add("android.permission.READ_PHONE_STATE");
      if (com.oplus.melody.common.util.CollectionUtils.isEmpty(list))
      {
        LogUtil.error("ZenModeFragment", "jumpToApplicationSettings permList is empty!");
      }
      else
      {
        FragmentActivity activity = zenModeFragment.getActivity();
        if (activity == null)
        {
          LogUtil.error("ZenModeFragment", "jumpToApplicationSettings activity is null!");
        }
        else
        {
          ModelManager.getInstance().isSupported();
          PermissionUtils.jumpToPermissionSettings(activity, list, true);
        }
      }
      return;
    }
    }
  }
}
