/*
 * Re-runs one of three composables with arguments captured by its constructors, each of which
 * fixes classId: 0 for SquawkText, 1 for WatchTypeRow and 2 for WatchTypeIcon. The generic slots
 * first and second hold different types per constructor, and invoke casts them back according to
 * classId. The flag, longValue and changed fields are shared by all three calls.
 */
package eu.velrerio.apl.common.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.TextStyle;

import eu.velrerio.apl.watch.ui.WatchListScreenKt;
import eu.velrerio.apl.watch.ui.WatchListViewModel$WatchType;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes one of several composable calls with its captured arguments; classId picks the call.
 */
public final class SquawkTextLambda implements Function2 {
    public final int classId;
    /**
     * Holds the text, the watch type or the icon, depending on classId.
     */
    public final Object first;
    /**
     * Holds the text style, the item list or the modifier, depending on classId.
     */
    public final Object second;
    public final boolean flag;
    public final long longValue;
    public final int changed;

    public SquawkTextLambda(String text, boolean flag, TextStyle style, long longValue, int changed) {
        this.classId = 0;
        this.first = text;
        this.flag = flag;
        this.second = style;
        this.longValue = longValue;
        this.changed = changed;
    }

    public SquawkTextLambda(WatchListViewModel$WatchType type, ArrayList items, boolean flag, long longValue, int changed) {
        this.classId = 1;
        this.first = type;
        this.second = items;
        this.flag = flag;
        this.longValue = longValue;
        this.changed = changed;
    }

    public SquawkTextLambda(ImageVector imageVector, boolean flag, long longValue, Modifier modifier, int changed) {
        this.classId = 2;
        this.first = imageVector;
        this.flag = flag;
        this.longValue = longValue;
        this.second = modifier;
        this.changed = changed;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object composerArg, java.lang.Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Computed once before the switch and used by every branch. For example, a captured 6
        // becomes 7 before updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int id = classId;
        java.lang.Object secondArg = second;
        java.lang.Object firstArg = first;
        switch (id) {
            case 0:
                MascotKt.SquawkText_Bx497Mc((String) firstArg, flag, (TextStyle) secondArg, longValue, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                WatchListScreenKt.WatchTypeRow_Bx497Mc((WatchListViewModel$WatchType) firstArg, (ArrayList) secondArg, flag, longValue, composer, updateChangedFlags);
                return Unit.INSTANCE;
            // Reached for classId 2, the only other value the constructors set, so second is cast
            // to Modifier here.
            default:
                WatchListScreenKt.WatchTypeIcon_FNF3uiM((ImageVector) firstArg, flag, longValue, (Modifier) secondArg, composer, updateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
