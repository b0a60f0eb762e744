package eu.velrerio.apl.main.core.update

/** A semantic version: major.minor.patch with an optional pre-release and build part. */
data class SemVer(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String?,
    val build: String?,
) {
    companion object {
        /** Groups: major, minor, patch, pre-release, build; a leading "v" is allowed. */
        val PATTERN = Regex(
            """v?(0|[1-9]\d*)\.(0|[1-9]\d*)\.(0|[1-9]\d*)""" +
                """(?:-([0-9A-Za-z-]+(?:\.[0-9A-Za-z-]+)*))?""" +
                """(?:\+([0-9A-Za-z-]+(?:\.[0-9A-Za-z-]+)*))?""",
        )
    }
}
