package com.heytap.headset.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.ServiceUtils;

import app.melody.PrivacyPreferences;

/**
 * The daily job (id 101) that the lab switch schedules while keep-alive is on: it starts the
 * keep-alive service again if the system stopped it.
 */
public class KeepAliveJobService extends JobService {
    private static final String TAG = "KeepAliveJobService";

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.d(TAG, "onStartJob " + (params != null ? params.getJobId() : -1));
        if (PrivacyPreferences.isDiscoveryDialogEnabled()) {
            ServiceUtils.startForegroundService(this, new Intent(this, KeepAliveFgService.class));
        }
        // The work is done here: nothing runs on in the background.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
