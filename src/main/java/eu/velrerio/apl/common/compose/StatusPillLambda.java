/*
 * Re-runs one of two composables with captured arguments. The first constructor sets classId 0 for
 * StatusPill, and the second sets 1, which falls to the default branch for
 * LocationAltitudeBandFields. The first and second slots change type by branch, while modifier,
 * flag and flags are passed straight through. The changed mask gets bit 0 set before
 * updateChangedFlags.
 */
package eu.velrerio.apl.common.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import eu.velrerio.apl.watch.ui.AltitudeBandInput;
import eu.velrerio.apl.watch.ui.LocationAltitudeBandFieldsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes one of several composable calls with its captured arguments; classId picks the call.
 */
public final class StatusPillLambda implements Function2 {
    public final int classId;
    public final Object first;
    /**
     * Holds the second text for StatusPill or the change callback for the altitude band fields.
     */
    public final Object second;
    public final Modifier modifier;
    public final boolean flag;
    public final int changed;
    public final int flags;

    public StatusPillLambda(String text, boolean flag, Modifier modifier, String secondText, int changed, int flags) {
        this.classId = 0;
        this.first = text;
        this.flag = flag;
        this.modifier = modifier;
        // The second text is kept in second, where case 0 reads it back as a String.
        this.second = secondText;
        this.changed = changed;
        this.flags = flags;
    }

    public StatusPillLambda(AltitudeBandInput altitudeBandInput, Function1 onChange, Modifier modifier, boolean flag, int changed, int flags) {
        this.classId = 1;
        this.first = altitudeBandInput;
        this.second = onChange;
        this.modifier = modifier;
        this.flag = flag;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int id = this.classId;
        Object secondArg = this.second;
        Object firstArg = this.first;
        switch (id) {
            case 0:
                MascotKt.StatusPill((String) firstArg, this.flag, this.modifier, (String) secondArg, composer, updateChangedFlags, this.flags);
                return Unit.INSTANCE;
            // Taken for classId 1 and for any other value besides 0.
            default:
                LocationAltitudeBandFieldsKt.LocationAltitudeBandFields((AltitudeBandInput) firstArg, (Function1) secondArg, this.modifier, this.flag, composer, updateChangedFlags, this.flags);
                return Unit.INSTANCE;
        }
    }
}
