package com.oplus.melody.common.util;

import java.security.SecureRandom;
import java.util.Random;

/** The app's source of random numbers (ids of detections, picks among pictures). */
public final class RandomUtil {
    public static final Random RANDOM = new SecureRandom();
    public static final Random random = RANDOM;

    private RandomUtil() {
    }
}
