package com.superappscommon.util;

/**
 * Sorts a value into ranges given by ascending bounds and names the range, for event values
 * such as elapsed times: with bounds 2000, 5000 a value of 3000 is "2000-5000". Below the first
 * bound the range starts at 0; at or above the last it is "last+".
 */
public class RangeLabeler {

    private final int[] bounds;

    public RangeLabeler(int... bounds) {
        this.bounds = bounds;
    }

    /** The label of the range that holds value. */
    public String labelOf(int value) {
        int lower = 0;
        for (int bound : bounds) {
            if (value < bound) {
                return lower + "-" + bound;
            }
            lower = bound;
        }
        return lower + "+";
    }
}
