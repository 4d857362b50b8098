/*
 * Consumes results for the detail fragment, with the mode choosing what to do. Mode 0 marks the
 * device through markFavorite and shows loading on a true result. Mode 1 reschedules the
 * fragment's entranceRunnable. Mode 2 shows a new alias in the bottom bar. Any other mode shows
 * the bind dialog or opens the user statement screen.
 */
package app.detail4;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import app.async.ThreadUtils;
import app.battery3.NameAndBatteryInfoItem;
import app.common.LogFormat;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.base.DetailBaseViewModel;

import java.util.concurrent.ForkJoinPool;
import java.util.function.Consumer;

public final class DetailResultConsumer implements Consumer {
    public final int mode;
    public final DetailMainFragment fragment;

    public DetailResultConsumer(DetailMainFragment detailMainFragment, int mode) {
        this.mode = mode;
        this.fragment = detailMainFragment;
    }

    @Override
    public final void accept(Object obj) {
        DetailMainFragment detailMainFragment = this.fragment;

        switch(this.mode) {
            default:
                // A true result shows the bind dialog with the fragment's accountBound flag. False
                // opens the USER_STATEMENT action in the com.heytap.mydevices package through the
                // fragment's result launcher, and if no activity is found the error is only
                // logged.
                if ((Boolean)obj) {
                    detailMainFragment.showBindDialog(detailMainFragment.accountBound);
                } else {
                    LogUtil.i("DetailMainFragment", "onOptionsItemSelected showUserStatement");
                    try {
                        Intent intent = new Intent();
                        intent.setAction("com.oplus.mydevices.action.USER_STATEMENT");
                        intent.setPackage("com.heytap.mydevices");
                        detailMainFragment.activityResultLauncher.launch(intent);
                        // The background work that followed here (BackgroundTask 5) can't be read from the code.
                        return;
                    } catch (ActivityNotFoundException e) {
                        LogUtil.error("DetailMainFragment", "onOptionsItemSelected", e);
                    }
                }
                return;

            case 0:
                if ((Boolean)obj) {
                    String deviceAddress = detailMainFragment.viewModel.deviceAddress;
                    EarphoneRepository2.getInstance().markFavorite(deviceAddress);
                    detailMainFragment.setLoadingVisible(true);
                }
                return;

            case 1:
                // Removing the callback before posting keeps at most one run pending, so repeated
                // calls within 500 ms delay the run instead of queuing several. A fragment that is
                // not added only has its pending run cancelled.
                if (detailMainFragment.isAdded()) {
                    ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(detailMainFragment.entranceRunnable);
                    ThreadUtils.ThreadHolder.mainHandler.postDelayed(detailMainFragment.entranceRunnable, 500L);
                } else {
                    ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(detailMainFragment.entranceRunnable);
                }
                return;

            case 2:
                String aliasName = (String) obj;
                // An empty alias falls back to the device name
                if (TextUtils.isEmpty(aliasName)) {
                    aliasName = detailMainFragment.deviceName;
                } else {
                    // Only a non-empty alias is stored on the view model; the fallback name is
                    // shown but not stored.
                    DetailBaseViewModel baseViewModel = detailMainFragment.viewModel;
                    baseViewModel.aliasName = aliasName;
                }
                StringBuilder builder = new StringBuilder("updateAliasName mac = ");
                LogFormat.logAddress(detailMainFragment.deviceAddress, builder, "DetailMainFragment");
                // The name is set only when the bottom bar helper and its name view both exist.
                NameAndBatteryInfoItem nameItem = detailMainFragment.bottomBarHelper;
                if (nameItem != null) {
                    TextView nameText = nameItem.nameText;
                    if (nameText != null) {
                        nameText.setText(aliasName);
                    }
                }
                return;
        }
    }
}
