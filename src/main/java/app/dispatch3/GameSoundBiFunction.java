/*
 * Selects one of several two-argument behaviours by kind, casting delegate to the type that case
 * needs. Case 0 and the default case act as ConcurrentHashMap.compute remapping functions over an
 * in-flight future. Case 0 cancels an unfinished previous future and always starts a fresh
 * request. The default case keeps a running future and starts a new one only when none is pending.
 * Case 7 refreshes a cached Bluetooth device name, and the remaining cases pass both arguments
 * straight to the delegate's invoke.
 */
package app.dispatch3;

import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;

import app.async.BluetoothHelper;
import app.dispatch2.LambdaDispatcher;
import app.dispatch4.MultiCompletionCallback;
import app.melody.FloatPrefFunction;
import app.melody.IntPrefFunction;
import app.melody.PreferenceCallback;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import kotlin.Unit;

public final class GameSoundBiFunction implements BiFunction {
    /**
     * Chooses the case in apply; delegate must be the type that case casts to, otherwise apply
     * throws ClassCastException.
     */
    public final int kind;
    public final Object delegate;

    public GameSoundBiFunction(Object obj, int kind) {
        this.kind = kind;
        this.delegate = obj;
    }

    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                CompletableFuture completableFuture = (CompletableFuture) obj2;
                // Cancel a request that is still running before starting a new one.
                if (completableFuture != null && !completableFuture.isDone()) {
                    completableFuture.cancel(true);
                }
                // Whatever is returned becomes the new mapped value, so the map always holds the
                // newest request.
                return (CompletableFuture) ((SetGameSoundTypeSupplier) this.delegate).get();
            case 1:
                return (Unit) ((LambdaDispatcher) this.delegate).invoke(obj, obj2);
            case 2:
                return ((MultiCompletionCallback) this.delegate).invoke(obj, obj2);
            case 3:
                return ((MultiCompletionCallback) this.delegate).invoke(obj, obj2);
            case 4:
                return ((IntPrefFunction) this.delegate).invoke(obj, obj2);
            case 5:
                return ((FloatPrefFunction) this.delegate).invoke(obj, obj2);
            case 6:
                return ((PreferenceCallback) this.delegate).invoke(obj, obj2);
            case 7:
                String str2 = (String) obj;
                BluetoothHelper.CachedDevice cachedDevice = (BluetoothHelper.CachedDevice) obj2;
                // The name is rebuilt when no entry exists, when the name is missing, or once
                // uptimeMillis reaches nameExpiryMillis. Uptime does not jump with wall-clock
                // changes. A still-valid entry is returned unchanged.
                if (cachedDevice == null || cachedDevice.name == null || SystemClock.uptimeMillis() >= cachedDevice.nameExpiryMillis) {
                    return new BluetoothHelper.CachedDevice(cachedDevice, ((BluetoothDevice) this.delegate).getName(), null);
                }
                return cachedDevice;
            default:
                String str3 = (String) obj;
                CompletableFuture completableFuture2 = (CompletableFuture) obj2;
                // Concurrent callers share a pending future; only a null or finished future makes
                // the Supplier run again.
                return (completableFuture2 == null || completableFuture2.isDone()) ? (CompletableFuture) ((Supplier) this.delegate).get() : completableFuture2;
        }
    }
}
