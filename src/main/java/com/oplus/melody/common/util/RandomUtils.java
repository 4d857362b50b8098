package com.oplus.melody.common.util;

import java.security.SecureRandom;
import java.util.Random;

/** The one source of random numbers (detection ids, random picks). */
public final class RandomUtils {
    public static final Random RANDOM = new SecureRandom();
    public static final Random random = RANDOM;

    private RandomUtils() {
    }
}
