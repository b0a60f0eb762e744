package eu.velrerio.apl.common.coil;

import android.content.Context;

import coil3.ComponentRegistry;
import coil3.ImageLoader;
import coil3.SingletonImageLoader;
import coil3.fetch.Fetcher;

import eu.velrerio.apl.common.coroutine.DispatcherProvider;
import eu.velrerio.apl.common.planespotters.coil.AircraftThumbnailQuery;
import eu.velrerio.apl.common.planespotters.coil.PlanespottersFetcher;
import eu.velrerio.apl.watch.ui.thumbnail.LocationThumbnailQuery;
import eu.velrerio.apl.watch.ui.thumbnail.MapPointThumbnailQuery;

import javax.inject.Provider;

import kotlin.jvm.internal.Reflection;
import eu.velrerio.apl.common.debug.logging.LoggingKt;

public final class CoilModule {
    /**
     * Log tag shared by the Coil setup code, including the image loader factory.
     */
    public static final String TAG = LoggingKt.logTag("Coil", "Module");

    /**
     * Coil's singleton image loader is the one {@code imageLoaderProvider} builds, asked for when
     * Coil first needs it.
     */
    public final SingletonImageLoader.Factory coil(Provider imageLoaderProvider) {
        return new CoilImageLoaderFactory(imageLoaderProvider);
    }

    /**
     * The app's image loader: aircraft photos and map thumbnails besides what Coil loads itself
     * (URLs, files, resources); fetching runs on the IO dispatcher, decoding on the default one.
     */
    public final ImageLoader imageLoader(
            Context context,
            DispatcherProvider dispatcherProvider,
            PlanespottersFetcher.Factory planespottersFetcherFactory,
            Fetcher.Factory<LocationThumbnailQuery> locationThumbnailFetcherFactory,
            Fetcher.Factory<MapPointThumbnailQuery> mapPointThumbnailFetcherFactory
    ) {
        ComponentRegistry components = new ComponentRegistry.Builder()
                .add(planespottersFetcherFactory, Reflection.getOrCreateKotlinClass(AircraftThumbnailQuery.class))
                .add(locationThumbnailFetcherFactory, Reflection.getOrCreateKotlinClass(LocationThumbnailQuery.class))
                .add(mapPointThumbnailFetcherFactory, Reflection.getOrCreateKotlinClass(MapPointThumbnailQuery.class))
                .build();
        return new ImageLoader.Builder(context)
                .components(components)
                .fetcherCoroutineContext(dispatcherProvider.getIO())
                .decoderCoroutineContext(dispatcherProvider.getDefault())
                .build();
    }
}
