package com.tormerio.appframework;

/**
 * Resource ID of the XML path list used by the framework's file provider.
 */
public final class R$xml {

    public static final int framework_provider_paths = 2132082693;

    private R$xml() {
    }
}
