package ixrovo;

import com.oplus.melody.btsdk.api.data.BassEngineInfo;
import com.oplus.melody.common.data.ObjectCopier;

/** The bass engine range and level that the earphones report, as the equalizer page shows them. */
public class BassEngineValue extends ObjectCopier {
    private final int minValue;
    private final int maxValue;
    private final int currentValue;

    public BassEngineValue(BassEngineInfo info) {
        this.minValue = info != null ? info.getMinValue() : 0;
        this.maxValue = info != null ? info.getMaxValue() : 0;
        this.currentValue = info != null ? info.getCurrentValue() : 0;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }
}
