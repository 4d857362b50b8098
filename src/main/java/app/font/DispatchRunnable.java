/*
 * Bundles one deferred UI action as a Runnable, so a single class can be posted to handlers or
 * executors for many unrelated screens. Each instance holds an int kind, a target object and an
 * int argument. run() switches on kind, casts target to the type that kind expects and uses arg as
 * that branch's input: an adapter position, dialog type, find status code, profile, volume
 * direction, seek position or page index. The two convenience constructors fix kind to 11 and 12.
 */
package app.font;

import com.oplus.melody.R;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothProfile;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;
import androidx.viewpager2.widget.ViewPager2;

import app.async.SerialExecutor;
import app.async.ThreadUtils;
import app.dispatch.TaskRunnable;
import app.detail4.DetailMainFragment;
import app.earphone.Router;
import app.earphone.model.DismissListener;
import app.earphone.model.FindDeviceButtonListener;
import app.earphone.model.FindDeviceCancelListener;
import app.earphone.model.FindDevicePermissionListener;
import app.earphone.model.FindDeviceDismissListener;
import app.earphone.model.FindDeviceFragment;
import app.earphone.model.IgnoreCancelListener;
import app.log.LogUtils;
import app.media.log.MediaLog;
import app.recycler.AlertDialogBuilder;
import app.resource.AudioFormat;
import app.ui.attrs3.MelodyUiUtils;
import ui.callback.DialogDismissListener;
import app.zenmode.scene.SceneItem;
import app.zenmode.scene.ZenModeSceneAdapter;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.ui.component.control.guide.GuideInfo;
import com.oplus.melody.ui.component.finddevice.FindDeviceViewModel;
import com.oplus.melody.ui.widget.MelodyVideoView;

