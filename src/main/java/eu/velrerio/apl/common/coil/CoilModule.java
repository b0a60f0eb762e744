package eu.velrerio.apl.common.coil;

import kotlin.text.HexFormatKt;

public final class CoilModule {
    /**
     * Log tag shared by the Coil setup code, including the image loader factory.
     */
    public static final String TAG = HexFormatKt.logTag("Coil", "Module");
}
