/*
 * Hosts the device detail screen. onCreate and onNewIntent first forward any nested navigation
 * request, and then either load data or wait for the statement screen (request 1001) or a
 * permission request. onActivityResult resumes loading after request 1001 or 1002, or closes the
 * screen. startNanos marks when the visit started, and reportStayDuration turns it into one
 * stay-time report for macAddress. BaseActivity.sCounter, shared by all instances, stores the last
 * smallest screen width and drives recreation and orientation.
 */
package app.detail4;

import app.async.ThreadUtils;
import app.bluetooth.BluetoothRepository;
import app.common.LogFormat;
import app.earphone.BaseActivity;
import app.earphone.Router;
import app.melody.PermissionChecks;
import app.melody.PrivacyPreferences;
import app.melody.task.DispatchingSupplier;
import app.report.DetailStayTimeReport;
import app.task3.MultiTask;
import app.ui.multiconnection.DispatchingConsumer;
import app.ui2.TurnOnBluetoothDialogHelper;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.melody.R;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.ForegroundMonitor;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationPermissionChecker;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class DetailMainActivity extends BaseActivity {
    public static final int NO_FLAG = 0;

    public String macAddress;
    public DetailMainViewModel viewModel;
    public long startNanos = 0;

    /**
     * Follows the route in the second_navigation extra, carrying over every extra of the
     * second_intent target, and then removes second_navigation so that a later call with the same
     * intent does nothing. The route is used only when both extras exist and isOwnPackageTarget
     * accepts the target; otherwise only the marker is removed.
     */
    public static void handleSecondNavigation(Intent intent) {
        if (intent == null || !intent.hasExtra("second_navigation")) {
            return;
        }
        String path = intent.getStringExtra("second_navigation");
        Intent targetIntent = (Intent) intent.getParcelableExtra("second_intent");
        if (path != null && targetIntent != null && isOwnPackageTarget(targetIntent)) {
            targetIntent.setSelector(null);
            targetIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            Router.getInstance();
            Router router = Router.Builder.build(path);
            // Only the target's extras reach the router; its component, action and data are not
            // passed on.
            Bundle targetExtras = targetIntent.getExtras();
            if (targetExtras != null) {
                for (String key : targetExtras.keySet()) {
                    router.putExtra(key, targetExtras.get(key));
                }
            }
            router.navigate(AppContextHolder.appContext);
        }
        intent.removeExtra("second_navigation");
    }

    /**
     * Accepts the target when its component, if set, and its package, if set, both equal this
     * app's package; an intent with neither set is accepted. Example: a component in another
     * package returns false even when getPackage is null.
     */
    private static boolean isOwnPackageTarget(Intent targetIntent) {
        String ownPackage = AppContextHolder.appContext.getPackageName();
        ComponentName component = targetIntent.getComponent();
        if (component != null && !ownPackage.equals(component.getPackageName())) {
            return false;
        }
        String targetPackage = targetIntent.getPackage();
        return targetPackage == null || ownPackage.equals(targetPackage);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        handleSecondNavigation(getIntent());
        LogUtil.init("DetailMainActivity");
        setContentView(R.layout.melody_ui_detail_main_layout_activity_2);
        applyTopMargin(R.id.melody_detail_content, true);
        COUIToolbar toolbar = (COUIToolbar) findViewById(R.id.detail_appbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle("");
                supportActionBar.show();
            }
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // Obtain the view model through the activity's default factory
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory defaultViewModelProviderFactory = getDefaultViewModelProviderFactory();
        ViewModelProvider resolver = new ViewModelProvider(viewModelStore, defaultViewModelProviderFactory);
        KClass<DetailMainViewModel> modelClass = Reflection.getOrCreateKotlinClass(DetailMainViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // This key has the same form that ViewModelProvider builds for a lookup by class, so a
        // class-based lookup on this store returns the same instance.
        this.viewModel = resolver.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), DetailMainViewModel.class);
        // Until the statement is accepted, loading waits for the result of request 1001 in
        // onActivityResult.
        if (PrivacyPreferences.isHeyMelodyStatementAccepted()) {
            if (NotificationPermissionChecker.isBluetoothPermissionGranted()) {
                BluetoothRepository.BluetoothManagerProvider.get().setBluetoothPermission(true);
            }
            // checkRequestPermissions returns true when it has posted a permission request, and
            // loading is then skipped here.
            if (!checkRequestPermissions()) {
                loadDataAsync();
            }
        } else {
            Router.getInstance();
            Router router = Router.Builder.build("/app/statement");
            router.withString("route_from", "DetailMainActivity");
            router.navigateForResult(this, null, 1001);
        }
        // Timing starts here; onStart sets it again only after reportStayDuration has reset it to
        // zero.
        this.startNanos = System.nanoTime();
        if ("com.oplus.melody".equals(getPackageName())) {
            TurnOnBluetoothDialogHelper dialogHelper = new TurnOnBluetoothDialogHelper(this);
            // The turn-on-Bluetooth helper is cached only when the running package is
            // com.oplus.melody, and the sparse cache is created on first use.
            if (mSparseCache == null) {
                mSparseCache = new SparseArray<>();
            }
            mSparseCache.put(2131297182, dialogHelper);
        }
        // If the smallest width changed and the previous one was at least 610dp, orientation 10 is
        // requested, which is the platform's full-sensor value. Example: previous 640 and now 360
        // sets it, while previous 360 and now 640 does not.
        if (BaseActivity.sCounter != getResources().getConfiguration().smallestScreenWidthDp
                && BaseActivity.sCounter >= 610) {
            setRequestedOrientation(10);
        }
        BaseActivity.sCounter = getResources().getConfiguration().smallestScreenWidthDp;
    }

    /**
     * Runs DispatchingSupplier mode 6 on the common pool and passes its result or failure to
     * DispatchingConsumer mode 11 on the main executor. Each call starts a separate load.
     */
    public final void loadDataAsync() {
        CompletableFuture future = CompletableFuture.supplyAsync(new DispatchingSupplier(this, 6));
        DispatchingConsumer callback = new DispatchingConsumer(this, 11);
        future.whenCompleteAsync(callback, ThreadUtils.ThreadHolder.mainExecutor);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("DetailMainActivity", "onNewIntent");
        handleSecondNavigation(intent);
        // setIntent makes later getIntent calls see this intent. Unlike onCreate, a statement that
        // is not accepted leads to no navigation here.
        setIntent(intent);
        if (PrivacyPreferences.isHeyMelodyStatementAccepted()) {
            if (NotificationPermissionChecker.isBluetoothPermissionGranted()) {
                BluetoothRepository.BluetoothManagerProvider.get().setBluetoothPermission(true);
            }
            if (!checkRequestPermissions()) {
                loadDataAsync();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogFormat.logPair(requestCode, resultCode, "onActivityResult requestCode = ", ", resultCode = ", "DetailMainActivity");
        if (requestCode == 1001) {
            // For request 1001, any result code other than 1 closes the screen only while the
            // statement is still not accepted. After that, the com.oplus.melody package also needs
            // the Bluetooth permission before it loads, and any other package loads directly.
            if (resultCode != 1 && !PrivacyPreferences.isHeyMelodyStatementAccepted()) {
                finish();
                return;
            }
            if (!"com.oplus.melody".equals(getPackageName()) || NotificationPermissionChecker.isBluetoothPermissionGranted()) {
                loadDataAsync();
                return;
            } else {
                finish();
                return;
            }
        }
        // For request 1002, the screen loads if the Bluetooth permission is now granted and closes
        // otherwise.
        if (requestCode == 1002) {
            if (NotificationPermissionChecker.isBluetoothPermissionGranted()) {
                loadDataAsync();
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Any change of smallest width from the stored value rebuilds the activity, and the new
        // onCreate stores the new width.
        if (BaseActivity.sCounter != configuration.smallestScreenWidthDp) {
            recreate();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        LogUtil.d("DetailMainActivity", "onStart");
        if (this.startNanos == 0) {
            this.startNanos = System.nanoTime();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ForegroundMonitor monitor = ForegroundMonitor.Holder.INSTANCE;
        LogUtil.d("DetailMainActivity", "onStop, isForeground: " + monitor.isForeground());
        // Stay time is reported only when the app as a whole has left the foreground. Otherwise
        // timing goes on, and onDestroy reports it later.
        if (!monitor.isForeground()) {
            reportStayDuration();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        reportStayDuration();
    }

    /**
     * Sends at most one report per timing period. Nothing is sent while startNanos is zero or
     * macAddress is not a valid Bluetooth address, and sending resets startNanos, so onStop
     * followed by onDestroy gives one report. Example: 2,500,000,000 ns elapsed gives 2500 ms.
     */
    public final void reportStayDuration() {
        String address = this.macAddress;
        long started = this.startNanos;
        if (started <= 0 || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return;
        }
        long durationMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - started);
        this.startNanos = 0L;
        ForkJoinPool.commonPool().execute(new DetailStayTimeReport(1, durationMillis, address));
    }

    /**
     * Collects the permission types still missing. If there are any, it posts them in a Bundle
     * under key_permissions to MultiTask mode 5 after 50 ms and returns true; otherwise it returns
     * false. Notifications are requested only when not granted, when
     * is_first_request_notification_permission in melody-model-settings is still true (the
     * default), and when the system would show no rationale.
     */
    public final boolean checkRequestPermissions() {
        ArrayList<String> arrayList = new ArrayList<>();
        if (!NotificationPermissionChecker.hasNotificationPermission() && PrivacyPreferences.getPreferences("melody-model-settings").getBoolean("is_first_request_notification_permission", true) && !shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
            LogUtil.d("DetailMainActivity", "checkRequestPermissions add PERMISSIONS_TYPE_NOTIFICATIONS");
            arrayList.add("type_notifications");
        }
        if (!NotificationPermissionChecker.isBluetoothPermissionGranted()) {
            LogUtil.d("DetailMainActivity", "checkRequestPermissions add PERMISSIONS_TYPE_BLUETOOTH");
            arrayList.add("type_bluetooth");
        }
        PermissionChecks.isPermissionAllowed();
        if (arrayList.isEmpty()) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_permissions", arrayList);
        ThreadUtils.ThreadHolder.mainHandler.postDelayed(new MultiTask(5, this, bundle), 50L);
        return true;
    }
}
