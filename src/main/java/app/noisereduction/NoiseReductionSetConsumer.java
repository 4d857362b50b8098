/*
 * Handles the status that comes back for a noise reduction set command on one device. Results are
 * ignored when there is no context, DTO or address, or when the address belongs to another device.
 * A nonzero status is logged and an error toast is posted on the UI thread. Status 0 saves the
 * mode type for the address, tagged by where the change came from.
 */
package app.noisereduction;

import android.content.Context;
import android.text.TextUtils;

import app.async.ThreadUtils;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.mydevices.devicecard.noisereduction.NoiseReductionCommand;

import app.noisereduction2.NoiseReductionUtils;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public final class NoiseReductionSetConsumer implements Consumer {
    public final String address;
    public final Context context;
    public final String source;
    public final int type;

    public NoiseReductionSetConsumer(Context context2, String address2, String source, int type2) {
        this.context = context2;
        this.address = address2;
        this.source = source;
        this.type = type2;
    }

    public final void accept(Object obj) {
        SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
        CompletableFuture<Void> completableFuture = NoiseReductionCommand.pendingCommand;
        Context context2 = this.context;
        // Only a status whose address equals the stored address is handled, so this consumer never
        // acts on another device's result.
        if (context2 != null && setCommandStatusDTO != null && !TextUtils.isEmpty(setCommandStatusDTO.getAddress()) && setCommandStatusDTO.getAddress().equals(this.address)) {
            int setCommandStatus = setCommandStatusDTO.getSetCommandStatus();
            if (setCommandStatus != 0) {
                LogUtil.i("NoiseReductionCommand", "set failed " + setCommandStatus);
                ThreadUtils.runOnUiThread(new NoiseReductionErrorToast(setCommandStatus, context2));
            } else if ("one_space".equals(this.source)) {
                NoiseReductionUtils.INSTANCE.saveNoiseReductionMode(this.type, this.address, "one_space");
            } else {
                NoiseReductionUtils.INSTANCE.saveNoiseReductionMode(this.type, this.address, "card");
            }
        }
    }
}
