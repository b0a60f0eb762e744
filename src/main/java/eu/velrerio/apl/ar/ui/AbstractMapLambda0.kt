package eu.velrerio.apl.ar.ui

import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.search.ui.SearchViewModel
import java.time.Instant

/**
 * A merged one-argument lambda, under the name `kotlin.collections.AbstractMap$$ExternalSyntheticLambda0`
 * (Robolectric loads kotlin.* outside its sandbox, so the class lives here). [classId] 5: whether
 * [captured]'s position is live at the given time (epoch millis), as the search's live check has it.
 */
class AbstractMapLambda0(
    @JvmField val classId: Int,
    @JvmField val captured: Any?,
) : (Any?) -> Any? {

    override fun invoke(now: Any?): Any? = when (classId) {
        5 -> {
            val seenAt = (captured as Aircraft).positionSeenAt
            seenAt != null && seenAt.plus(SearchViewModel.LIVE_POSITION_WITHIN).isAfter(Instant.ofEpochMilli(now as Long))
        }

        else -> throw IllegalArgumentException("classId $classId")
    }
}
