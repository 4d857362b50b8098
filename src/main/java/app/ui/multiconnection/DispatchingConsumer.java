/*
 * Adapts many two-argument callbacks to java.util.function.BiConsumer, choosing behaviour by the
 * integer kind fixed at construction. Most kinds cast the stored target to a callback type and
 * forward both arguments unchanged, and a few hand them to static helpers on item classes. Kinds
 * 11, 12 and 17 carry inline logic. Kind 11 handles an address and whitelist config result or
 * error for the detail activity, kind 12 rebuilds the detail fragment's options menu, and kind 17
 * installs the content fragment with a serialized resource set. Kind and target must match,
 * because a mismatched pair fails with ClassCastException at the cast.
 */
package app.ui.multiconnection;

import app.dispatch4.CallbackDispatcher;
import app.dispatch4.SwitchRunnable;
import app.detail4.DetailMainActivity;
import app.detail4.DetailMainFragment;
import app.detail4.StoreLinkClickListener;
import app.melody.DialogClickListener;
import app.melody.LowStorageHelper;
import app.melody.PrivacyPreferences;
import ui.shadow.DialogAnimationMode;
import app.dialog.AlertDialogBuilder;
import app.async.ErrorFactory;
import app.async.FeatureOptions;
import app.async.SppRetryCallback;
import app.async.ThreadUtils;
import app.zendedex.ZendeDexContentFragment;
import app.zendedex.SpatialResourceSet;
import app.battery3.NameAndBatteryInfoItem;
import app.battery3.StatusRefreshTask;

import app.callbacks2.ClickDispatcher;
import kotlin.jvm.functions.Function2;
import functions.BinaryAction;
import app.callbacks2.DismissClickListener;
import app.earphone.model.DismissListener;
import com.oplus.melody.renmezo.model.RenmeZoRepository;
import app.melvalio.DialogDismissListener;
import app.logging.LogFormatter;
import app.melody.task.WhitelistRepository;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;

import com.oplus.melody.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.FoldUtils;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.db.MelodyDatabase;
import com.oplus.melody.ui.base.DetailBaseViewModel;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.AutoFirmwareUpdateItem;
import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem;
import com.oplus.melody.ui.component.detail.zendedex.ZendeDexActivity;
import com.oplus.melody.ui.component.detail.swiftpair.SwiftPairItem;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;

import java.util.Optional;
import java.util.function.BiConsumer;


/**
 * Holds no state beyond its two final fields, so one instance can be invoked repeatedly, and each
 * call re-reads target and kind.
 */
public final class DispatchingConsumer implements BiConsumer {
    /**
     * Kinds 0 through 27 have dedicated cases; any other value falls to the default, which treats
     * target as a Function2.
     */
    public final int kind;
    /**
     * Expected runtime type depends on kind: for example a DetailMainActivity for 11, a
     * DetailMainFragment for 12, a ZendeDexActivity for 17, and a Function2 for most others.
     */
    public final Object target;

