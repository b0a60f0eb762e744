/*
 * Gives Coil its singleton image loader by taking one from the injected provider whenever Coil
 * asks. A debug line is logged first, but only if logging has receivers.
 */
package eu.velrerio.apl.common.coil;

import android.content.Context;

import coil3.RealImageLoader;
import coil3.SingletonImageLoader;

import eu.velrerio.apl.common.debug.logging.Logging;
import eu.velrerio.apl.common.debug.logging.Logging.Priority;

import javax.inject.Provider;

/*
 * Hands the injected image loader to Coil as its singleton image loader.
 */
public final class CoilImageLoaderFactory implements SingletonImageLoader.Factory {
    public final Provider provider;

    public CoilImageLoaderFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final RealImageLoader newImageLoader(Context context) {
        if (Logging.getHasReceivers()) {
            Logging.logInternal(Priority.DEBUG, CoilModule.TAG, "Preparing imageloader factory");
        }
        // The provider's value is cast to RealImageLoader, so the provider must supply that type
        // or this call throws ClassCastException.
        return (RealImageLoader) provider.get();
    }
}
