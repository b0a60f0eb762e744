/*
 * Declares two arrangement constants, side by side and stacked, with no behavior.
 */
package eu.velrerio.apl.common.compose;

public enum SheetGlanceArrangement {
    SIDE_BY_SIDE,
    STACKED
}
