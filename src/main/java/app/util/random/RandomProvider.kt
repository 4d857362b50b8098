/*
 * Serves random values from ThreadLocalRandom, so each calling thread uses its own generator
 * instead of sharing one instance.
 */
package app.util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.PlatformRandom

/**
 * 为每个线程提供一个唯一的来自与[ThreadLocalRandom.current]的[Random]
 */
public class RandomProvider : PlatformRandom() {

    override val random: Random
        get() = ThreadLocalRandom.current()

    /**
     * from is inclusive and until is exclusive; nextLong throws IllegalArgumentException unless
     * from is less than until.
     */
    override fun nextLongInRange(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)

}
