/*
 * A Compose restart callback that calls RadiusStops.LocationRadiusPicker again with the arguments
 * captured when it was created. Compose invokes it with a Composer and an int. Apart from the
 * Composer, it uses only its captured fields.
 */
package eu.velrerio.apl.watch.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class LocationRadiusPickerKt$$ExternalSyntheticLambda3 implements Function2 {
    public final /* synthetic */ List items;
    public final /* synthetic */ float radius;
    public final /* synthetic */ Function1 onRadiusChange;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ int changed;
    public final /* synthetic */ int defaultFlags;

    public /* synthetic */ LocationRadiusPickerKt$$ExternalSyntheticLambda3(List items, float radius, Function1 onRadiusChange, Modifier modifier, boolean enabled, int changed, int defaultFlags) {
        this.items = items;
        this.radius = radius;
        this.onRadiusChange = onRadiusChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The second argument is only cast to Integer, which fails on null; its value is ignored in
     * favour of the captured changed mask.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Setting bit 0 of the changed mask marks the call as forced, so the picker runs instead
        // of being skipped. updateChangedFlags then adjusts the mask for the restarted call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // defaultFlags is passed unchanged, so parameters that took defaults on the first call
        // take them again.
        RadiusStops.LocationRadiusPicker(this.items, this.radius, this.onRadiusChange, this.modifier, this.enabled, composer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
