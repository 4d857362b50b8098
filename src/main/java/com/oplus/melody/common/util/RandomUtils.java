package com.oplus.melody.common.util;

import java.util.Random;

/** The app's source of random numbers, under the name the hearing pages use. */
public final class RandomUtils {
    public static final Random RANDOM = RandomUtil.RANDOM;

    private RandomUtils() {
    }
}
