package eu.velrerio.apl.common.preferences

import androidx.annotation.StringRes

/**
 * An enum that a setting stores and shows. The settings screens show each entry by its label.
 */
interface EnumPreference {
    @get:StringRes
    val labelRes: Int
}
