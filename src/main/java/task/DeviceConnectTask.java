/*
 * Completion callback of a connection-preparation future. On failure it logs the masked address
 * with the error and tells the view model to set state 2 for that address; otherwise it asks the
 * earphone repository singleton to connect the address. The constructor only stores its arguments.
 */
package task;

import com.oplus.melody.app.discovery.DiscoveryDialogViewModel;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;

import java.util.function.BiConsumer;

/** Kind 1: once the discovery dialog has prepared the connection, connects the chosen earphone. */
public final class DeviceConnectTask implements BiConsumer<Object, Throwable> {
    private static final String TAG = "DeviceConnectTask";
    public final int kind;
    public final DiscoveryDialogViewModel viewModel;
    public final EarphoneDTO earphone;
    public final String address;

    public DeviceConnectTask(int kind, DiscoveryDialogViewModel viewModel, EarphoneDTO earphone, String address) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.earphone = earphone;
        this.address = address;
    }

    @Override
    public void accept(Object result, Throwable error) {
        if (error != null) {
            LogUtil.w(TAG, "prepare connection failed " + LogUtil.maskAddress(this.address), error);
            // Returning here keeps a failed preparation from going on to a connect attempt.
            this.viewModel.setDeviceState(2, this.address);
            return;
        }
        EarphoneRepository.getInstance().connect(this.address);
    }
}
