/*
 * Serves game-sound requests in the main process, both from direct calls and from the Messenger
 * codes 26001–26003 sent by other processes. Info requests are sent to the service as command
 * 1076. Set requests go through SetGameSoundTypeSupplier and are kept per address in
 * pendingRequests, so a newer request cancels an unfinished older one. Local and remote observers
 * share one ObservableValue per address in infoCache. Bluetooth repository events are also fed
 * into this handler.
 */
package app.dispatch3;

import androidx.lifecycle.LiveData;

import android.os.BaseBundle;
import android.os.Message;
import android.text.TextUtils;

import analytics.EarphoneStateMapper;
import app.async.ErrorFactory;
import app.async.LiveDataHelper;
import app.async.MessengerServerHelper;
import app.async.SerialExecutor;
import app.async.ThreadUtils;
import app.async.TimeoutFuture;
import app.bluetooth.BluetoothRepository;
import app.callbacks.ViewModelResultMapper;
import app.service.speech.ObservableValue;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public final class GameSoundHandler extends GameSoundSource {
    /**
     * Maps an address to its ObservableValue, created by ViewModelResultMapper kind 5.
     * observeGameSoundInfo and message 26003 both read this map.
     */
    public final ConcurrentHashMap infoCache = new ConcurrentHashMap<>();
    /**
     * This failed future is built on the first empty-address call and then reused for every later
     * one.
     */
    public CompletableFuture<SetCommandStatusDTO> pendingFuture;
    /**
     * The key is the address plus "_1059", and the value is the latest set-type future for that
     * address.
     */
    public final ConcurrentHashMap pendingRequests = new ConcurrentHashMap<>();

    public GameSoundHandler() {
        LiveData eventData = BluetoothRepository.getInstance().getLiveData();
        SerialExecutor executor = ThreadUtils.ExecutorHolder.executor;
        // BluetoothEventDispatcher kind 0 receives this handler. Events are delivered on
        // ThreadUtils' shared executor rather than the posting thread.
        LiveDataHelper.observeOn(eventData, new BluetoothEventDispatcher(this, 0), executor);
    }

    @Override // app.dispatch3.GameSoundSource
    public final void requestGameSoundInfo(String address) {
        // A null or empty address is logged and dropped, so no service command is sent.
        if (TextUtils.isEmpty(address)) {
            LogUtil.warn("GameSoundRepository", "getGameSoundInfo addr is null!");
            return;
        }
        HeyMelodyApplication heyMelodyApplication = AppContextHolder.application;
        EarphoneStateMapper.startWithExtra(heyMelodyApplication, 1076, "param_address", address, heyMelodyApplication);
    }

    @Override // app.dispatch3.GameSoundSource
    public final LiveData observeGameSoundInfo(String address) {
        return (ObservableValue)this.infoCache.computeIfAbsent(address, new ViewModelResultMapper(5));
    }

    @Override // app.dispatch3.GameSoundSource
    public final CompletableFuture<SetCommandStatusDTO> setGameSoundTypeEnable(String address, int type, boolean enable) {
        if (TextUtils.isEmpty(address)) {
            LogUtil.warn("GameSoundRepository", "setGameSoundTypeEnable addr is null!");
            if (this.pendingFuture == null) {
                this.pendingFuture = TimeoutFuture.failedFuture(ErrorFactory.createException(0, "Invalid address"));
            }
            return this.pendingFuture;
        }
        SetGameSoundTypeSupplier supplier = new SetGameSoundTypeSupplier(address, type, enable);
        // compute is atomic per key. For example, two quick toggles on address A leave only the
        // second future in the map, and the first is cancelled if it has not finished.
        return (CompletableFuture)this.pendingRequests.compute(EarphoneStateMapper.concat(address, "_1059"), new GameSoundBiFunction(supplier, 0));
    }

    @Override // app.feature.BaseRepository
    public final boolean handleMessage(Message message) {
        BaseBundle bundle = message.getData();
        switch (message.what) {
            case 26001:
                requestGameSoundInfo(bundle.getString("macAddress"));
                // The reply is sent at once with null; the info itself reaches callers through
                // their 26003 observers.
                MessengerServerHelper.reply(message, null);
                return true;
            case 26002: {
                // The future returned by setGameSoundTypeEnable is handed over with the message,
                // so the remote caller's result follows it.
                MessengerServerHelper.completeMessage(
                    message, 
                    setGameSoundTypeEnable(bundle.getString("macAddress"), bundle.getInt("arg1"), bundle.getBoolean("arg2")));
                return true;
            }
            case 26003: {
                String address = bundle.getString("macAddress");
                // This reads the same map as observeGameSoundInfo, so a remote listener sees the
                // same value as local observers.
                MessengerServerHelper.listen(message, (ObservableValue) this.infoCache.computeIfAbsent(address, new ViewModelResultMapper(5)));
                return true;
            }
            default:
                // Codes outside this feature's range are reported as not handled.
                return false;
        }
    }
}
