/*
 * Abstract base for the triangle headset repository, with one shared instance per process: the
 * main process gets the server implementation and any other process the client one. Subclasses
 * provide the two sync methods; the other two only run the caller check unless overridden.
 */
package com.oplus.melody.triangle.repository;

import com.oplus.melody.common.util.AppContextHolder;

import triangleheadset.TriangleHeadsetRepositoryClient;
import triangleheadset.TriangleHeadsetRepositoryServer;

import app.feature.BaseRepository;

import process.RepositoryUtils;

public abstract class TriangleHeadsetRepository extends BaseRepository {
    public static final String TAG = "TriangleHeadsetRepository";
    private static volatile TriangleHeadsetRepository sInstance;

    public TriangleHeadsetRepository() {
        super(23000);
    }

    public static TriangleHeadsetRepository getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first read see a
        // fully built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (sInstance == null) {
            synchronized (TriangleHeadsetRepository.class) {
                if (sInstance == null) {
                    if (RepositoryUtils.isMainProcess(AppContextHolder.context)) {
                        sInstance = new TriangleHeadsetRepositoryServer();
                    } else {
                        sInstance = new TriangleHeadsetRepositoryClient();
                    }
                }
            }
        }
        return sInstance;
    }

    public abstract void syncHostTriangleVersionInfoToEarphone();

    public abstract void syncRelatedDeviceInfoToEarphone();

    public void syncHostIsAutoSwitchLinkOpened() {
        RepositoryUtils.checkCaller();
    }

    public void syncHostIsOccupyManual(String address, boolean isOccupyManual) {
        RepositoryUtils.checkCaller();
    }
}
