/*
 * Copies the limit, its kind and a display flag out of a WatchLimit.Reached and turns them into a
 * localized error. The title never changes. The kind's ordinal selects the message family: ordinal
 * 0 uses watch_limit_reached_msg or its unnumbered variant, and ordinal 1 uses the stored
 * variants. isShown chooses between a plural message that states the limit and an unnumbered
 * string.
 */
package eu.velrerio.apl.watch.core;

import android.content.Context;

import eu.velrerio.apl.R;
import eu.velrerio.apl.common.ca.CaString;
import eu.velrerio.apl.common.error.HasLocalizedError;
import eu.velrerio.apl.common.error.LocalizedError;

import eu.velrerio.apl.common.ca.CaStringKt;

import kotlin.NoWhenBranchMatchedException;

public final class WatchLimitReachedException extends IllegalStateException implements HasLocalizedError {
    public final int max;
    public final WatchLimit.Kind kind;
    public final boolean isShown;

    public WatchLimitReachedException(
            WatchLimit.Reached reached
    ) {
        // reached is read while the super message is built, so a null reached throws
        // NullPointerException before any field is set.
        super("Watch limit of " + reached.max + " reached (" + reached.kind + ")");
        this.max = reached.max;
        this.kind = reached.kind;
        this.isShown = reached.isShown;
    }

    public LocalizedError getLocalizedError(Context context) {
        CaString title = CaStringKt.toCaString(R.string.watch_limit_reached_title);
        CaString message;
        // The switch is on the ordinal, not on the constants, so reordering Kind would change
        // which text each kind shows.
        switch (this.kind.ordinal()) {
            case 0:
                // With isShown, max is both the plural quantity and the format argument, so max 3
                // selects the plural form for 3 and inserts 3. Otherwise a fixed string without
                // the number is used.
                if (isShown) {
                    // Plural text with the limit as its argument
                    message = CaStringKt.toCaPluralString(
                                    R.plurals.watch_limit_reached_msg,
                                    this.max,
                                    new Object[]{ (this.max) }
                            );
                } else {
                    message = CaStringKt.toCaString(R.string.watch_limit_active_reached_unnumbered_msg);
                }
                break;
            case 1:
                if (isShown) {
                    message = CaStringKt.toCaPluralString(
                                    R.plurals.watch_limit_stored_reached_msg,
                                    this.max,
                                    new Object[]{ (this.max) }
                            );
                } else {
                    message = CaStringKt.toCaString(R.string.watch_limit_stored_reached_unnumbered_msg);
                }
                break;
            // Only ordinals 0 and 1 yield an error; any other kind throws.
            default:
                throw new NoWhenBranchMatchedException();
        }

        // The title is shared by both kinds; only the message varies with kind and isShown.
        return new LocalizedError(this, title, message);
    }
}
