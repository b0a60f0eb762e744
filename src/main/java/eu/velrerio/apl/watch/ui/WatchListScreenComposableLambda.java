/*
 * Supplies the composable bodies used by the watch list code through one Function3 class whose
 * constructor argument picks which body runs. Every call receives a receiver (a row scope or a
 * destination object), a Composer and an Integer flag word. The call casts these to the types its
 * id expects, then either emits content or tells the composer to skip. Label ids render a single
 * localized Text. Id 4 shows the watch list host, and ids 5 through 9 pass a destination's fields
 * to a details sheet or to one of the create-watch dialog hosts.
 */
package eu.velrerio.apl.watch.ui;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.Material3JavaForms;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;

import eu.velrerio.apl.R;
import eu.velrerio.apl.watch.ui.create.CreateFlightWatchDialogKt;
import eu.velrerio.apl.watch.ui.details.WatchDetailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * One instance stands for one fixed body, so callers create a separate instance per id rather than
 * switching at call time.
 */
public final class WatchListScreenComposableLambda implements Function3 {
    // Selects which composable body this instance runs.
    public final int lambdaId;

    /**
     * Any int is accepted without a range check; ids outside 0 to 22, including negatives, reach
     * the default branch and render the cancel label.
     */
    public WatchListScreenComposableLambda(int i) {
        this.lambdaId = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Every branch returns this same Unit, so the result carries no information and callers
        // only rely on the side effects on the composer.
        Unit unit = Unit.INSTANCE;
        // The Composer cast runs before the switch, so a wrong second argument throws
        // ClassCastException whatever the id is.
        Composer composer = (Composer) obj2;
        // Each case casts the first argument to the receiver type that its body expects; pairing
        // an id with the wrong receiver, such as a destination object for a label id, throws
        // ClassCastException.
        switch (this.lambdaId) {
            case 0:
                RowScopeInstance rowScope = (RowScopeInstance) obj;
                Composer composer2 = composer;
                Integer num = (Integer) obj3;
                // The getClass result is discarded; the call only makes a null row scope fail fast
                // with NullPointerException before any composition work starts.
                rowScope.getClass();
                // The flag test is false only when bit 16 is set and bit 0 is clear: flags 16
                // gives 16 & 17 = 16, so the first argument is false and the second is 0; flags 17
                // gives 17, which is not 16, so the first argument is true.
                if (composer2.shouldExecute((num.intValue() & 17) != 16, num.intValue() & 1)) {
                    // Only the text comes from the caller's side; the string is resolved through
                    // the composer, and every other Text parameter is left as a null or zero
                    // default.
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_cancel_action, composer2, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                    return unit;
                }
                // When shouldExecute says no, skipping to the group end lets the composer move
                // past this group without emitting the label again.
                composer2.skipToGroupEnd();
                return unit;
            case 1:
                RowScopeInstance rowScope2 = (RowScopeInstance) obj;
                Composer composer3 = composer;
                Integer num2 = (Integer) obj3;
                rowScope2.getClass();
                if (composer3.shouldExecute((num2.intValue() & 17) != 16, num2.intValue() & 1)) {
                    // Unlike the plain labels, this one passes a fillMaxWidth modifier with
                    // fraction 1.0 so the text spans the available width, and it passes 48 and
                    // 262140 in place of 0 and 262142 alongside that modifier.
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.watch_list_add_watch_type_label_flight, composer3, 0), SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer3, 48, 0, 262140);
                    return unit;
                }
                composer3.skipToGroupEnd();
                return unit;
            case 2:
                RowScopeInstance rowScope3 = (RowScopeInstance) obj;
                Composer composer4 = composer;
                Integer num3 = (Integer) obj3;
                rowScope3.getClass();
                if (composer4.shouldExecute((num3.intValue() & 17) != 16, num3.intValue() & 1)) {
                    // Same full-width layout and arguments as case 1; only the string resource
                    // differs.
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.watch_list_add_watch_type_label_aircraft, composer4, 0), SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 48, 0, 262140);
                    return unit;
                }
                composer4.skipToGroupEnd();
                return unit;
            case 3:
                RowScopeInstance rowScope4 = (RowScopeInstance) obj;
                Composer composer5 = composer;
                Integer num4 = (Integer) obj3;
                rowScope4.getClass();
                if (composer5.shouldExecute((num4.intValue() & 17) != 16, num4.intValue() & 1)) {
                    // Same full-width layout as cases 1 and 2, with the squawk label resource.
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.watch_list_add_watch_type_label_squawk, composer5, 0), SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer5, 48, 0, 262140);
                    return unit;
                }
                composer5.skipToGroupEnd();
                return unit;
            case 4:
                // This branch never consults the flag word or shouldExecute, so the host is
                // emitted on every invocation.
                DestinationWatchList destinationWatchList = (DestinationWatchList) obj;
                Composer composer6 = composer;
                ((Integer) obj3).getClass();
                // This and the preceding getClass call only make a null destination or a null flag
                // word throw before the host is called.
                destinationWatchList.getClass();
                // The destination object carries no fields that are used here; the host receives a
                // null first argument and 0 as its last argument.
                WatchListScreenKt.WatchListScreenHost(null, composer6, 0);
                return unit;
            case 5:
                DestinationWatchDetails destinationWatchDetails = (DestinationWatchDetails) obj;
                Composer composer7 = composer;
                int intValue = ((Integer) obj3).intValue();
                destinationWatchDetails.getClass();
                // When neither bit 2 nor bit 4 is already set, the branch records whether the
                // destination changed since the last composition: 4 if it changed, 2 if not.
                if ((intValue & 6) == 0) {
                    intValue |= composer7.changed(destinationWatchDetails) ? 4 : 2;
                }
                // Worked example: flags 0 with a changed destination becomes 4, and 4 & 19 = 4, so
                // the body runs. Flags 16 with an unchanged destination becomes 18, and 18 & 19 =
                // 18, so the sheet is skipped with a second argument of 18 & 1 = 0.
                if (composer7.shouldExecute((intValue & 19) != 18, intValue & 1)) {
                    // Only the destination's watchId reaches the sheet host, so a change to any
                    // other field of the destination does not alter what the sheet is given.
                    WatchDetailsScreenKt.WatchDetailsSheetHost(destinationWatchDetails.watchId, null, composer7, 0);
                    return unit;
                }
                composer7.skipToGroupEnd();
                return unit;
            case 6:
                DestinationCreateAircraftWatch destinationCreateAircraftWatch = (DestinationCreateAircraftWatch) obj;
                Composer composer8 = composer;
                int intValue2 = ((Integer) obj3).intValue();
                destinationCreateAircraftWatch.getClass();
                // The same change check as the details branch; it compares the whole destination
                // object, so a different hex or note marks it changed.
                if ((intValue2 & 6) == 0) {
                    intValue2 |= composer8.changed(destinationCreateAircraftWatch) ? 4 : 2;
                }
                if (composer8.shouldExecute((intValue2 & 19) != 18, intValue2 & 1)) {
                    // The hex and note fields are passed in that order, followed by a null
                    // argument and 0.
                    CreateFlightWatchDialogKt.CreateAircraftWatchDialogHost(destinationCreateAircraftWatch.hex, destinationCreateAircraftWatch.note, null, composer8, 0);
                    return unit;
                }
                composer8.skipToGroupEnd();
                return unit;
            case 7:
                DestinationCreateFlightWatch destinationCreateFlightWatch = (DestinationCreateFlightWatch) obj;
                Composer composer9 = composer;
                int intValue3 = ((Integer) obj3).intValue();
                destinationCreateFlightWatch.getClass();
                // Repeats the change check on the flight destination before deciding whether to
                // recompose the dialog.
                if ((intValue3 & 6) == 0) {
                    intValue3 |= composer9.changed(destinationCreateFlightWatch) ? 4 : 2;
                }
                if (composer9.shouldExecute((intValue3 & 19) != 18, intValue3 & 1)) {
                    // The callsign and note go to the flight dialog host; the file's own import is
                    // the only host class used by the four create branches.
                    CreateFlightWatchDialogKt.CreateFlightWatchDialogHost(destinationCreateFlightWatch.callsign, destinationCreateFlightWatch.note, null, composer9, 0);
                    return unit;
                }
                composer9.skipToGroupEnd();
                return unit;
            case 8:
                DestinationCreateSquawkWatch destinationCreateSquawkWatch = (DestinationCreateSquawkWatch) obj;
                Composer composer10 = composer;
                int intValue4 = ((Integer) obj3).intValue();
                destinationCreateSquawkWatch.getClass();
                // The change check uses the same bits here, so 18 after the check means this
                // branch skips its squawk dialog.
                if ((intValue4 & 6) == 0) {
                    intValue4 |= composer10.changed(destinationCreateSquawkWatch) ? 4 : 2;
                }
                if (composer10.shouldExecute((intValue4 & 19) != 18, intValue4 & 1)) {
                    // The squawk and note fields are forwarded unchanged; no validation of the
                    // squawk value happens in this branch.
                    CreateFlightWatchDialogKt.CreateSquawkWatchDialogHost(destinationCreateSquawkWatch.squawk, destinationCreateSquawkWatch.note, null, composer10, 0);
                    return unit;
                }
                composer10.skipToGroupEnd();
                return unit;
            case 9:
                DestinationCreateLocationWatch destinationCreateLocationWatch = (DestinationCreateLocationWatch) obj;
                Composer composer11 = composer;
                int intValue5 = ((Integer) obj3).intValue();
                destinationCreateLocationWatch.getClass();
                // The location destination follows the same change check as the other create
                // branches.
                if ((intValue5 & 6) == 0) {
                    intValue5 |= composer11.changed(destinationCreateLocationWatch) ? 4 : 2;
                }
                if (composer11.shouldExecute((intValue5 & 19) != 18, intValue5 & 1)) {
                    // Latitude and longitude are passed as two separate arguments ahead of the
                    // note, unlike the other create hosts, which take one identifier and a note.
                    CreateFlightWatchDialogKt.CreateLocationWatchDialogHost(destinationCreateLocationWatch.latitude, destinationCreateLocationWatch.longitude, destinationCreateLocationWatch.note, null, composer11, 0);
                    return unit;
                }
                composer11.skipToGroupEnd();
                return unit;
            case 10:
                RowScopeInstance rowScope5 = (RowScopeInstance) obj;
                Composer composer12 = composer;
                Integer num5 = (Integer) obj3;
                rowScope5.getClass();
                if (composer12.shouldExecute((num5.intValue() & 17) != 16, num5.intValue() & 1)) {
                    // Cases 10, 12, 14 and 16 render this same add label with identical arguments;
                    // they stay separate ids so each call site owns its own instance.
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_add_action, composer12, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer12, 0, 0, 262142);
                    return unit;
                }
                composer12.skipToGroupEnd();
                return unit;
            case 11:
                RowScopeInstance rowScope6 = (RowScopeInstance) obj;
                Composer composer13 = composer;
                Integer num6 = (Integer) obj3;
                rowScope6.getClass();
                if (composer13.shouldExecute((num6.intValue() & 17) != 16, num6.intValue() & 1)) {
                    // Cases 0, 11, 13, 15, 17, 19 and the default branch all render this same
                    // cancel label.
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_cancel_action, composer13, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer13, 0, 0, 262142);
                    return unit;
                }
                composer13.skipToGroupEnd();
                return unit;
            case 12:
                RowScopeInstance rowScope7 = (RowScopeInstance) obj;
                Composer composer14 = composer;
                Integer num7 = (Integer) obj3;
                rowScope7.getClass();
                if (composer14.shouldExecute((num7.intValue() & 17) != 16, num7.intValue() & 1)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_add_action, composer14, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer14, 0, 0, 262142);
                    return unit;
                }
                composer14.skipToGroupEnd();
                return unit;
            case 13:
                RowScopeInstance rowScope8 = (RowScopeInstance) obj;
                Composer composer15 = composer;
                Integer num8 = (Integer) obj3;
                rowScope8.getClass();
                if (composer15.shouldExecute((num8.intValue() & 17) != 16, num8.intValue() & 1)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_cancel_action, composer15, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer15, 0, 0, 262142);
                    return unit;
                }
                composer15.skipToGroupEnd();
                return unit;
            case 14:
                RowScopeInstance rowScope9 = (RowScopeInstance) obj;
                Composer composer16 = composer;
                Integer num9 = (Integer) obj3;
                rowScope9.getClass();
                if (composer16.shouldExecute((num9.intValue() & 17) != 16, num9.intValue() & 1)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_add_action, composer16, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer16, 0, 0, 262142);
                    return unit;
                }
                composer16.skipToGroupEnd();
                return unit;
            case 15:
                RowScopeInstance rowScope10 = (RowScopeInstance) obj;
                Composer composer17 = composer;
                Integer num10 = (Integer) obj3;
                rowScope10.getClass();
                if (composer17.shouldExecute((num10.intValue() & 17) != 16, num10.intValue() & 1)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_cancel_action, composer17, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer17, 0, 0, 262142);
                    return unit;
                }
                composer17.skipToGroupEnd();
                return unit;
            case 16:
                RowScopeInstance rowScope11 = (RowScopeInstance) obj;
                Composer composer18 = composer;
                Integer num11 = (Integer) obj3;
                rowScope11.getClass();
                if (composer18.shouldExecute((num11.intValue() & 17) != 16, num11.intValue() & 1)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_add_action, composer18, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer18, 0, 0, 262142);
                    return unit;
                }
                composer18.skipToGroupEnd();
                return unit;
            case 17:
                RowScopeInstance rowScope12 = (RowScopeInstance) obj;
                Composer composer19 = composer;
                Integer num12 = (Integer) obj3;
                rowScope12.getClass();
                if (composer19.shouldExecute((num12.intValue() & 17) != 16, num12.intValue() & 1)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_cancel_action, composer19, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer19, 0, 0, 262142);
                    return unit;
                }
                composer19.skipToGroupEnd();
                return unit;
            case 18:
                RowScopeInstance rowScope13 = (RowScopeInstance) obj;
                Composer composer20 = composer;
                Integer num13 = (Integer) obj3;
                rowScope13.getClass();
                if (composer20.shouldExecute((num13.intValue() & 17) != 16, num13.intValue() & 1)) {
                    // Uses the shared remove-action string, which differs from the
                    // watch-list-specific remove string in case 21.
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_remove_action, composer20, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer20, 0, 0, 262142);
                    return unit;
                }
                composer20.skipToGroupEnd();
                return unit;
            case 19:
                RowScopeInstance rowScope14 = (RowScopeInstance) obj;
                Composer composer21 = composer;
                Integer num14 = (Integer) obj3;
                rowScope14.getClass();
                if (composer21.shouldExecute((num14.intValue() & 17) != 16, num14.intValue() & 1)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_cancel_action, composer21, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer21, 0, 0, 262142);
                    return unit;
                }
                composer21.skipToGroupEnd();
                return unit;
            case 20:
                RowScopeInstance rowScope15 = (RowScopeInstance) obj;
                Composer composer22 = composer;
                Integer num15 = (Integer) obj3;
                rowScope15.getClass();
                if (composer22.shouldExecute((num15.intValue() & 17) != 16, num15.intValue() & 1)) {
                    // Renders the show-on-map label with the same default Text arguments as the
                    // other plain labels.
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_show_on_map_action, composer22, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer22, 0, 0, 262142);
                    return unit;
                }
                composer22.skipToGroupEnd();
                return unit;
            case 21:
                RowScopeInstance rowScope16 = (RowScopeInstance) obj;
                Composer composer23 = composer;
                Integer num16 = (Integer) obj3;
                rowScope16.getClass();
                if (composer23.shouldExecute((num16.intValue() & 17) != 16, num16.intValue() & 1)) {
                    // Uses the watch-list remove string rather than the shared one from case 18.
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.watch_list_remove_action, composer23, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer23, 0, 0, 262142);
                    return unit;
                }
                composer23.skipToGroupEnd();
                return unit;
            case 22:
                RowScopeInstance rowScope18 = (RowScopeInstance) obj;
                Composer composer25 = composer;
                Integer num18 = (Integer) obj3;
                rowScope18.getClass();
                if (composer25.shouldExecute((num18.intValue() & 17) != 16, num18.intValue() & 1)) {
                    // Id 22 is the highest explicit case; it renders the save label.
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_save_action, composer25, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer25, 0, 0, 262142);
                    return unit;
                }
                composer25.skipToGroupEnd();
                return unit;
            // Catches every id not listed above, so an unexpected id still renders a cancel label
            // instead of throwing.
            default:
                RowScopeInstance rowScope17 = (RowScopeInstance) obj;
                Composer composer24 = composer;
                Integer num17 = (Integer) obj3;
                rowScope17.getClass();
                if (composer24.shouldExecute((num17.intValue() & 17) != 16, num17.intValue() & 1)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_cancel_action, composer24, 0), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer24, 0, 0, 262142);
                    return unit;
                }
                composer24.skipToGroupEnd();
                return unit;
        }
    }
}
