package app.detail4;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import app.ui.lambda.DispatchingCallback;
import app.dispatch4.SwitchLambda;
import app.dispatch4.SwitchFunction;
import carousel.MelodyCallbackTask;
import bluetooth.BluetoothDeviceRepository;

import java.util.concurrent.CompletionStage;
import java.util.function.Function;

/**
 * Adapter chosen by mode. Modes 0 and 1 check pairing for the address of an EarphoneSnapshot or an
 * EarphoneDTO target. Other modes pass the input to the target and cast the result. The target's
 * type must match its mode, or the cast throws.
 */
public final class MappingFunction implements Function {
    public final int mode;
    public final Object target;


    public MappingFunction(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                return ((BluetoothDeviceRepository) obj).isPaired(((EarphoneSnapshot) this.target).getAddress());
            case 1:
                return ((BluetoothDeviceRepository) obj).isPaired(((EarphoneDTO) this.target).getMacAddress());
            case 2:
                return (CompletionStage) ((DispatchingCallback) this.target).invoke(obj);
            case 3:
                return (CompletionStage) ((DispatchingCallback) this.target).invoke(obj);
            case 4:
                return (SetCommandStatusDTO) ((SwitchLambda) this.target).invoke(obj);
            case 5:
                return (SetCommandStatusDTO) ((MelodyCallbackTask) this.target).invoke(obj);
            case 6:
                return ((SwitchFunction) this.target).invoke(obj);
            case 7:
                return ((SwitchFunction) this.target).invoke(obj);
            default:
                return ((MelodyCallbackTask) this.target).invoke(obj);
        }
    }
}
