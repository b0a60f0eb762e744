/*
 * Holds a DAO, a batch and an integer variant so that the chosen upsert can be run later by
 * calling the object as a suspend function.
 */
package eu.velrerio.apl.main.core.db

@Suppress("unused")
class UpsertLambda(
    private val dao: CachedAircraftDao_Impl,
    private val aircraft: List<CachedAircraftEntity>,
    private val variant: Int,
) {
    // Variant 0 runs upsertNewerWins, any other value runs upsertKeepingReference.
    public suspend operator fun invoke() {
        when (variant) {
            0 -> dao.upsertNewerWins(this.aircraft)
            else -> dao.upsertKeepingReference(this.aircraft)
        }
    }
}
