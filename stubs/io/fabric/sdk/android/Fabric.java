package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash reporting service's starter, which no registry here serves. It starts
 * the kits it is handed in name only and sends nothing anywhere.
 */
public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
