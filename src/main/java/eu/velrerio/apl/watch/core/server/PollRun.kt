package eu.velrerio.apl.watch.core.server

import java.time.Duration
import java.time.Instant

/**
 * One poll over the watch event pages, which may span several sync runs. [runId] names the
 * summary notification of the run, [startedAt] becomes the last poll time once its final page is
 * applied, [previousPollAt] is the poll before it, and [catchUpWindow] is how far back a match
 * still rings on its own when the polls fell behind.
 */
class PollRun(
    val runId: String,
    val startedAt: Instant,
    val previousPollAt: Instant?,
    val catchUpWindow: Duration,
)
