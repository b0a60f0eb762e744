package eu.velrerio.apl.main.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel

/**
 * A merged content lambda over [state] and [function], chosen by [classId]: 14, the add-feeder
 * form's save bar (its Add, which runs [function] once the form can be saved and while nothing is
 * being stored). The form's bottom bar (`MapTopBarLambda` id 2) holds it in its surface.
 */
class MainActivityLambda2(
    @JvmField val classId: Int,
    @JvmField val state: AddFeederViewModel.State,
    @JvmField val function: Function0<*>,
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (!composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            composer.skipToGroupEnd()
            return Unit
        }
        val content: @Composable () -> Unit = when (classId) {
            14 -> {
                {
                    Button(
                        onClick = function as () -> Unit,
                        enabled = state.canSave && !state.isLoading,
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                    ) {
                        Text(stringResource(R.string.common_add_action))
                    }
                }
            }
            else -> throw IllegalArgumentException("classId $classId")
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
        return Unit
    }
}
