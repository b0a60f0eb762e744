/*
 * Holds two parameterless composable bodies behind a single Function2, so either can be passed
 * where the runtime invokes a lambda with a Composer and a changed mask. The constructor's classId
 * picks which body runs, and any other id throws IllegalArgumentException.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.main.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R

/**
 * Shared composable body without parameters; [classId] picks it: 16 is the welcome page's
 * content (title and introduction), 27 the mark of a link that opens outside the app (the
 * acknowledgements' rows).
 */
class `ComposableSingletons$MainActivityKt$$ExternalSyntheticLambda0`(
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The runtime passes the Composer first and the changed bit mask second; the casts fail if
        // the lambda is called any other way.
        val composer = p1 as Composer
        val changed = p2 as Int
        when (classId) {
            16 -> {
                // Skipped only when the runtime says nothing changed.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The body is declared as a composable lambda and called with the current
                    // composer and a changed mask of 0, so it composes inside this call's group.
                    val content: @Composable () -> Unit = {
                        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            Text(
                                text = stringResource(R.string.onboarding_welcome_title),
                                style = MaterialTheme.typography.headlineSmall,
                            )
                            Text(
                                text = stringResource(R.string.onboarding_welcome_body),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                    (content as (Composer, Int) -> Unit)(composer, 0)
                } else {
                    // Skipping must still close the group, or the composer's group structure would
                    // no longer match the previous composition.
                    composer.skipToGroupEnd()
                }
            }
            27 -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val content: @Composable () -> Unit = {
                        Icon(imageVector = Icons.AutoMirrored.Outlined.OpenInNew, contentDescription = null)
                    }
                    (content as (Composer, Int) -> Unit)(composer, 0)
                } else {
                    // This is the same skip rule as the welcome body: the icon is re-emitted only
                    // when shouldExecute allows it.
                    composer.skipToGroupEnd()
                }
            }
            else -> throw IllegalArgumentException("classId $classId")
        }
        // Both bodies emit UI rather than produce a value, so the Function2 result is Unit
        // whenever the id is valid.
        return Unit
    }
}
