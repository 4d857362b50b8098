/*
 * Builds a read-only snapshot of one earphone's noise-reduction state from an `EarphoneDTO`, plus
 * the whitelist config looked up by product id and name. The constructor copies the connection,
 * mode-index and capability fields directly and derives ear-status support from the capability
 * list. It takes the UI version, mode list and strong real-time flag from the config's function
 * section. It also rewrites each mode's children list on the mode objects the config returned,
 * before the getters expose the result.
 */
package app.noisereduction2;

import com.oplus.melody.common.util.CollectionUtils;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.NoiseReductionInfoDTO;

import java.util.ArrayList;
import java.util.List;

import app.melody.task.WhitelistRepository;

public final class NoiseReductionState extends ObjectCopier {
    private EarStatusDTO mEarStatus;
    private boolean mIsCapabilityReady;
    /**
     * Stays false when the capability list is null or empty, because the check is skipped then.
     */
    private boolean mSupportEarStatus;
    private int mCurrentNoiseReductionModeIndex = -1;
    private int mIntelligentNoiseReductionModeIndex = -1;
    private int mConnectionState = 0;
    private int mHeadsetConnectionState = 0;
    /**
     * Stays 1 when no config or no function section is found.
     */
    private int mNoiseReductionUIVersion = 1;
    /**
     * Starts as an empty list but is replaced by whatever the config returns, which may be null,
     * so callers of `getNoiseReductionModeList` must handle null.
     */
    private List<WhitelistConfigDTO.NoiseReductionMode> mNoiseReductionModeList = new ArrayList();
    /**
     * False unless the config sets it; a missing flag in the config also reads as false through
     * `getOrDefault`.
     */
    private boolean mSupportStrongNoiseReductionRealTime = false;
    private NoiseReductionInfoDTO mSupportNoiseReductionInfo = null;

    public NoiseReductionState(EarphoneDTO earphoneDTO) {
        this.mEarStatus = earphoneDTO.getEarStatus();
        this.mCurrentNoiseReductionModeIndex = earphoneDTO.getNoiseReductionModeIndex();
        this.mIntelligentNoiseReductionModeIndex = earphoneDTO.getIntelligentNoiseReductionModeIndex();
        this.mConnectionState = earphoneDTO.getConnectionState();
        this.mHeadsetConnectionState = earphoneDTO.getHeadsetConnectionState();
        this.mSupportNoiseReductionInfo = earphoneDTO.getSupportNoiseReductionInfo();
        this.mIsCapabilityReady = earphoneDTO.isCapabilityReady();
        List<Integer> earCapability = earphoneDTO.getEarCapability();
        if (!CollectionUtils.isEmpty(earCapability)) {
            this.mSupportEarStatus = EarphoneUtils.hasCapability(265, earCapability);
        }
        // If the lookup returns null, the UI version, mode list and strong flag all keep their
        // defaults.
        WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(earphoneDTO.getProductId(), earphoneDTO.getName());
        if (config != null) {
            WhitelistConfigDTO.Function function = config.getFunction();
            if (function != null) {
                this.mNoiseReductionUIVersion = function.getNoiseReductionUIVersion();
                this.mNoiseReductionModeList = function.getNoiseReductionMode();
                this.mSupportStrongNoiseReductionRealTime = WhitelistUtils.getOrDefault(function.getStrongNoiseReductionRealTime(), false);
                List<WhitelistConfigDTO.NoiseReductionMode> list = this.mNoiseReductionModeList;
                // A null or empty mode list ends the constructor here, so no children are
                // reordered.
                if (list == null || list.isEmpty()) {
                    return;
                }
                for (WhitelistConfigDTO.NoiseReductionMode noiseReductionMode : this.mNoiseReductionModeList) {
                    // Modes that are null or have no children keep their lists untouched.
                    if (noiseReductionMode != null && noiseReductionMode.getChildrenMode() != null && !noiseReductionMode.getChildrenMode().isEmpty()) {
                        // Children keep their order, except that a child of mode type 7 is moved to the end.
                        ArrayList arrayList = new ArrayList();
                        WhitelistConfigDTO.NoiseReductionMode noiseReductionMode2 = null;
                        for (WhitelistConfigDTO.NoiseReductionMode noiseReductionMode3 : noiseReductionMode.getChildrenMode()) {
                            // Null children are dropped from the rebuilt list.
                            if (noiseReductionMode3 != null) {
                                // Only the last child of type 7 is kept; earlier ones are dropped.
                                // Example: children typed [7a, 1, 7b, 2] become [1, 2, 7b].
                                if (noiseReductionMode3.getModeType() == 7) {
                                    noiseReductionMode2 = noiseReductionMode3;
                                } else {
                                    arrayList.add(noiseReductionMode3);
                                }
                            }
                        }
                        if (noiseReductionMode2 != null) {
                            arrayList.add(noiseReductionMode2);
                        }
                        // The new list is set on the mode object itself, so anyone else holding
                        // that mode object sees the new order.
                        noiseReductionMode.setChildrenMode(arrayList);
                    }
                }
            }
        }
    }

    public int getConnectionState() {
        return this.mConnectionState;
    }

    public int getCurrentNoiseReductionModeIndex() {
        return this.mCurrentNoiseReductionModeIndex;
    }

    public EarStatusDTO getEarStatus() {
        return this.mEarStatus;
    }

    public int getHeadsetConnectionState() {
        return this.mHeadsetConnectionState;
    }

    public int getIntelligentNoiseReductionModeIndex() {
        return this.mIntelligentNoiseReductionModeIndex;
    }

    public List<WhitelistConfigDTO.NoiseReductionMode> getNoiseReductionModeList() {
        return this.mNoiseReductionModeList;
    }

    public int getNoiseReductionUIVersion() {
        return this.mNoiseReductionUIVersion;
    }

    public NoiseReductionInfoDTO getSupportNoiseReductionInfo() {
        return this.mSupportNoiseReductionInfo;
    }

    public boolean isCapabilityReady() {
        return this.mIsCapabilityReady;
    }

    public boolean isSupportEarStatus() {
        return this.mSupportEarStatus;
    }

    /**
     * Only returns the flag read from the config; it does not query the device.
     */
    public boolean supportStrongNoiseReductionRealTime() {
        return this.mSupportStrongNoiseReductionRealTime;
    }
}
