/*
 * Final step of a zen mode audio download: moves the downloaded file to the target path and
 * returns the target, or throws so the download future completes exceptionally.
 */
package com.oplus.melody.model.repository.zenmode;

import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.ZenModeInfoDO;

import app.async.ErrorFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public final class ZenModeFileMover implements Function {
    public final File targetFile;
    public final ZenModeInfoDO info;
    public final long startTime;

    public ZenModeFileMover(File file, ZenModeInfoDO zenModeInfoDO, long startTime) {
        this.targetFile = file;
        this.info = zenModeInfoDO;
        this.startTime = startTime;
    }

    @Override
    public final Object apply(Object obj) {
        File file = (File) obj;
        File target = this.targetFile;
        if (FileCopyUtils.moveFile(file, target)) {
            // startTime must come from System.nanoTime. For example, a start of 1,000,000,000 ns
            // and a current value of 1,250,000,000 ns log time=250.
            LogUtil.debug("ZenModeRepository", "downloadSceneV2 REMOTE " + this.info.getResId() + " time=" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - this.startTime));
            return target;
        }
        throw ErrorFactory.create(0, "Unable to move " + file);
    }
}
