/*
 * A singleton function that turns a navigation key into its string by calling toString, so
 * DestinationAppUpdate yields "DestinationAppUpdate".
 */
package eu.velrerio.apl.main.ui.update;

import kotlin.jvm.functions.Function1;

// Maps a destination to its string key
public final class AppUpdateNavigationKeyToString implements Function1 {
    public static final AppUpdateNavigationKeyToString INSTANCE = new AppUpdateNavigationKeyToString();

    @Override
    public final Object invoke(Object obj) {
        return obj.toString();
    }
}