    /**
     * Argument order is target first, kind second.
     */
    public DispatchingConsumer(Object obj, int i5) {
        this.kind = i5;
        this.target = obj;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Kinds 0, 22, 24 and 26 route through static helpers on their item classes
                // instead of calling invoke directly; each helper receives the Function2 plus both
                // arguments.
                MultiDevicesManagerItem.invokeCallback((Function2) this.target, obj, obj2);
                return;
            case 1:
                ((SppRetryCallback) this.target).invoke(obj, obj2);
                return;
            case 2:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            case 3:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            case 4:
                ((CallbackDispatcher) this.target).invoke(obj, obj2);
                return;
            case 5:
                ((CallbackDispatcher) this.target).invoke(obj, obj2);
                return;
            case 6:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            case 7:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            case 8:
                ((BinaryAction) this.target).invoke(obj, obj2);
                return;
            case 9:
                ((BinaryAction) this.target).invoke(obj, obj2);
                return;
            case 10:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            // Treats obj as a Pair of device address (String) and WhitelistConfigDTO, and obj2 as
            // a Throwable or null, so the arguments follow a result-or-error convention.
            case 11: {
                Pair pair = (Pair) obj;
                Throwable error = (Throwable) obj2;
                DetailMainActivity detailMainActivity = (DetailMainActivity) this.target;
                // A null pair and any non-null error both fall to the else branch, which logs and
                // finishes the activity, so nothing below runs without an address pair.
                if (error == null && pair != null) {
                    String address = (String) pair.first;
                    WhitelistConfigDTO config = (WhitelistConfigDTO) pair.second;
                    // The device belongs to another app core: prompt the user or hand over to the headset app.
                    if (config != null && config.getCoreFrom() != 0) {
                        // Runs before the three-way choice below, so the repository is notified
                        // whether a dialog is shown or control passes to the other package.
                        WhitelistRepository.getInstance().onCoreFromDetected();
                        // The host package picks the outcome: in this package a dialog is shown;
                        // otherwise, if the headset package is installed, its launch intent is
                        // started and this activity finished; failing both, a dialog whose
                        // positive button uses StoreLinkClickListener is shown.
                        if ("com.oplus.melody".equals(detailMainActivity.getPackageName())) {
                            AlertDialogBuilder builder = new AlertDialogBuilder(detailMainActivity);
                            builder.setTitleRes(2131886676);
                            builder.setMessageRes(2131886675);
                            builder.setOnDismissListener(new DialogDismissListener(detailMainActivity, 6)).setNegativeButton(2131886673, new DismissClickListener(11))
                                    .setPositiveButton(2131886674, new StoreLinkClickListener(detailMainActivity, 1)).show()
                                    .setCanceledOnTouchOutside(false);
                        } else if (DeviceFeatureUtils.isPackageInstalled(detailMainActivity, "com.heytap.headset")) {
                            Intent launchIntentForPackage = detailMainActivity.getPackageManager()
                                    .getLaunchIntentForPackage("com.heytap.headset");
                            // getLaunchIntentForPackage returns null when the package has no
                            // launchable activity; the activity is finished in either case.
                            if (launchIntentForPackage != null) {
                                launchIntentForPackage.addFlags(268435456);
                                ActivityUtils.startActivitySafely(detailMainActivity, launchIntentForPackage);
                            }
                            detailMainActivity.finish();
                        } else {
                            AlertDialogBuilder builder = new AlertDialogBuilder(detailMainActivity);
                            builder.setTitleRes(2131886672);
                            // Only the message resource depends on the host package; title and
                            // buttons are the same.
                            builder.setMessageRes("com.oneplus.twspods".equals(detailMainActivity.getPackageName()) ? 2131886671 : 2131886670);
                            builder.setOnDismissListener(new DismissListener(detailMainActivity, 3)).setNegativeButton(2131886668, new DismissClickListener(10))
                                    .setPositiveButton(2131886669, new StoreLinkClickListener(detailMainActivity, 0)).show()
                                    .setCanceledOnTouchOutside(false);
                        }
                    } else {
                        detailMainActivity.macAddress = address;
                        // Optional.ofNullable guards against getInstance returning null, in which
                        // case no info request is made.
                        Optional.ofNullable(RenmeZoRepository.getInstance()).ifPresent(repository -> repository.requestRenmeZoInfo(address));
                        // The isLeOnlyDevice lookup only happens when debug logging is on, and it
                        // reports false when the repository is absent.
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.verbose("DetailMainActivity",
                                    new StringBuilder("m_bt_le.realOpenFragment, addr = ").append(address).append(", isLeOnlyDevice = ")
                                    .append((Object) Optional.ofNullable(RenmeZoRepository.getInstance()).map(repository -> repository.isLeOnlyDevice(address))
                                    .orElse(Boolean.FALSE)).toString(), null);
                        }
                        // Fragments are tagged per address, so an existing fragment for this
                        // device is reused; for example, address AA:BB gives the tag
                        // DetailMainFragmentAA:BB.
                        Fragment fragment = detailMainActivity.getSupportFragmentManager().findFragmentByTag("DetailMainFragment" + address);
                        DetailMainViewModel viewModel = detailMainActivity.viewModel;
                        String routeFrom = IntentUtils.getStringExtra(detailMainActivity.getIntent(), "route_from");
                        // route_from from the launching intent is pushed into the view model
                        // before the fragment is created or reused.
                        viewModel.routeFrom.updateValue(routeFrom);
                        if (fragment == null) {
                            FragmentFactory fragmentFactory = detailMainActivity.getSupportFragmentManager().getFragmentFactory();
                            fragment = fragmentFactory.instantiate(detailMainActivity.getClassLoader(), DetailMainFragment.class.getName());
                        } else {
                            // On reuse, the fragment's stored magic-window flag is compared with
                            // the current one; on a fold device a mismatch calls recreate() and
                            // returns before any transaction, so nothing is committed in this
                            // call.
                            boolean isMagicWindow = FoldUtils.isMagicWindow(detailMainActivity);
                            boolean oldMagicWindow = ((DetailMainFragment) fragment).wasMagicWindow;
                            boolean foldDevice = FoldUtils.isFoldDevice();
                            LogFormatter.appendAndLog(new StringBuilder("openFragment, isMagicWin: ").append(isMagicWindow).append(", oldMagicWin: ").append(oldMagicWindow).append(", foldDevice: "),
                                    foldDevice, "DetailMainActivity");
                            if (foldDevice && isMagicWindow != oldMagicWindow) {
                                detailMainActivity.recreate();
                                LogUtil.info("DetailMainActivity", "openFragment, recreate");
                                return;
                            }
                        }
                        // Guards against the factory yielding null; ErrorFactory.create builds the
                        // exception that is thrown.
                        if (fragment == null) {
                            throw ErrorFactory.create(0, "unable to create DetailMainFragment");
                        }
                        // Intent extras double as fragment arguments, with a fresh Bundle when the
                        // intent has none; device_mac_info is written whatever the address value,
                        // while the view model address is set only when non-empty.
                        Bundle extras = detailMainActivity.getIntent().getExtras();
                        if (extras == null) {
                            extras = new Bundle();
                        }
                        extras.putString("device_mac_info", address);
                        if (!TextUtils.isEmpty(address)) {
                            detailMainActivity.viewModel.setAddress(address);
                        }
                        // The config fills device_name only when the intent did not supply one,
                        // while the view model name and product id are overwritten whenever the
                        // config value is non-empty.
                        if (config != null) {
                            if (!extras.containsKey("device_name")) {
                                extras.putString("device_name", config.getName());
                            }
                            if (!TextUtils.isEmpty(config.getName())) {
                                DetailBaseViewModel baseViewModel = detailMainActivity.viewModel;
                                baseViewModel.deviceName = config.getName();
                            }
                            if (!TextUtils.isEmpty(config.getId())) {
                                DetailBaseViewModel baseViewModel = detailMainActivity.viewModel;
                                baseViewModel.productId = config.getId();
                            }
                        }
                        fragment.setArguments(extras);
                        FragmentManager fragmentManager = detailMainActivity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // replace removes whatever fragment occupies the container, and
                        // commitAllowingStateLoss lets the commit go through even after the
                        // activity state has been saved, at the cost that it may be lost on
                        // restore.
                        transaction.replace(2131297159, fragment, "DetailMainFragment" + address);
                        transaction.commitAllowingStateLoss();
                        // The low-storage check runs only after the commit. It is skipped outside
                        // the two listed packages or before the privacy statement is accepted, and
                        // it only logs when storage is not low.
                        if (!"com.oplus.melody".equals(detailMainActivity.getPackageName())
                                && !"com.coloros.oppopods".equals(detailMainActivity.getPackageName())) {
                            LogUtil.debug("LowStorageHelper",
                                    "checkAndShowLowStorageDialog, !isMelodyApp and !isOpoPodsApp, return.");
                        } else if (!PrivacyPreferences.isHeyMelodyStatementAccepted()) {
                            LogUtil.info("LowStorageHelper",
                                    "checkAndShowLowStorageDialog, !isPrivacyStatementAccepted, return.");
                        } else if (!LowStorageHelper.isLowStorage(detailMainActivity, false)) {
                            // When storage is not low, the database is opened if it is not open
                            // yet (getInstance opens it on first use).
                            boolean dbInitialized = MelodyDatabase.getInstance(detailMainActivity) != null;
                            LogUtil.info("LowStorageHelper", "checkAndShowLowStorageDialog, storage not low return. isDBInitialized: " + dbInitialized);
                        } else {
                            // The dialog is cached in a static field on LowStorageHelper, so a
                            // later low-storage call shows the existing dialog again rather than
                            // building a second one.
                            Dialog lowStorageDialog = LowStorageHelper.lowStorageDialog;
                            if (lowStorageDialog == null) {
                                boolean hasClearAction;
                                try {
                                    // Look up the phone manager's clean-up screen, falling back to the legacy action.
                                    Intent intent = new Intent("oplus.intent.action.CLEAR_MAIN_ACTIVITY");
                                    intent.setPackage("com.coloros.phonemanager");
                                    intent.addFlags(268435456);
                                    // resolveActivity returns null when no activity handles the
                                    // intent. The first check switches to the fallback action, and
                                    // hasClearAction ends true only if one of the two actions
                                    // resolves; any exception while resolving counts as false.
                                    if (intent.resolveActivity(detailMainActivity.getPackageManager()) == null) {
                                        intent.setAction("com.oppo.cleandroid.ui.ClearMainActivity");
                                    }
                                    if (intent.resolveActivity(detailMainActivity.getPackageManager()) != null) {
                                        hasClearAction = true;
                                    } else {
                                        hasClearAction = false;
                                    }
                                } catch (Exception e) {
                                    LogUtil.error("LowStorageHelper", "hasClearAction: ", e);
                                    hasClearAction = false;
                                }
                                AlertDialogBuilder builder = new AlertDialogBuilder(detailMainActivity);
                                DialogAnimationMode animationMode = DialogAnimationMode.MID_END;
                                builder.blurHelper.setAnimationMode(true, animationMode);
                                builder.setTitleRes(2131887059);
                                // hasClearAction picks the positive label and is also handed to
                                // DialogClickListener, so the label and the click behaviour agree.
                                builder.setPositiveButtonRes(hasClearAction ? 2131887060 : 2131886947, new DialogClickListener(detailMainActivity, hasClearAction));
                                builder.setNegativeButtonRes(2131886226, new ClickDispatcher(detailMainActivity, 5));
                                // setCancelable(false) blocks back-button dismissal, and the
                                // dialog returned by show() is kept for reuse on later calls.
                                LowStorageHelper.lowStorageDialog = builder.setOnDismissListener(new DialogDismissListener(detailMainActivity, 3)).setCancelable(false).show();
                            } else {
                                lowStorageDialog.show();
                            }
                            Dialog shownDialog = LowStorageHelper.lowStorageDialog;
                            // Applied on both paths, to a newly built dialog or to the cached one.
                            if (shownDialog != null) {
                                shownDialog.setCanceledOnTouchOutside(false);
                            }
                        }
                    }
                } else {
                    LogUtil.error("DetailMainActivity", "openFragment adr is empty!", error);
                    detailMainActivity.finish();
                }
                return;
            }
            // Rebuilds the options menu from scratch: it clears the menu, re-inflates it only when
            // an activity is present and the fragment is added, then prunes items.
            case 12: {
                DetailMainFragment detailMainFragment = (DetailMainFragment) this.target;
                // Clearing comes before the activity check, so a detached fragment is left with an
                // empty menu rather than the previous items.
                if (detailMainFragment.optionsMenu != null) {
                    detailMainFragment.optionsMenu.clear();
                }
                Activity activity = detailMainFragment.getActivity();
                if (activity != null && detailMainFragment.isAdded()) {
                    if (detailMainFragment.optionsMenu != null) {
                        activity.getMenuInflater().inflate(R.menu.melody_ui_detail_main_menu, detailMainFragment.optionsMenu);
                    }
                    Menu menu = detailMainFragment.optionsMenu;
                    if (menu == null) {
                        LogUtil.warn("DetailMainFragment", "updateOptionsMenu mMenu is null!");
                    } else {
                        // The face identity item is removed on API level 31 and above.
                        if (Build.VERSION.SDK_INT >= 31) {
                            menu.removeItem(R.id.menu_face_identity);
                        }
                        LogFormatter.appendAndLog(new StringBuilder("updateOptionsMenu mShouldShowAccountItem = ").append(detailMainFragment.stopRequested)
                                .append(", mShowBindAccount = "), detailMainFragment.accountBound, "DetailMainFragment");
                        // stopRequested decides whether the bind-account item stays; accountBound
                        // picks its title and, negated, becomes the flag passed to SwitchRunnable.
                        if (detailMainFragment.stopRequested) {
                            MenuItem bindAccountItem = detailMainFragment.optionsMenu.findItem(R.id.menu_bind_account);
                            if (bindAccountItem != null) {
                                if (detailMainFragment.accountBound) {
                                    bindAccountItem.setTitle(R.string.melody_common_already_bind_account);
                                } else {
                                    bindAccountItem.setTitle(R.string.melody_common_bind_account_with_bluetooth);
                                }
                                NameAndBatteryInfoItem infoItem = detailMainFragment.bottomBarHelper;
                                if (infoItem != null) {
                                    boolean showBindItem = !detailMainFragment.accountBound;
                                    // When the feature check fails, StatusRefreshTask with kind 0
                                    // runs instead of SwitchRunnable, whatever the bind state.
                                    if (FeatureOptions.isRenmeZoHogpSupported()) {
                                        ThreadUtils.execute(new SwitchRunnable(infoItem, showBindItem, 9));
                                    } else {
                                        ThreadUtils.execute(new StatusRefreshTask(infoItem, 0));
                                    }
                                }
                            }
                        } else {
                            // With the bind item removed, SwitchRunnable is always given false on
                            // this path.
                            detailMainFragment.optionsMenu.removeItem(R.id.menu_bind_account);
                            NameAndBatteryInfoItem infoItem = detailMainFragment.bottomBarHelper;
                            if (infoItem != null) {
                                if (FeatureOptions.isRenmeZoHogpSupported()) {
                                    ThreadUtils.execute(new SwitchRunnable(infoItem, false, 9));
                                } else {
                                    ThreadUtils.execute(new StatusRefreshTask(infoItem, 0));
                                }
                            }
                        }
                        // Runs last on every path where the menu is non-null, after the
                        // bind-account handling.
                        detailMainFragment.removeMenuItems();
                    }
                } else {
                    LogUtil.warn("DetailMainFragment", "updateOptionsMenu activity is null! or not added!");
                }
                return;
            }
            case 13:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            case 14:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            case 15:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            case 16:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            // A null resourceSet is only logged together with the error; the fragment is installed
            // regardless, so a failed fetch does not stop the screen from opening.
            case 17: {
                SpatialResourceSet resourceSet = (SpatialResourceSet) obj;
                Throwable error = (Throwable) obj2;
                ZendeDexActivity zendeDexActivity = (ZendeDexActivity) this.target;
                if (resourceSet == null) {
                    LogUtil.info("ZendeDexActivity", "fetchResource whenCompleteAsync config=null, error=" + error);
                }
                // One fixed tag, so repeated calls reuse a single content fragment rather than
                // creating one per resource set.
                Fragment fragment = zendeDexActivity.getSupportFragmentManager().findFragmentByTag("ZendeDexContentFragment");
                if (fragment == null) {
                    FragmentFactory fragmentFactory = zendeDexActivity.getSupportFragmentManager().getFragmentFactory();
                    fragment = fragmentFactory.instantiate(zendeDexActivity.getClassLoader(), ZendeDexContentFragment.class.getName());
                }
                Bundle extras = zendeDexActivity.getIntent().getExtras();
                if (extras == null) {
                    extras = new Bundle();
                }
                // The resource set reaches the fragment as JSON under resZipConfig, added
                // alongside any intent extras.
                extras.putString("resZipConfig", JsonUtils.toJson(resourceSet));
                fragment.setArguments(extras);
                FragmentManager fragmentManager = zendeDexActivity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Uses the same container id as kind 11, replacing whatever fragment it holds.
                transaction.replace(2131297159, fragment, "ZendeDexContentFragment");
                transaction.commitAllowingStateLoss();
                return;
            }
            case 18:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            case 19:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            case 20:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            case 21:
                // Passes typed arguments: obj must be an EarphoneDTO, and obj2 a Throwable or
                // null.
                AutoFirmwareUpdateItem.onEarphoneResult((AutoFirmwareUpdateItem) this.target, (EarphoneDTO) obj, (Throwable) obj2);
                return;
            case 22:
                SwiftPairItem.invokeCallback((Function2) this.target, obj, obj2);
                return;
            case 23:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            case 24:
                HiQualityAudioItem.invokeCallback((Function2) this.target, obj, obj2);
                return;
            case 25:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            case 26:
                CollectLogsItem.invokeCallback((Function2) this.target, obj, obj2);
                return;
            case 27:
                ((Function2) this.target).invoke(obj, obj2);
                return;
            // Any kind beyond 27 is assumed to carry a Function2 target.
            default:
                ((Function2) this.target).invoke(obj, obj2);
                return;
        }
    }
}
