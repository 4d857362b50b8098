/*
 * Sends command 1088 to the app's service through an Intent that carries the address, flag, extra
 * string and request code. It then hands back a new TimeoutFuture with a five-second limit. get()
 * does not complete that future itself.
 */
package app.remote.ipc;

import android.content.Intent;

import app.async.TimeoutFuture;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import com.oplus.melody.common.util.ServiceUtils;

public final class ControlIntentSupplier implements Supplier {
    public final boolean flag;
    public final String address;
    public final String extra;
    public final int requestCode;

    public ControlIntentSupplier(String address, int requestCode, String extra, boolean flag) {
        this.requestCode = requestCode;
        this.address = address;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public final Object get() {
        HeyMelodyApplication heyMelodyApplication = AppContextHolder.application;
        Intent intent = ServiceUtils.commandIntent(1088, heyMelodyApplication);
        // The extras keys do not follow constructor order: address goes to param_address, flag to
        // param_arg_1, extra to param_arg_2 and requestCode to param_arg_3.
        intent.putExtra("param_address", address);
        intent.putExtra("param_arg_1", flag);
        intent.putExtra("param_arg_2", extra);
        intent.putExtra("param_arg_3", requestCode);
        ServiceUtils.startService(heyMelodyApplication, intent);
        // A new future is built on each call, so repeated get() calls send the command again and
        // return separate futures.
        return new TimeoutFuture<>(5L, TimeUnit.SECONDS);
    }
}
