@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.main.core.query

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R

/**
 * Shared composable body without parameters; [classId] picks it: 18 is the acknowledgements'
 * title, 19 the back arrow of their top bar. (OutcomeMappingLambda holds the same ids in the
 * merged form.)
 */
class `OutcomeMappingKt$$ExternalSyntheticLambda0`(
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        // Skipped only when the runtime says nothing changed.
        if (!composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            composer.skipToGroupEnd()
            return Unit
        }
        val content: @Composable () -> Unit = when (classId) {
            18 -> {
                { Text(text = stringResource(R.string.settings_acknowledgements_label)) }
            }
            19 -> {
                {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.common_back_action),
                    )
                }
            }
            else -> throw IllegalArgumentException("classId $classId")
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
        return Unit
    }
}
