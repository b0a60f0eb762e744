package eu.velrerio.apl.main.ui.update

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * `AppUpdateScreenKt`, the class compiled-form callers name for the composables of
 * AppUpdateScreen.kt; Kotlin sources can't name a file's facade class, so the name stands for
 * [AppUpdateScreenForms].
 */
typealias AppUpdateScreenKt = AppUpdateScreenForms

/** The composables of AppUpdateScreen.kt in the explicit-composer form their callers use. */
object AppUpdateScreenForms {
    @JvmStatic
    fun UpdateRequiredCard(notice: UpdateRequiredNotice, modifier: Modifier, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { UpdateRequiredCard(notice, modifier) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

/** [AppUpdateScreenForms.UpdateRequiredCard] under the top-level name compiled-form callers import. */
fun UpdateRequiredCard(notice: UpdateRequiredNotice, modifier: Modifier, composer: Composer, changed: Int) =
    AppUpdateScreenForms.UpdateRequiredCard(notice, modifier, composer, changed)
