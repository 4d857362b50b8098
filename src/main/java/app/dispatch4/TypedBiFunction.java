/*
 * A two-argument function whose kind, given at construction, picks how the held source is used.
 * Several kinds just forward both arguments to a wrapped callback. The others take a key and the
 * current value and return the value to keep: reuse or replace a pending future, refresh an
 * expired device alias, cancel a running future before making a new one, or record a file-hash
 * match.
 */
package app.dispatch4;

import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;
import android.text.TextUtils;

import app.async.BluetoothHelper;
import app.async.SppRetryCallback;
import app.remote.ipc.ControlIntentSupplier;
import app.dress.DefinitionDispatcher;
import app.callback.MultiCallback;
import app.melody.LongPrefFunction;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SettingCommandSupplier;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

/* 适配器：携带额外数据的双参数函数 */
public final class TypedBiFunction implements BiFunction {

    public final int kind;
    /**
     * Its runtime type must match the cast in the chosen kind, or apply throws ClassCastException.
     */
    public final Object source;

    public TypedBiFunction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * Kinds 2, 4, 6 and 7 read the first argument as a key and the second as the current value,
     * which may be null.
     */
    @Override
    public final Object apply(Object t, Object u) {
        switch (this.kind) {
            case 0: {
                // Kinds 0 and 1 both forward unchanged to the MultiCallback.
                MultiCallback callback = (MultiCallback) this.source;
                return callback.invoke(t, u);
            }
            case 1: {
                MultiCallback callback = (MultiCallback) this.source;
                return callback.invoke(t, u);
            }
            case 2: {
                CompletableFuture result = null;
                String address = (String) t;
                CompletableFuture oldFuture = (CompletableFuture) u;
                // Kind 2 keeps a pending future so that callers share one request, and only asks
                // the supplier for a new future once the old one is absent or done; the address is
                // not read.
                if (oldFuture == null || oldFuture.isDone()) {
                    result = (CompletableFuture) ((ControlIntentSupplier) this.source).get();
                } else {
                    result = oldFuture;
                }
                return result;
            }
            case 3: {
                LongPrefFunction longPrefFunction = (LongPrefFunction) this.source;
                return longPrefFunction.invoke(t, u);
            }
            case 4: {
                String key = (String) t;
                BluetoothHelper.CachedDevice value = (BluetoothHelper.CachedDevice) u;
                // Kind 4 re-reads the alias when there is no entry, no alias, or the expiry has
                // passed. For example, with expiry 10000 and uptime 12000 it is refreshed; with
                // uptime 9000 the cached entry is returned as is.
                return value == null || value.alias == null || SystemClock.uptimeMillis() >= value.aliasExpiryMillis
                        ? new BluetoothHelper.CachedDevice(value, null, ((BluetoothDevice) this.source).getAlias()) : value;
            }
            case 5: {
                SppRetryCallback sppRetryCallback = (SppRetryCallback) this.source;
                return sppRetryCallback.invoke(t, u);
            }
            case 6: {
                String key = (String) t;
                CompletableFuture future = (CompletableFuture) u;
                // Kind 6 is the opposite of kind 2: the newest call wins, so an unfinished future
                // is cancelled with interruption before the supplier makes a replacement.
                if (future != null && !future.isDone()) {
                    LogUtil.logDebug("EarphoneRepository", "setFindMode compute old future.cancel!");
                    future.cancel(true);
                }
                return ((SettingCommandSupplier) this.source).get();
            }
            case 7: {
                String key = (String) t;
                Boolean matched = (Boolean) u;
                // Kind 7 makes a match sticky: once true it stays true and the hash is not
                // computed again; otherwise it is true only if the key equals the file's hash, and
                // TextUtils.equals allows null on either side.
                return Boolean.valueOf(
                        (matched != null && matched.booleanValue()) || TextUtils.equals(key, FileCopyUtils.computeHash((File) this.source)));
            }
            default: {
                // Every kind not listed above casts the second argument to Throwable and forwards
                // it with the first to the dispatcher.
                DefinitionDispatcher dispatcher = (DefinitionDispatcher) this.source;
                Throwable error = (Throwable) u;
                return dispatcher.invoke(t, error);
            }
        }
    }
}
