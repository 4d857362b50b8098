package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.btsdk.api.data.NoiseReductionInfo;

/**
 * The noise reduction modes that the earphones report, as the repository keeps them: the kind
 * ({@link #TYPE_SUPPORTED_MODES} when the list holds the modes they support) and the mode values
 * (the protocol indexes of the whitelist's noise reduction modes).
 */
public class NoiseReductionInfoDTO {
    public static final int TYPE_SUPPORTED_MODES = 3;

    private int type;
    private byte[] modes;

    public NoiseReductionInfoDTO() {
    }

    public NoiseReductionInfoDTO(NoiseReductionInfo info) {
        this.type = info.getType();
        this.modes = info.getModes() == null ? new byte[0] : info.getModes().clone();
    }

    /** Whether the values are the list of supported modes. */
    public boolean isNoiseReductionModeInfo() {
        return type == TYPE_SUPPORTED_MODES;
    }

    /** Whether the earphones support the mode with this protocol index. */
    public boolean isSupportNoiseReductionModeValue(int protocolIndex) {
        if (modes != null) {
            for (byte mode : modes) {
                if ((mode & 0xFF) == protocolIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    public NoiseReductionInfo toNoiseReductionInfo() {
        NoiseReductionInfo info = new NoiseReductionInfo();
        info.setType(type);
        info.setModes(modes == null ? new byte[0] : modes.clone());
        return info;
    }
}
