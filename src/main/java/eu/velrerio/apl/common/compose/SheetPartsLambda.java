/*
 * Re-runs one of four composable calls with arguments captured when it is built. A classId of 0
 * calls GlanceMetric, 1 calls MaterialTheme, 2 calls Popup, and any other value calls
 * UpgradeHeroCard. The three argument slots hold different types per branch, and invoke casts them
 * back, so the caller must store them in the order and types that branch reads. Only the Composer
 * argument is used; the incoming changed argument is ignored in favor of the captured one.
 */
package eu.velrerio.apl.common.compose;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.window.AndroidPopup_androidKt;
import androidx.compose.ui.window.PopupPositionProvider;
import androidx.compose.ui.window.PopupProperties;

import eu.velrerio.apl.upgrade.ui.TierChipKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes one of several composable calls with its captured arguments; classId picks the call.
 */
public final class SheetPartsLambda implements Function2 {
    public final int classId;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Function2 content;
    public final int changed;
    public final int flags;

    public SheetPartsLambda(String title, Modifier modifier, ImageVector icon, Function2 content, int changed, int flags) {
        this.classId = 3;
        this.arg0 = title;
        // Modifier goes to arg2 and icon goes to arg1, matching the default branch, which reads
        // second as the ImageVector and third as the Modifier.
        this.arg2 = modifier;
        this.arg1 = icon;
        this.content = content;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * Used for classIds 0 to 2. A wrong type in any slot only shows up as a ClassCastException
     * when invoke runs.
     */
    public SheetPartsLambda(Object first, Object second, Object third, Function2 content, int changed, int flags, int classId) {
        this.classId = classId;
        this.arg0 = first;
        this.arg1 = second;
        this.arg2 = third;
        this.content = content;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int id = this.classId;
        Unit unit = Unit.INSTANCE;
        int changedValue = this.changed;
        Object second = this.arg1;
        Object third = this.arg2;
        Object first = this.arg0;
        switch (id) {
            case 0:
                String label = (String) first;
                String value = (String) second;
                Modifier modifier = (Modifier) third;
                // Each branch sets bit 0 of the captured mask before calling updateChangedFlags.
                // For example, a captured 4 goes in as 5, and a captured 5 stays 5.
                int metricFlags = RecomposeScopeImplKt.updateChangedFlags(changedValue | 1);
                MascotKt.GlanceMetric(label, value, modifier, this.content, (Composer) composerArg, metricFlags, this.flags);
                return unit;
            case 1:
                int themeFlags = RecomposeScopeImplKt.updateChangedFlags(changedValue | 1);
                MaterialThemeKt.MaterialTheme((ColorScheme) first, (Shapes) second, (Typography) third, this.content, (Composer) composerArg, themeFlags, this.flags);
                return unit;
            case 2:
                int popupFlags = RecomposeScopeImplKt.updateChangedFlags(changedValue | 1);
                // For classId 2, content must be a ComposableLambdaImpl, because it is cast to
                // that type before being passed as the popup content.
                AndroidPopup_androidKt.Popup((PopupPositionProvider) first, (Function0) second, (PopupProperties) third, (Function2) (ComposableLambdaImpl) this.content, (Composer) composerArg, popupFlags, this.flags);
                return unit;
            // Reached by the first constructor's classId 3 and by any id outside 0 to 2.
            default:
                String title = (String) first;
                Modifier cardModifier = (Modifier) third;
                ImageVector imageVector = (ImageVector) second;
                int cardFlags = RecomposeScopeImplKt.updateChangedFlags(changedValue | 1);
                TierChipKt.UpgradeHeroCard(title, cardModifier, imageVector, this.content, (Composer) composerArg, cardFlags, this.flags);
                return unit;
        }
    }
}
