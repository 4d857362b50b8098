/*
 * Reads the IxmeLia package list from the whitelist configuration of the given key.
 */
package bluetooth4;

import com.oplus.melody.common.data.WhitelistConfigDTO;

import config.SupportConfigProvider;

import java.util.Collections;
import java.util.List;

public final class IxmeLiaPackageUtil {
    /**
     * Returns an empty list when there is no config, no function block, or no package list, so the
     * result is never null.
     */
    public static List<String> getIxmeLiaPackages(String str) {
        WhitelistConfigDTO whitelistConfig = SupportConfigProvider.getInstance().getWhitelistConfig(str);
        if (whitelistConfig != null) {
            WhitelistConfigDTO.Function function = whitelistConfig.getFunction();
            if (function != null && function.getIxmeLiaPkgList() != null) {
                return function.getIxmeLiaPkgList();
            }
            return Collections.emptyList();
        }
        return Collections.emptyList();
    }
}
