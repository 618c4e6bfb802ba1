/*
 * Holds one compile-time int constant; the class cannot be instantiated.
 */
package com.bravoria.jalmezo.permissions;

public final class R$xml {
    public static final int framework_provider_paths = 2132082693;

    private R$xml() {
    }
}
