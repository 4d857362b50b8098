/*
 * Computes once, at class load, one default set of CAM16-style color appearance viewing
 * conditions. It starts from the white point, the conversion matrix and the reference luminance
 * held in CamConstants. The static block derives adapting luminance, the degree of adaptation,
 * per-channel discount factors, the luminance adaptation factor and the achromatic white response.
 * It stores them in DEFAULT through the positional constructor. The instance is immutable apart
 * from its shared rgbDFactors array.
 */
package app.font;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float achromaticResponse;
    public final float backgroundRatio;
    public final float chromaticAdaptation;
    public final float chromaticInduction;
    public final float luminanceAdaptation;
    public final float luminanceAdaptationRoot;
    public final float nonlinearBrightness;
    public final float[] rgbDFactors;
    public final float surroundFactor;
    public final float whiteLuminance;

    static {
        float[] whitePoint = CamConstants.WHITE_POINT;
        float adaptingLuminance = (float) (CamConstants.screenReferenceLuminance() * 63.66197723675813 / 100.0);
        float[][] matrix = CamConstants.MATRIX;
        float whiteX = whitePoint[0];
        float whiteY = whitePoint[1];
        float whiteZ = whitePoint[2];
        // Each component is one matrix row dotted with the white point, giving the white's
        // response per channel.
        float rW = (matrix[0][0] * whiteX) + (matrix[0][1] * whiteY) + (matrix[0][2] * whiteZ);
        float gW = (matrix[1][0] * whiteX) + (matrix[1][1] * whiteY) + (matrix[1][2] * whiteZ);
        float bW = (whiteX * matrix[2][0]) + (whiteY * matrix[2][1]) + (whiteZ * matrix[2][2]);
        // The comparison 1.0 >= 0.9 is always true, so surround is always 0.69.
        float surround = 1.0f >= 0.9d ? 0.69f : 0.655f;
        // The degree of adaptation is clamped to 0..1. At degree 1 each discount factor is 100
        // divided by that channel's white response; at degree 0 every factor is exactly 1.
        float degree = (1.0f - ((float) Math.exp(((-adaptingLuminance) - 42.0f) / 92.0f)) * 0.2777778f) * 1.0f;
        double degreeDouble = degree;
        if (degreeDouble > 1.0d) {
            degree = 1.0f;
        } else if (degreeDouble < 0.0d) {
            degree = 0.0f;
        }
        float rD = 100.0f / rW * degree + 1.0f - degree;
        float gD = 100.0f / gW * degree + 1.0f - degree;
        float bD = 100.0f / bW * degree + 1.0f - degree;
        float[] rgbD = {rD, gD, bD};
        // k = 1/(5·La + 1) feeds fl, which blends a cube-root term weighted by (1 − k⁴)² with La
        // weighted by k⁴.
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = 0.1f * k4F * k4F * ((float) Math.cbrt(adaptingLuminance * 5.0d)) + k4 * adaptingLuminance;
        // n is the reference luminance over the white point's Y; z = 1.48 + √n and nbb = 0.725 /
        // n^0.2.
        float n = CamConstants.screenReferenceLuminance() / whitePoint[1];
        double nDouble = n;
        float z = ((float) Math.sqrt(nDouble)) + 1.48f;
        float nbb = 0.725f / ((float) Math.pow(nDouble, 0.2d));
        // Adapted white responses are raised to the power 0.42, then compressed as 400·x / (x +
        // 27.13).
        float[] rgbAFactors = {(float) Math.pow(rgbD[0] * fl * rW / 100.0d, 0.42d),
                (float) Math.pow(rgbD[1] * fl * gW / 100.0d, 0.42d), (float) Math.pow(rgbD[2] * fl * bW / 100.0d, 0.42d)};
        float rA = rgbAFactors[0];
        float gA = rgbAFactors[1];
        float bA = rgbAFactors[2];
        float[] rgbA = {rA * 400.0f / (rA + 27.13f), gA * 400.0f / (gA + 27.13f), 400.0f * bA / (bA + 27.13f)};
        float redGreen = rgbA[0] * 2.0f + rgbA[1];
        // aw = (2·R + G + 0.05·B)·nbb, using the compressed white responses.
        float aw = (rgbA[2] * 0.05f + redGreen) * nbb;
        // By position, n becomes backgroundRatio, aw whiteLuminance, nbb both nonlinearBrightness
        // and chromaticAdaptation, and 1.0 chromaticInduction. fl becomes luminanceAdaptation, its
        // fourth root luminanceAdaptationRoot and z achromaticResponse.
        DEFAULT = new ViewingConditions(n, aw, nbb, nbb, surround, 1.0f, fl, (float) Math.pow(fl, 0.25d), z, rgbD);
    }

    public ViewingConditions(float backgroundRatio, float whiteLuminance, float nonlinearBrightness, float chromaticAdaptation, float surroundFactor, float chromaticInduction, float luminanceAdaptation, float luminanceAdaptationRoot, float achromaticResponse, float[] rgbDFactors) {
        this.backgroundRatio = backgroundRatio;
        this.whiteLuminance = whiteLuminance;
        this.nonlinearBrightness = nonlinearBrightness;
        this.chromaticAdaptation = chromaticAdaptation;
        this.surroundFactor = surroundFactor;
        this.chromaticInduction = chromaticInduction;
        // The array is stored as given, so a caller changing it later changes this instance.
        this.rgbDFactors = rgbDFactors;
        this.luminanceAdaptation = luminanceAdaptation;
        this.luminanceAdaptationRoot = luminanceAdaptationRoot;
        this.achromaticResponse = achromaticResponse;
    }
}
