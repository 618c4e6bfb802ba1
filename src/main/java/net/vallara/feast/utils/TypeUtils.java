/*
 * Tests whether an integer type code equals 2.
 */
package net.vallara.feast.utils;

public class TypeUtils {

    public static boolean isTypeTwo(int type ) {
        return type == 2;
    }
}
