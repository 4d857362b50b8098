package callbacks;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.Consumer;

import ui.multidevices.connect.DeviceConnectFragment;

/**
 * The answer to a multi-connect request of the handheld list. Kind 3: a handheld was unpaired; the
 * list is asked for again so the page shows what the earphones now hold.
 */
public final class UnpairResultConsumer implements Consumer<Object> {
    public final int kind;
    public final DeviceConnectFragment fragment;
    public final String handheldAddress;

    public UnpairResultConsumer(int kind, DeviceConnectFragment fragment, String handheldAddress) {
        this.kind = kind;
        this.fragment = fragment;
        this.handheldAddress = handheldAddress;
    }

    @Override
    public void accept(Object result) {
        if (this.kind == 3) {
            LogUtil.info("MultipleDevicesConnectionFragmentV2", "unpairHandheldDevice "
                    + LogUtil.maskAddress(this.handheldAddress) + " result: " + result);
            this.fragment.refreshState();
        }
    }
}
