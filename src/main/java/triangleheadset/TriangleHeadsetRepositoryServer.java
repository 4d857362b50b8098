package triangleheadset;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.triangle.repository.TriangleHeadsetRepository;

import process.RepositoryUtils;

/**
 * The main process's triangle headset repository (23000). The account-bond update asks it to pass
 * the phone's triangle version and the related devices on to the earphones; the commands and data
 * for that are not in the tree, so each request is logged.
 */
public final class TriangleHeadsetRepositoryServer extends TriangleHeadsetRepository {

    @Override
    public void syncHostTriangleVersionInfoToEarphone() {
        LogUtil.d(TAG, "syncHostTriangleVersionInfoToEarphone");
        RepositoryUtils.logUnsupported();
    }

    @Override
    public void syncRelatedDeviceInfoToEarphone() {
        LogUtil.d(TAG, "syncRelatedDeviceInfoToEarphone");
        RepositoryUtils.logUnsupported();
    }
}