import java.util.List;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); target must be of the type that branch casts to, or run()
     * throws ClassCastException.
     */
    public final int kind;

    public final Object target;

    /**
     * Meaning depends on kind; see each case in run().
     */
    public final int arg;

    /**
     * The parameter order is arg before kind, the reverse of the field order.
     */
    public DispatchRunnable(int arg, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    public DispatchRunnable(int arg, DetailMainFragment detailViewHolder) {
        this.kind = 11;
        this.arg = arg;
        this.target = detailViewHolder;
    }

    public DispatchRunnable(MelodyVideoView melodyVideoView, int i, int position) {
        this.kind = 12;
        this.target = melodyVideoView;
        // The seek position becomes arg, which case 12 passes to seekTo.
        this.arg = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean confirmed = false;
        int i = this.arg;
        Object obj = this.target;
        // Any kind not listed below does nothing.
        switch (this.kind) {
            case 1:
                ZenModeSceneAdapter zenModeSceneAdapter = (ZenModeSceneAdapter) obj;
                // i is an adapter position and must still be valid in items when this runs.
                SceneItem sceneItem = (SceneItem) zenModeSceneAdapter.items.get(i);
                // Only a scene that is not yet downloaded is acted on. Two download tasks are
                // queued for its resource, one for the MP3 format and one for BIN. Its downloading
                // flag is then cleared, its row redrawn and the download-fail toast shown. An
                // already downloaded scene is left untouched.
                if (!sceneItem.downloaded) {
                    ZenModeInfoDO zenModeInfoDO = sceneItem.resource;
                    String resId = zenModeInfoDO.getResId();
                    SerialExecutor executor = ThreadUtils.ExecutorHolder.executor;
                    executor.execute(new TaskRunnable(9, zenModeInfoDO, AudioFormat.AUDIO_MP3));
                    executor.execute(new TaskRunnable(9, zenModeInfoDO, AudioFormat.AUDIO_BIN));
                    sceneItem.downloading = false;
                    zenModeSceneAdapter.notifyItemChanged(i);
                    AppContextHolder.showToast(AppContextHolder.context, AppContextHolder.context.getString(R.string.melody_ui_zen_mode_download_fail));
                    return;
                }
                return;
            case 2:
                // Here the target is the adapter's download listener, and the adapter is reached
                // through its outer field.
                ZenModeSceneAdapter zenModeSceneAdapter2 = ((ZenModeSceneAdapter.DownloadListener) obj).outer;
                SceneItem sceneItem2 = (SceneItem) zenModeSceneAdapter2.items.get(i);
                // The downloading flag is cleared even when the item was already marked
                // downloaded.
                sceneItem2.downloading = false;
                if (!sceneItem2.downloaded) {
                    sceneItem2.downloaded = true;
                    // The first completion after an initial bind selects the item. Clearing
                    // initialBind makes every later completion only redraw its row.
                    if (zenModeSceneAdapter2.initialBind) {
                        zenModeSceneAdapter2.initialBind = false;
                        zenModeSceneAdapter2.selectPosition(i);
                        return;
                    } else {
                        zenModeSceneAdapter2.notifyItemChanged(i);
                        return;
                    }
                }
                return;
            case 3:
                FindDeviceFragment findDeviceFragment = (FindDeviceFragment) obj;
                Dialog dialog = findDeviceFragment.statementDialog;
                // A dialog that is still showing makes this run a no-op, because break leaves the
                // switch. A dialog that exists but is not showing is dismissed and forgotten so a
                // new one can be built.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        break;
                    } else {
                        findDeviceFragment.statementDialog.dismiss();
                        findDeviceFragment.statementDialog = null;
                    }
                }
                Activity activity = (AppCompatActivity) findDeviceFragment.getActivity();
                // No dialog is built for a missing or destroyed activity.
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                LogUtils.appendAndLog(new StringBuilder("showConfirmDialog "), i, "FindDeviceFragment");
                // i picks the dialog: 1 is the statement notice, 2 the app permission check
                // entrance and 3 the close-Bluetooth prompt. Any other value builds nothing, and
                // statementDialog stays null.
                if (i == 1) {
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                    alertDialogBuilder.setTitle(R.string.melody_ui_find_accessory_statement_title);
                    alertDialogBuilder.setPositiveButton(R.string.melody_ui_alert_dialog_got_it, new DialogDismissListener(3));
                    // The shown dialog is kept in statementDialog so the next run can see whether
                    // it is still on screen.
                    findDeviceFragment.statementDialog = alertDialogBuilder.setOnDismissListener(new FindDeviceDismissListener(findDeviceFragment, 1)).show();
                } else if (i == 2) {
                    AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(activity);
                    alertDialogBuilder2.setTitle(R.string.melody_ui_find_accessory_app_permission_check_entrance_title);
                    alertDialogBuilder2.setMessage(R.string.melody_ui_find_accessory_app_permission_check_entrance_title_content);
                    alertDialogBuilder2.setPositiveButton(R.string.melody_ui_find_accessory_app_permission_check_entrance_positive_button, new FindDeviceButtonListener(findDeviceFragment, 1));
                    alertDialogBuilder2.setNegativeButton(android.R.string.cancel, new FindDeviceButtonListener(findDeviceFragment, 0));
                    findDeviceFragment.statementDialog = alertDialogBuilder2
                            .setOnCancelListener(new FindDeviceCancelListener(findDeviceFragment))
                            .setOnDismissListener(new DismissListener(findDeviceFragment, 0))
                            .show();
                } else if (i == 3) {
                    AlertDialogBuilder alertDialogBuilder3 = new AlertDialogBuilder(activity);
                    alertDialogBuilder3.setTitle(R.string.melody_ui_find_accessory_close_bluetooth_title);
                    alertDialogBuilder3.setPositiveButton(R.string.melody_ui_find_accessory_ok, new FindDevicePermissionListener(findDeviceFragment, 0));
                    alertDialogBuilder3.setNegativeButton(android.R.string.cancel, new DialogDismissListener(3));
                    findDeviceFragment.statementDialog = alertDialogBuilder3.setOnCancelListener(new IgnoreCancelListener(0)).setOnDismissListener(new FindDeviceDismissListener(findDeviceFragment, 0)).show();
                }
                Dialog dialog2 = findDeviceFragment.statementDialog;
                if (dialog2 != null) {
                    // Whichever dialog was built cannot be dismissed by a touch outside it.
                    dialog2.setCanceledOnTouchOutside(false);
                    return;
                }
                return;
            case 4:
                FindDeviceViewModel findDeviceViewModel = ((FindDeviceFragment.FindDeviceHandler) obj).fragment.findDeviceViewModel;
                if (findDeviceViewModel != null) {
                    // Maps i to a find status: 1 sets status 1, while 2 and 3 both set status 6.
                    // Other values, or a null view model, change nothing.
                    if (i == 1) {
                        findDeviceViewModel.setFindStatus(1);
                        return;
                    } else if (i == 2) {
                        findDeviceViewModel.setFindStatus(6);
                        return;
                    } else {
                        if (i == 3) {
                            findDeviceViewModel.setFindStatus(6);
                            return;
                        }
                        return;
                    }
                }
                return;
            case 5:
                ((BluetoothProfile.ServiceListener) obj).onServiceDisconnected(i);
                return;
            case 7:
                Player player = (Player) obj;
                // Volume is adjusted only when command 26 or 34 is available. Command 34 gates the
                // overloads taking a flags argument, so each action passes flags 1 when 34 is
                // present and uses the flagless overload otherwise.
                if (player.isCommandAvailable(26) || player.isCommandAvailable(34)) {
                    // Direction -100 mutes, -1 lowers, 1 raises, 100 unmutes and 101 toggles mute.
                    if (i == -100) {
                        if (player.isCommandAvailable(34)) {
                            player.setDeviceMuted(true, 1);
                            return;
                        } else {
                            player.setDeviceMuted(true);
                            return;
                        }
                    }
                    if (i == -1) {
                        if (player.isCommandAvailable(34)) {
                            player.decreaseDeviceVolume(1);
                            return;
                        } else {
                            player.decreaseDeviceVolume();
                            return;
                        }
                    }
                    if (i == 1) {
                        if (player.isCommandAvailable(34)) {
                            player.increaseDeviceVolume(1);
                            return;
                        } else {
                            player.increaseDeviceVolume();
                            return;
                        }
                    }
                    // Value 100 skips this block and reaches the unmute code after it.
                    if (i != 100) {
                        if (i == 101) {
                            if (player.isCommandAvailable(34)) {
                                player.setDeviceMuted(!player.isDeviceMuted(), 1);
                                return;
                            } else {
                                player.setDeviceMuted(!player.isDeviceMuted());
                                return;
                            }
                        }
                        // Any other direction is only logged; the volume stays as it was.
                        MediaLog.logWithValue(i, "onAdjustVolume: Ignoring unknown direction: ", "VolumeProviderCompat");
                        return;
                    }
                    if (player.isCommandAvailable(34)) {
                        player.setDeviceMuted(false, 1);
                        return;
                    } else {
                        player.setDeviceMuted(false);
                        return;
                    }
                }
                return;
            case 11:
                Fragment fragment = (DetailMainFragment) obj;
                // A positive arg routes to the device list, and zero or a negative value routes to
                // the start-scan screen. Both routes use flags 1.
                if (i > 0) {
                    MelodyUiUtils.getInstance().getClass();
                    Router router = Router.PrivacyRouteBuilder.create("/heymelody_app/device_list");
                    router.setFlags(1);
                    router.navigate(fragment.requireActivity());
                } else {
                    MelodyUiUtils.getInstance().getClass();
                    Router router2 = Router.PrivacyRouteBuilder.create("/heymelody_app/device_start_scan");
                    router2.setFlags(1);
                    router2.navigate(fragment.requireActivity());
                }
                // The hosting activity is finished after navigating in either branch.
                // requireActivity throws if the fragment is no longer attached.
                fragment.requireActivity().finish();
                return;
            case 12:
                ((MelodyVideoView) obj).seekTo(i);
                return;
            case 13:
                GuideInfo guideInfo = (GuideInfo) obj;
                // Views are set up before the adapter and pager are read.
                guideInfo.setupViews();
                GuideInfo.StepAdapter listAdapter = guideInfo.adapter;
                if (listAdapter != null) {
                    List list = listAdapter.getCurrentList();
                    // Out-of-range or negative indices, and an empty or null list, are ignored
                    // silently.
                    if (list != null && i >= 0 && i < list.size()) {
                        ViewPager2 viewPager2 = guideInfo.viewPager;
                        if (viewPager2 != null) {
                            // false jumps straight to the page without a smooth scroll.
                            viewPager2.setCurrentItem(i, false);
                            return;
                        } else {
                            // A missing pager at this point throws the uninitialized-property
                            // exception for mViewPager.
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
                            throw null;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
