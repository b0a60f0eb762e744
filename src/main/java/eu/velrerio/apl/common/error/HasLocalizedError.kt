package eu.velrerio.apl.common.error

import android.content.Context

/** An error that carries its own title and description for the user. */
interface HasLocalizedError {
    fun getLocalizedError(context: Context): LocalizedError
}
