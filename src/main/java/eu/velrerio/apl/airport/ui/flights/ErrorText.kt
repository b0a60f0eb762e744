package eu.velrerio.apl.airport.ui.flights

import android.content.Context
import eu.velrerio.apl.common.ca.CaString
import eu.velrerio.apl.common.error.HasLocalizedError
import eu.velrerio.apl.common.error.LocalizedError

/** This error's own title and description where it has them; else its class name and message. */
internal fun Throwable.localized(context: Context): LocalizedError =
    (this as? HasLocalizedError)?.getLocalizedError(context)
        ?: LocalizedError(
            throwable = this,
            label = CaString { javaClass.simpleName },
            description = CaString { localizedMessage ?: toString() },
        )
