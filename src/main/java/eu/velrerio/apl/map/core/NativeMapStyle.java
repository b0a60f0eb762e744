package eu.velrerio.apl.map.core;

import eu.velrerio.apl.BuildConfig;
import eu.velrerio.apl.R;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The map's base style. [key] is the stored setting value; AUTO follows the app theme, the others
 * are fixed looks.
 */
public enum NativeMapStyle {
    AUTO("auto"),
    STANDARD("standard"),
    LIGHT("light"),
    DARK("dark"),
    SATELLITE("satellite"),
    TERRAIN("terrain"),
    SPACE("space");

    public static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String key;

    NativeMapStyle(String key) {
        this.key = key;
    }

    /** The style's name as the settings show it. */
    public int getLabelRes() {
        switch (this) {
            case STANDARD:
                return R.string.map_style_standard;
            case LIGHT:
                return R.string.map_style_light;
            case DARK:
                return R.string.map_style_dark;
            case SATELLITE:
                return R.string.map_style_satellite;
            case TERRAIN:
                return R.string.map_style_terrain;
            case SPACE:
                return R.string.map_style_space;
            default:
                return R.string.map_style_auto;
        }
    }

    /**
     * The URL of this style's JSON on the map service: the developer setting (system property
     * {@code apl.map.url}) or the build's {@code MAP_BASE_URL}. AUTO takes the dark or the light
     * style after isDark.
     */
    public String styleUrl(boolean isDark) {
        String base = System.getProperty("apl.map.url");
        if (base == null || base.trim().isEmpty()) {
            base = BuildConfig.MAP_BASE_URL;
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        String name = this == AUTO ? (isDark ? DARK.key : LIGHT.key) : key;
        return base + "styles/" + name + ".json";
    }

    /** The style stored under key; an unknown or missing key gives AUTO. */
    public static NativeMapStyle fromKey(String key) {
        return AircraftKind$Companion.fromKey(key);
    }
}
