/*
 * Delivers one onResult(status, address) call to a connect callback when run;
 * ThreadUtils.runOnMainThread is used to post it in this code, and a null listener makes the run a
 * no-op.
 */
package app.quaverex;

public final class CallbackNotifier implements Runnable {
    public final int kind;
    public final RenmeZoConnectSppManager.ConnectCallback listener;
    public final String address;
    public final int status;

    public CallbackNotifier(RenmeZoConnectSppManager.ConnectCallback listener, String address, int status, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.address = address;
        this.status = status;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so kind does not change the behaviour;
        // ConnectStateAction passes 1 and lands in the default branch.
        switch (kind) {
            default: {
                RenmeZoConnectSppManager.ConnectCallback listener = this.listener;
                if (listener != null) {
                    String str = this.address;
                    listener.onResult(this.status, str);
                }
                return;
            }
            case 0: {
                RenmeZoConnectSppManager.ConnectCallback listener2 = this.listener;
                if (listener2 != null) {
                    listener2.onResult(this.status, this.address);
                }
                return;
            }
        }
    }
}
