package eu.velrerio.apl.ar.core

/**
 * Which route lookups the AR view may start: one entry per key (aircraft and callsign) with the
 * attempts made and where the lookup stands. A lookup in flight or settled ([Status.Final]) is not
 * started again; one that could not be resolved is retried from its [Status.RetryAt] time on,
 * until [maxAttempts] attempts were made. Times are elapsed realtime milliseconds.
 */
class ArRouteRetries(
    private val maxAttempts: Int = MAX_ATTEMPTS,
) {
    typealias Entry = `ArRouteRetries$Entry`

    typealias Status = `ArRouteRetries$Status`

    private val entries = HashMap<String, Entry>()

    /** Whether a lookup of [key] may start at [nowMs]. */
    fun shouldStart(key: String, nowMs: Long): Boolean = synchronized(entries) {
        when (val status = entries[key]?.status) {
            null -> true
            is `ArRouteRetries$Status$RetryAt` -> nowMs >= status.atMs
            else -> false
        }
    }

    /** Records that a lookup of [key] started; returns the attempt count including it. */
    fun onStarted(key: String): Int = synchronized(entries) {
        val attempts = (entries[key]?.attempts ?: 0) + 1
        entries[key] = Entry(attempts, `ArRouteRetries$Status$InFlight`.INSTANCE)
        attempts
    }

    /** Records that the lookup of [key] settled: found a route or learned there is none. */
    fun onSettled(key: String) = synchronized(entries) {
        entries[key] = Entry(entries[key]?.attempts ?: 1, `ArRouteRetries$Status$Final`.INSTANCE)
    }

    /** Records that the lookup of [key] did not resolve and may be retried from [retryAtMs] on. */
    fun onUnresolved(key: String, retryAtMs: Long) = synchronized(entries) {
        val attempts = entries[key]?.attempts ?: 1
        entries[key] = if (attempts >= maxAttempts) {
            Entry(attempts, `ArRouteRetries$Status$Final`.INSTANCE)
        } else {
            Entry(attempts, `ArRouteRetries$Status$RetryAt`(retryAtMs))
        }
    }

    /** The entry of [key], if a lookup of it was started. */
    operator fun get(key: String): Entry? = synchronized(entries) { entries[key] }

    /** Forgets the keys not in [keep], so the bookkeeping stays with the aircraft around. */
    fun retainAll(keep: Set<String>) = synchronized(entries) {
        entries.keys.retainAll(keep)
    }

    companion object {
        const val MAX_ATTEMPTS = 3
    }
}
