/*
 * Loop state holding a value and an error, either of which may be null.
 */
package eu.velrerio.apl.main.core

internal data class AircraftRepoLoopStateResult<S>(

    val value: S?,
    val error: Throwable?,
) : AircraftRepoLoopState
