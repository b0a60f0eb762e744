package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.main.ui.MainActivityLambda2

/**
 * Composable content bodies shared by several screens; [classId] selects which body runs. The id
 * of the merged class that has a place in this program, moved unchanged from MapTopBarLambda.kt
 * (whose other ids stay out): 2 the add-feeder form's bottom bar, its save (drawn while [flag] is
 * false).
 */
class MapTopBarLambda(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val flag: Boolean,
) : (Any?, Any?) -> Any? {

    /**
     * Selects body 2. Note that flag comes first in this overload but is stored last.
     */
    constructor(flag: Boolean, state: AddFeederViewModel.State, function: Function0<*>) : this(2, state, function, flag)

    /**
     * Every branch returns Unit. The casts assume p1 is the composer and p2 is the changed mask as
     * an Int.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            2 -> {
                val state = first as AddFeederViewModel.State
                val function = second as () -> Unit
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The true branch opens and closes an empty group with its own key. This keeps
                    // the slot layout distinct when flag flips, so the surface is removed rather
                    // than reused.
                    if (!flag) {
                        composer.startReplaceGroup(1878674608)
                        // The surface is padded by the navigation-bar insets so its content stays
                        // clear of the system bar. Its content lambda is remembered under a fixed
                        // key.
                        SurfaceKt.Surface_T9BRK9s(
                            OffsetKt.windowInsetsPadding(Modifier, OffsetKt.navigationBarsLambda),
                            null, 0L, 0L, 0.0f, 8.0f, null,
                            Expect_jvmKt.rememberComposableLambda(
                                -982945153,
                                MainActivityLambda2(14, state, function),
                                composer
                            ),
                            composer, 12779520, 94
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1879731181)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> throw IllegalStateException("classId $classId")
        }
    }
}
