/*
 * Exposes the generated BuildConfig values, with VERSION_CODE widened to Long and FLAVOR and
 * BUILD_TYPE mapped to enums by their string value.
 */
package eu.velrerio.apl.common

import eu.velrerio.apl.BuildConfig

/** The build's constants in typed form. */
object BuildConfigWrap {

    val DEBUG: Boolean = BuildConfig.DEBUG

    val APPLICATION_ID: String = BuildConfig.APPLICATION_ID

    val VERSION_NAME: String = BuildConfig.VERSION_NAME

    val VERSION_CODE: Long = BuildConfig.VERSION_CODE.toLong()

    /**
     * first throws when the object is initialised if the build's flavor string matches no entry.
     */
    val FLAVOR: `BuildConfigWrap$Flavor` = `BuildConfigWrap$Flavor`.entries
        .first { it.value == BuildConfig.FLAVOR }

    /**
     * The same applies here: an unknown build type string fails at first access.
     */
    val BUILD_TYPE: BuildType = BuildType.entries.first { it.value == BuildConfig.BUILD_TYPE }

    enum class BuildType(val value: String) {
        DEV("dev"),
        BETA("beta"),
        RELEASE("release"),
    }
}

/** The distribution flavor of [BuildConfigWrap.FLAVOR]. */
enum class `BuildConfigWrap$Flavor`(val value: String) {
    FOSS("foss"),
    GPLAY("gplay"),
}
