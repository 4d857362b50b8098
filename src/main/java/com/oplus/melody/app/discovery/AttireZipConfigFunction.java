/*
 * Resolves the zip config for a discovery popup's attire as a CompletableFuture. It prefers a
 * locally stored custom attire, then a downloaded popup resource, then a default config. Any
 * non-zero mode first obtains the attire id asynchronously through a DiscoveryTaskSupplier, then
 * composes into a new instance of this function in mode 0, which resolves the config for that id.
 * The view model is both read for its flags and source and written, since its usingCustomAttire
 * flag is set when the custom directory wins.
 */
package com.oplus.melody.app.discovery;

import android.text.TextUtils;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import app.async.ThreadUtils;
import app.download.DownloadRepository;
import logging.LogHelper;
import app.melvalio.TaskRunnable;
import app.ui.attrs3.MelodyUiUtils;

public final class AttireZipConfigFunction implements Function {
    /**
     * Selects the branch in apply: 0 resolves a config from an attire id, and any other value
     * fetches the id first.
     */
    public final int mode;
    public final DiscoveryDialogViewModel viewModel;
    public final String productId;
    public final int colorId;
    public final String from;

    /**
     * The arguments are the view model, product id, color id and source tag, with the mode last.
     */
    public AttireZipConfigFunction(DiscoveryDialogViewModel discoveryDialogViewModel, String str, int i10, String str2, int i11) {
        this.mode = i11;
        this.viewModel = discoveryDialogViewModel;
        this.productId = str;
        this.colorId = i10;
        this.from = str2;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                {
                    String str = (String) obj;
                    DiscoveryDialogViewModel discoveryDialogViewModel = this.viewModel;
                    boolean disablePersonalDress = discoveryDialogViewModel.disablePersonalDress;
                    String productId = this.productId;
                    int colorId = this.colorId;
                    CompletableFuture future = null;
                    CompletableFuture result;
                    // A custom attire stored locally takes precedence over the downloaded popup resources
                    if (!disablePersonalDress && !discoveryDialogViewModel.isFromNewDiscovery()) {
                        // The custom attire is looked up in a directory keyed by product id, color
                        // id as a decimal string and attire id, and only an existing directory
                        // counts.
                        File file = MelodyUiUtils.getCustomAttireDir(productId, Integer.toString(colorId), str);
                        LogUtil.debug("DiscoveryDialogViewModel",
                                new StringBuilder("getCustomAttireZipConfig attireId=").append(str).append(" isDir=").append(file.isDirectory())
                                .append(" exist=").append(file.exists()).toString());
                        if (file.isDirectory()) {
                            result = DiscoveryDialogViewModel.parseZipConfig(CompletableFuture.completedFuture(file));
                        } else {
                            result = null;
                        }
                    } else {
                        LogUtil.debug("DiscoveryDialogViewModel", "getCustomAttireZipConfig from new discovery");
                        result = null;
                    }
                    if (result != null) {
                        // Set only when the custom directory produced the result; the download and
                        // default paths leave the flag as it was.
                        discoveryDialogViewModel.usingCustomAttire = true;
                    } else {
                        LogHelper.appendAndLog(new StringBuilder("getAttireZipConfig mDisablePersonalDress=").append(discoveryDialogViewModel.disablePersonalDress)
                                .append(" attireId:").append(str).append(" from="), discoveryDialogViewModel.from, "DiscoveryDialogViewModel");
                        // Attire id "1" skips the download lookup and goes straight to the default
                        // config.
                        if (!discoveryDialogViewModel.disablePersonalDress && !discoveryDialogViewModel.isFromNewDiscovery() && !TextUtils.equals(str, "1")) {
                            String theme = MelodyUiUtils.isNightMode(AppContextHolder.appContext) ? "night" : "normal";
                            Locale locale = Locale.ENGLISH;
                            // For example, product "A1", color 2 and attire "7" in day mode give
                            // popup-A1-2-7-normal; the night theme puts night in place of normal.
                            String resourceName = new StringBuilder("popup-").append(productId).append("-").append(colorId).append("-").append(str).append("-").append(theme).toString();
                            File file = DownloadRepository.getModelFile(resourceName);
                            // The TaskRunnable is queued on the shared pool whether or not the
                            // resource directory is already on disk; the check below only uses
                            // what is present now.
                            ThreadUtils.Pool.executor.execute(new TaskRunnable(discoveryDialogViewModel, this.from, str, resourceName, 4));
                            LogUtil.debug("DiscoveryDialogViewModel",
                                    "getAttireZipConfig isDirectory:" + file.isDirectory() + " exist:" + file.exists());
                            if (file.isDirectory()) {
                                future = DiscoveryDialogViewModel.parseZipConfig(CompletableFuture.completedFuture(file));
                            }
                        }
                        if (future != null) {
                            result = future;
                        } else {
                            LogUtil.debug("DiscoveryDialogViewModel",
                                    "getZipConfig use default config productId:" + productId + " colorId:" + colorId);
                            // Reached when the download path is skipped or its directory is
                            // missing.
                            result = DiscoveryDialogViewModel.getDefaultZipConfig(colorId, productId);
                        }
                    }
                    return result;
                }
            default:
                {
                    String str = (String) obj;
                    DiscoveryDialogViewModel discoveryDialogViewModel = this.viewModel;
                    // supplyAsync runs the id lookup on the common pool, and thenCompose makes the
                    // returned future complete only when the mode 0 future built from that id
                    // does.
                    return CompletableFuture.supplyAsync(new DiscoveryTaskSupplier(discoveryDialogViewModel, this.productId, this.colorId, this.from))
                            .thenCompose(new AttireZipConfigFunction(discoveryDialogViewModel, this.productId, this.colorId, this.from, 0));
                }
        }
    }
}
