/*
 * Decides whether the FOSS build should offer an update. It fetches the latest release through
 * GithubReleaseCheck and parses that tag and the installed version name as semantic versions. The
 * release is returned only when its tag ranks strictly higher. Other flavors, a missing release
 * and unparsable versions all give null, which the caller reads as nothing to offer.
 */
package eu.velrerio.apl.main.core.update

import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.`BuildConfigWrap$Flavor`
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.github.GithubApi
import eu.velrerio.apl.common.github.GithubReleaseCheck
import eu.velrerio.apl.main.core.GeneralSettings

/**
 * Looks for a release newer than this build. Only the FOSS build checks: the store updates the
 * Google Play build itself.
 */
class UpdateChecker(
    private val githubrc: GithubReleaseCheck,
    @Suppress("unused") private val generalSettings: GeneralSettings,
) {

    /** The latest release if it is newer than the installed version, else null. */
    suspend fun checkForUpdate(): GithubApi.ReleaseInfo? {
        if (BuildConfigWrap.FLAVOR != `BuildConfigWrap$Flavor`.FOSS) {
            log(TAG) { "checkForUpdate(): updates come from the store" }
            return null
        }
        val release = githubrc.latestRelease(OWNER, REPO) ?: return null
        val latest = semVer(release.tagName)
        val current = semVer(BuildConfigWrap.VERSION_NAME)
        // An unparsable tag or version name, such as "release-7", can't be ordered, so no update
        // is offered instead of a guess.
        if (latest == null || current == null) {
            log(TAG, WARN) { "checkForUpdate(): can't compare ${release.tagName} with ${BuildConfigWrap.VERSION_NAME}" }
            return null
        }
        // Only strictly newer counts: an equal version, or one that ranks lower, returns null.
        val newer = compare(latest, current) > 0
        log(TAG) { "checkForUpdate(): latest=${release.tagName}, current=${BuildConfigWrap.VERSION_NAME}, newer=$newer" }
        return release.takeIf { newer }
    }

    private fun semVer(text: String): SemVer? {
        // Optional groups that did not match come back as empty strings, hence ifEmpty. For
        // example, "v1.4.2" gives SemVer(1, 4, 2, null, null).
        val (major, minor, patch, pre, build) = SemVer.PATTERN.matchEntire(text.trim())?.destructured ?: return null
        return SemVer(major.toInt(), minor.toInt(), patch.toInt(), pre.ifEmpty { null }, build.ifEmpty { null })
    }

    /** Semantic version precedence: a pre-release ranks below its release; build parts don't count. */
    private fun compare(a: SemVer, b: SemVer): Int {
        compareValues(a.major, b.major).takeIf { it != 0 }?.let { return it }
        compareValues(a.minor, b.minor).takeIf { it != 0 }?.let { return it }
        compareValues(a.patch, b.patch).takeIf { it != 0 }?.let { return it }
        val pa = a.preRelease
        val pb = b.preRelease
        return when {
            pa == null && pb == null -> 0
            // Example: 1.2.0 against 1.2.0-beta gives 1, because a release outranks its own
            // pre-release.
            pa == null -> 1
            pb == null -> -1
            else -> comparePreRelease(pa.split('.'), pb.split('.'))
        }
    }

    /**
     * Compares dot-separated identifiers pair by pair: numbers numerically, a number below text,
     * and text by string order. So "alpha.1" < "alpha.beta" and "beta.2" < "beta.11". When one
     * list is a prefix of the other, the shorter ranks lower, so "alpha" < "alpha.1".
     */
    private fun comparePreRelease(a: List<String>, b: List<String>): Int {
        for (i in 0 until minOf(a.size, b.size)) {
            val na = a[i].toIntOrNull()
            val nb = b[i].toIntOrNull()
            val c = when {
                na != null && nb != null -> compareValues(na, nb)
                na != null -> -1
                nb != null -> 1
                else -> a[i].compareTo(b[i])
            }
            if (c != 0) return c
        }
        return compareValues(a.size, b.size)
    }

    companion object {
        private val TAG = logTag("Update", "Checker")
        private const val OWNER = "sample-maker"
        private const val REPO = "apl"
    }
}
