/*
 * Returns a uniformly random int from 1 to max inclusive. Random.nextInt throws if max is zero or
 * negative.
 */
package com.galtefen.basemoudle.adutil.manager;

import java.util.Random;

public class RandomUtil {
    public static int getRandom(int max) {
        int min=1;
        Random random = new Random();
        // nextInt gives 0 to max-1, the modulo by max leaves that unchanged, and adding 1 shifts
        // it to 1 to max.
        return random.nextInt(max) % (max - min + 1) + min;
    }
}
