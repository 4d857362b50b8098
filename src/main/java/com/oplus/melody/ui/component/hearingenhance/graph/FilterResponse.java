package com.oplus.melody.ui.component.hearingenhance.graph;

import java.util.ArrayList;
import java.util.List;

/** The frequency response of the hearing curve's filters, which the detection result draws. */
public final class FilterResponse {
    private FilterResponse() {
    }

    /**
     * Adds one filter's response to the curve: a cascade of filters adds up in dB, so each point's
     * gain is summed with the new one at the same frequency; an empty curve takes the points as
     * they are.
     */
    public static void addResponse(List<DataPoint> curve, List<DataPoint> response) {
        if (curve.isEmpty()) {
            curve.addAll(response);
            return;
        }
        int size = Math.min(curve.size(), response.size());
        for (int i = 0; i < size; i++) {
            DataPoint p = curve.get(i);
            curve.set(i, new DataPoint(p.getX(), p.getY() + response.get(i).getY()));
        }
    }

    /**
     * The gain in dB of one biquad filter (numerator b0..b2, denominator a0..a2) at the sampling
     * rate, on a logarithmic grid from 20 Hz up to half the sampling rate, ascending.
     */
    public static List<DataPoint> biquadResponse(double[] b, double[] a, int samplingFrequency) {
        List<DataPoint> points = new ArrayList<>();
        double fs = samplingFrequency > 0 ? samplingFrequency : 48000;
        double low = 20.0;
        double high = fs / 2.0;
        int steps = 200;
        for (int i = 0; i <= steps; i++) {
            double f = low * Math.pow(high / low, (double) i / steps);
            double w = 2.0 * Math.PI * f / fs;
            double cos1 = Math.cos(w), sin1 = Math.sin(w);
            double cos2 = Math.cos(2 * w), sin2 = Math.sin(2 * w);
            double numRe = b[0] + b[1] * cos1 + b[2] * cos2;
            double numIm = -(b[1] * sin1 + b[2] * sin2);
            double denRe = a[0] + a[1] * cos1 + a[2] * cos2;
            double denIm = -(a[1] * sin1 + a[2] * sin2);
            double num = numRe * numRe + numIm * numIm;
            double den = denRe * denRe + denIm * denIm;
            double gain = den == 0 ? 0 : 10.0 * Math.log10(num / den);
            points.add(new DataPoint(f, gain));
        }
        return points;
    }
}
