/*
 * Function adapter for the detail fragment, chosen by mode. Mode 0 maps a
 * BluetoothDeviceRepository to whether the fragment's device address is paired, for use inside
 * Optional.map. Every other mode acts as an error handler: it logs the Throwable, runs
 * TaskRunnable mode 20 on the common pool and returns null as the recovered value.
 */
package app.detail4;

import bluetooth.BluetoothDeviceRepository;

import com.oplus.melody.common.util.LogUtil;

import java.util.concurrent.ForkJoinPool;
import java.util.function.Function;

import app.tasks.TaskRunnable;

public final class FragmentFunction implements Function {
    public final int mode;
    public final DetailMainFragment fragment;


    public FragmentFunction(DetailMainFragment detailMainFragment, int mode) {
        this.mode = mode;
        this.fragment = detailMainFragment;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                return ((BluetoothDeviceRepository) obj).isPaired(this.fragment.viewModel.deviceAddress);
            default:
                Throwable th = (Throwable) obj;
                DetailMainFragment detailMainFragment = this.fragment;
                LogUtil.error("DetailMainFragment", "checkAndShowEntranceFragment", th);
                ForkJoinPool.commonPool().execute(new TaskRunnable(detailMainFragment, 20));
                return null;
        }
    }
}
