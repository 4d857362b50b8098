package triangleheadset;

import com.oplus.melody.triangle.repository.TriangleHeadsetRepository;

import process.RepositoryUtils;

/**
 * The triangle headset repository outside the main process: the syncs run in the main process
 * only, so here they check the caller and do nothing.
 */
public final class TriangleHeadsetRepositoryClient extends TriangleHeadsetRepository {

    @Override
    public void syncHostTriangleVersionInfoToEarphone() {
        RepositoryUtils.checkCaller();
    }

    @Override
    public void syncRelatedDeviceInfoToEarphone() {
        RepositoryUtils.checkCaller();
    }
}
