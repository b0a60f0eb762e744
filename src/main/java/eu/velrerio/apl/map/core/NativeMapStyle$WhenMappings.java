/*
 * Maps NativeMapStyle positions to switch case numbers; only index 0 is set, to 1, and every other
 * entry stays 0.
 */
package eu.velrerio.apl.map.core;

public abstract class NativeMapStyle$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[NativeMapStyle.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
