/*
 * Stands in for the repository in processes other than the main one. Each method packs its
 * arguments into a Bundle under the keys "arg1" to "arg5" and sends it with its own message code
 * through MessengerClientHelper. It then maps the reply Bundle to the result.
 */
package app.download;

import android.os.Bundle;

import app.async.MessengerClientHelper;
import app.autoswitch.ResultMapper;
import app.util.convert.BundleHelper;

import com.oplus.melody.model.repository.zenmode.ZenModeListener;

import java.io.File;
import java.util.concurrent.CompletableFuture;

public final class IpcDownloadRepository extends DownloadRepository {

    @Override
    public final CompletableFuture<File> downloadFile(String arg1, String arg2, String arg3) {
        Bundle bundle = BundleHelper.createBundleWithStrings("arg1", arg1, "arg2", arg2);
        bundle.putString("arg3", arg3);
        // Mapper 2 reads the Serializable "value" from the reply and casts it to File.
        return MessengerClientHelper.sendMessage(7005, bundle, null)
                .thenApply(new app.mapping.ResultMapper(2));
    }
    @Override
    public final CompletableFuture<File> downloadFileWithMode(String arg1, String arg2, String arg3, String arg4, String arg5, ZenModeListener listener) {
        Bundle bundle = BundleHelper.createBundleWithStrings("arg1", arg1, "arg2", arg2);
        bundle.putString("arg3", arg3);
        bundle.putString("arg4", arg4);
        bundle.putString("arg5", arg5);
        return MessengerClientHelper.sendMessage(7003, bundle, null)
                .thenApply(new ResultMapper(14));
    }
    @Override
    public final CompletableFuture<File> downloadZip(String arg1, String arg2, String arg3, ZenModeListener listener) {
        Bundle bundle = BundleHelper.createBundleWithStrings("arg1", arg1, "arg2", arg2);
        bundle.putString("arg3", arg3);
        // This is the only method that gives sendMessage a callback: the listener converted by
        // ZenModeListener.toHandlerCallback. The others pass null.
        return MessengerClientHelper.sendMessage(7001, bundle, ZenModeListener.toHandlerCallback(listener))
                .thenApply(new app.mapping.ResultMapper(1));
    }
    @Override
    public final CompletableFuture downloadVersioned(int arg1, String arg2, String arg3, String arg4, boolean arg5) {
        // The keys do not follow the parameter order: the cache key goes under "arg1", the model
        // under "arg2" and the int version under "arg3". The receiving side must read them in this
        // mapping.
        Bundle bundle = BundleHelper.createBundleWithStrings("arg1", arg2, "arg2", arg3);
        bundle.putInt("arg3", arg1);
        bundle.putString("arg4", arg4);
        bundle.putBoolean("arg5", arg5);
        return MessengerClientHelper.sendMessage(7004, bundle, null)
                .thenApply(new ResultMapper(13));
    }
}
