package com.nortafen.sdk.support.bluetooth.helpers;

/**
 * A simple polynomial hash: each argument is folded into the running value as
 * {@code value * x + arg}.
 */
public class PolynomialHash {
    /**
     * @param s    the starting hash
     * @param x    the constant value `x` for the hash
     * @param args the args to hash (all longs)
     *
     * @return a polynomial hashcode for `args` using the starting value `s` and the constant `x`
     */
    public static long hash(long s, long x, long... args) {
        // With no args the starting value comes back unchanged.
        long hc = s;
        for (long arg : args) {
            hc = combine(hc, x, arg);
        }

        return hc;
    }

    private static long combine(long currentHashCode, long x, long arg) {
        // Long arithmetic wraps silently on overflow, so large inputs never throw. With s=1, x=31
        // and args 2,3 the result is (1*31+2)*31+3 = 1026.
        return currentHashCode * x + arg;
    }
}
