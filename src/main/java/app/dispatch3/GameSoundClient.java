/*
 * Serves game-sound calls in a non-main process by forwarding each one as a Messenger message.
 * Code 26001 requests info, 26002 sets a type, and 26003 observes info.
 * GameSoundHandler.handleMessage serves these same codes in the main process.
 */
package app.dispatch3;

import androidx.lifecycle.LiveData;

import app.async.MessengerClientHelper;
import app.callbacks.ViewModelCallbackMapper;
import app.util.convert.BundleHelper;

import android.os.Bundle;

import com.oplus.melody.btsdk.api.data.GameSoundInfo;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public final class GameSoundClient extends GameSoundSource {
    /**
     * Holds one LiveData per address, created on first observe and shared by all later observers
     * of that address.
     */
    public final ConcurrentHashMap infoCache = new ConcurrentHashMap<>();

    @Override // app.dispatch3.GameSoundSource
    public final void requestGameSoundInfo(String address) {
        Bundle bundle = new Bundle();
        bundle.putString("macAddress", address);
        MessengerClientHelper.sendTyped(26001, bundle, String.class);
    }

    @Override // app.dispatch3.GameSoundSource
    public final LiveData<GameSoundInfo> observeGameSoundInfo(String address) {
        // GameSoundFunction kind 0 builds a MessengerClientLiveData that subscribes with code
        // 26003 for this address.
        return (LiveData)this.infoCache.computeIfAbsent(address, new GameSoundFunction(address, 0));
    }

    @Override // app.dispatch3.GameSoundSource
    public final CompletableFuture<SetCommandStatusDTO> setGameSoundTypeEnable(String address, int type, boolean enable) {
        // The handler reads macAddress, an int under arg1 as the type, and a boolean under arg2 as
        // enable; these keys must stay in step with it.
        Bundle bundle = BundleHelper.createBundleWithInt("macAddress", type, address, "arg1");
        bundle.putBoolean("arg2", enable);
        // The raw reply is typed as String and is converted into the caller's result by
        // ViewModelCallbackMapper kind 4.
        return MessengerClientHelper.sendTyped(26002, bundle, String.class).thenApply(new ViewModelCallbackMapper(4));
    }
}
