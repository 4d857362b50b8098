package wellevel;

/**
 * Paths of the ear images of the control guide, read from the product's control resources: the
 * left and right ear images, or one detail image; a path is null when its file is missing.
 */
public final class EarResInfo {
    public final String mLeftEarResPath;
    public final String mRightEarResPath;
    public final String mDetailResPath;

    public EarResInfo(String leftEarResPath, String rightEarResPath, String detailResPath) {
        this.mLeftEarResPath = leftEarResPath;
        this.mRightEarResPath = rightEarResPath;
        this.mDetailResPath = detailResPath;
    }
}
