/*
 * Immutable metadata entry holding a capture frame rate and an SVC temporal layer count, compared
 * by value and only against the exact same class.
 */
package media.metadata;

import media.Metadata;

public final class CaptureParams implements Metadata.Entry {
    public final float captureFrameRate;
    public final int svcTemporalLayerCount;

    public CaptureParams(float captureFrameRate, int svcTemporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.svcTemporalLayerCount = svcTemporalLayerCount;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CaptureParams.class != obj.getClass()) {
            return false;
        }
        CaptureParams captureParams = (CaptureParams) obj;
        return this.captureFrameRate == captureParams.captureFrameRate && this.svcTemporalLayerCount == captureParams.svcTemporalLayerCount;
    }

    public int hashCode() {
        // Starts from 527 (17 × 31) plus the rate's Float hash, multiplies by 31, then adds the
        // layer count.
        return (Float.valueOf(this.captureFrameRate).hashCode() + 527) * 31 + this.svcTemporalLayerCount;
    }

    public String toString() {
        return "smta: captureFrameRate=" + this.captureFrameRate + ", svcTemporalLayerCount=" + this.svcTemporalLayerCount;
    }
}
