/*
 * Illegal-state exception whose localized error always uses the same fixed title and message
 * resources, whatever message string it was built with. The constructor message only becomes the
 * exception's own message and does not change the text shown.
 */
package eu.velrerio.apl.watch.core;

import android.content.Context;

import eu.velrerio.apl.R;
import eu.velrerio.apl.common.error.HasLocalizedError;
import eu.velrerio.apl.common.error.LocalizedError;

import eu.velrerio.apl.common.ca.CaStringKt;

public final class LocationWatchChangedException extends IllegalStateException implements HasLocalizedError {
    public LocationWatchChangedException(String msg) {
        super(msg);
    }

    /**
     * context is not read; each call builds a new LocalizedError with the same resources.
     */
    public LocalizedError getLocalizedError(Context context) {
        return new LocalizedError(
                this,
                CaStringKt.toCaString(R.string.watch_location_changed_title),
                CaStringKt.toCaString(R.string.watch_location_changed_msg)
        );
    }
}
