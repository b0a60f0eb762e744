/*
 * Defers a call to AirportDetailsSheetKt.AirportMapThumbnail until Compose invokes it with a
 * Composer. The latitude, longitude, size, spec and modifier are captured once at construction and
 * reused on every call. invoke ignores its second argument, casts the first to Composer, and
 * returns Unit, so an instance fits a Function2 content slot.
 */
package eu.velrerio.apl.airport.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import eu.velrerio.apl.airport.core.Airport$Size;
import eu.velrerio.apl.watch.ui.thumbnail.MapPointThumbnailSpec;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AirportMapThumbnailLambda implements Function2 {
    /**
     * Chooses the branch in invoke; both branches shown make the same call, so every value
     * currently behaves alike.
     */
    public final int classId;
    public final Double latitude;
    public final Double longitude;
    public final Airport$Size size;
    public final MapPointThumbnailSpec spec;
    public final Modifier modifier;

    public AirportMapThumbnailLambda(Double latitude, Double longitude, Airport$Size size, MapPointThumbnailSpec spec, Modifier modifier, int changed, int classId) {
        this.classId = classId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.size = size;
        this.spec = spec;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                // The changed-flags argument is a fixed literal run through updateChangedFlags on
                // each call, so it never depends on the instance's fields.
                AirportDetailsSheetKt.AirportMapThumbnail(this.latitude, this.longitude, this.size, this.spec, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(24577));
                break;
            default:
                Composer composer2 = (Composer) obj;
                AirportDetailsSheetKt.AirportMapThumbnail(this.latitude, this.longitude, this.size, this.spec, this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(24577));
                break;
        }
        return Unit.INSTANCE;
    }
}
