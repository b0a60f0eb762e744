/*
 * Altitude display unit, each constant tied to a UnitSymbol. fromFeet converts a value held in
 * feet, choosing the conversion by ordinal.
 */
package eu.velrerio.apl.watch.ui;

import coil3.EventListener$Factory$$ExternalSyntheticLambda0;

import eu.velrerio.apl.common.units.UnitSymbol;

import kotlin.math.MathKt;

public enum AltitudeBandUnit {
    FEET(UnitSymbol.FEET),
    METERS(UnitSymbol.METERS);

    public static final AltitudeBandUnit$Companion Companion = new AltitudeBandUnit$Companion();

    public final UnitSymbol symbol;

    AltitudeBandUnit(UnitSymbol symbol) {
        this.symbol = symbol;
    }

    /** Convert [feet] to this unit, rounded. */
    public final int fromFeet(int feet) {
        int ordinal = ordinal();
        // FEET is the source unit, so no conversion is needed.
        if (ordinal == 0) {
            return feet;
        }
        if (ordinal == 1) {
            // Example: 1000 ft times 0.3048 is 304.8, which rounds to 305 m.
            return MathKt.roundToInt(feet * 0.3048);
        }
        EventListener$Factory$$ExternalSyntheticLambda0.m();
        return 0;
    }
}
