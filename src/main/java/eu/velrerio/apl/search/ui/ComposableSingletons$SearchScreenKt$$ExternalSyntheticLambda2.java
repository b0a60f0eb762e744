/*
 * Supplies the bodies of many small composable lambdas through one Function3 whose invoke switches
 * on the classId fixed at construction. Every call takes three arguments: a receiver (a RowScope,
 * a ColumnScopeInstance or a destination object), a Composer that is cast to GapComposer, and an
 * Integer of flag bits. Each branch null-checks the receiver and works out from the flags whether
 * it may skip. It then either emits its content or calls skipToGroupEnd. Most content is a single
 * text label loaded from a string resource; a few branches compose a screen host for a
 * destination. The instance holds no state beyond classId, so one object per id can be shared.
 */
package eu.velrerio.apl.search.ui;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.FoundationLayoutOffsetForms;
import androidx.compose.foundation.layout.FoundationLayoutSizeForms;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.MyLocationKt;
import androidx.compose.material3.Material3IconForms;
import androidx.compose.material3.Material3JavaForms;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

import eu.velrerio.apl.R;
import eu.velrerio.apl.search.ui.actions.DestinationSearchAction;
import eu.velrerio.apl.search.ui.actions.SearchActionSheetKt;
import eu.velrerio.apl.upgrade.ui.DestinationUpgrade;
import eu.velrerio.apl.upgrade.ui.DestinationUpgradeFeeder;
import eu.velrerio.apl.upgrade.ui.TierChipKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The three untyped arguments are cast inside each case, so a caller that passes types other than
 * the ones the selected case expects gets a ClassCastException at the cast, before anything is
 * composed.
 */
public final class ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2 implements Function3 {
    /**
     * Selects the branch in invoke: values 0 to 28 have their own case, and any other value,
     * including negatives, falls to the default branch. It is set once in the constructor and
     * never reassigned.
     */
    public final int classId;

    /**
     * Accepts any int without checking it; the range only matters when invoke dispatches on it.
     */
    public ComposableSingletons$SearchScreenKt$$ExternalSyntheticLambda2(int classId) {
        this.classId = classId;
    }

    // Each classId selects the body of one composable lambda
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Because classId is final, every call on one instance takes the same branch of the switch
        // below.
        int i = this.classId;
        // Every branch, the default included, returns this same Unit instance, so invoke yields
        // nothing to its caller beyond what it composes.
        Unit unit = Unit.INSTANCE;
        switch (i) {
            // Label for a TextButton row. The RowScope receiver is only null-checked and never
            // used, so the output depends only on the flags and the save string.
            case 0:
                RowScope TextButton = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                // getClass() throws NullPointerException for a null receiver, so a missing scope
                // fails here before the composer is touched.
                TextButton.getClass();
                // Bit 16 is tested together with bit 1, and the result is false only when bit 16
                // is set and bit 1 is clear. Flags 16 give 16 & 17 = 16, so false. Flags 17 give
                // 17 and flags 0 give 0, so both are true.
                boolean z2 = (intValue & 17) != 16;
                // The low bit of the flags, passed separately to shouldExecute. With flags 16 it
                // is 0; with flags 17 it is 1.
                int i2 = intValue & 1;
                GapComposer gapComposer = (GapComposer) composer;
                // The cast requires the Composer to be a GapComposer. When shouldExecute returns
                // false, nothing is emitted and the else branch calls skipToGroupEnd instead;
                // every branch in this switch ends the same way.
                if (gapComposer.shouldExecute(z2, i2)) {
                    // stringResource is resolved through the composer, so the label follows the
                    // current resources. Every argument after the text is null or zero, and the
                    // trailing constants are the same for every plain label in this switch.
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_save_action, gapComposer, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142);
                } else {
                    // Taken when shouldExecute returns false, for example with flags 16; the
                    // string resource is not read on this call.
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            // Body for a DestinationSearch entry. The destination is only null-checked and never
            // read, so every search destination shows the same SearchScreenHost.
            case 1:
                DestinationSearch destination = (DestinationSearch) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                destination.getClass();
                boolean z3 = (intValue2 & 17) != 16;
                int i3 = intValue2 & 1;
                GapComposer gapComposer2 = (GapComposer) composer2;
                if (gapComposer2.shouldExecute(z3, i3)) {
                    // The host gets null as its first argument and 0 as its flags, and composes
                    // with this branch's composer.
                    SearchScreenKt.SearchScreenHost(null, gapComposer2, 0);
                } else {
                    gapComposer2.skipToGroupEnd();
                }
                return unit;
            // The only branch whose output depends on its first argument: it reads
            // destination2.hex. So before it decides to skip, it must itself find out whether that
            // argument changed.
            case 2:
                DestinationSearchAction destination2 = (DestinationSearchAction) obj;
                Composer composer3 = (Composer) obj2;
                int intValue3 = ((Integer) obj3).intValue();
                destination2.getClass();
                // Bits 2 and 4 (mask 6) carry the caller's verdict on the first argument. When
                // both are clear the verdict is unknown, and the composer is asked instead.
                if ((intValue3 & 6) == 0) {
                    // Bit 8 chooses the comparison: clear uses changed, set uses changedInstance.
                    // The answer adds bit 4 if the destination changed and bit 2 if it did not.
                    // With flags 16, an unchanged destination makes them 18 and a changed one
                    // makes them 20.
                    intValue3 |= ((intValue3 & 8) == 0 ? ((GapComposer) composer3).changed(destination2) : ((GapComposer) composer3).changedInstance(destination2)) ? 4 : 2;
                }
                // Mask 19 covers bits 16, 2 and 1, and only the pattern 18 (bit 16 set, argument
                // unchanged, low bit clear) allows a skip. Continuing the trace, 18 & 19 = 18
                // gives false, while 20 & 19 = 16 gives true and the sheet is composed again.
                boolean z4 = (intValue3 & 19) != 18;
                int i4 = intValue3 & 1;
                GapComposer gapComposer3 = (GapComposer) composer3;
                if (gapComposer3.shouldExecute(z4, i4)) {
                    // hex is read only on this path, after the change check, so a skipped call
                    // never reads it. The sheet host also gets null as its second argument and
                    // flags 0.
                    SearchActionSheetKt.SearchActionSheetHost(destination2.hex, null, gapComposer3, 0);
                } else {
                    gapComposer3.skipToGroupEnd();
                }
                return unit;
            // Dismiss label. The flag handling is the same as in case 0; only the string resource
            // differs.
            case 3:
                RowScope TextButton2 = (RowScope) obj;
                Composer composer4 = (Composer) obj2;
                int intValue4 = ((Integer) obj3).intValue();
                TextButton2.getClass();
                boolean z5 = (intValue4 & 17) != 16;
                int i5 = intValue4 & 1;
                GapComposer gapComposer4 = (GapComposer) composer4;
                if (gapComposer4.shouldExecute(z5, i5)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_dismiss_action, gapComposer4, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer4, 0, 0, 262142);
                } else {
                    gapComposer4.skipToGroupEnd();
                }
                return unit;
            // Grant-permission label; the receiver and flags are treated exactly as in case 0.
            case 4:
                RowScope TextButton3 = (RowScope) obj;
                Composer composer5 = (Composer) obj2;
                int intValue5 = ((Integer) obj3).intValue();
                TextButton3.getClass();
                boolean z6 = (intValue5 & 17) != 16;
                int i6 = intValue5 & 1;
                GapComposer gapComposer5 = (GapComposer) composer5;
                if (gapComposer5.shouldExecute(z6, i6)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_grant_permission_action, gapComposer5, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer5, 0, 0, 262142);
                } else {
                    gapComposer5.skipToGroupEnd();
                }
                return unit;
            // Label from search_nearby_change_action.
            case 5:
                RowScope TextButton4 = (RowScope) obj;
                Composer composer6 = (Composer) obj2;
                int intValue6 = ((Integer) obj3).intValue();
                TextButton4.getClass();
                boolean z7 = (intValue6 & 17) != 16;
                int i7 = intValue6 & 1;
                GapComposer gapComposer6 = (GapComposer) composer6;
                if (gapComposer6.shouldExecute(z7, i7)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.search_nearby_change_action, gapComposer6, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer6, 0, 0, 262142);
                } else {
                    gapComposer6.skipToGroupEnd();
                }
                return unit;
            // Cancel label. Cases 16 and 21 compose the same common_cancel_action text with
            // identical arguments, so editing one of the three leaves the others unchanged.
            case 6:
                RowScope TextButton5 = (RowScope) obj;
                Composer composer7 = (Composer) obj2;
                int intValue7 = ((Integer) obj3).intValue();
                TextButton5.getClass();
                boolean z8 = (intValue7 & 17) != 16;
                int i8 = intValue7 & 1;
                GapComposer gapComposer7 = (GapComposer) composer7;
                if (gapComposer7.shouldExecute(z8, i8)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_cancel_action, gapComposer7, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer7, 0, 0, 262142);
                } else {
                    gapComposer7.skipToGroupEnd();
                }
                return unit;
            // The only TextButton body with more than one child: an outlined MyLocation icon, a
            // spacer and then the label, emitted in that order inside the button's row scope.
            case 7:
                RowScope TextButton6 = (RowScope) obj;
                Composer composer8 = (Composer) obj2;
                int intValue8 = ((Integer) obj3).intValue();
                TextButton6.getClass();
                boolean z9 = (intValue8 & 17) != 16;
                int i9 = intValue8 & 1;
                GapComposer gapComposer8 = (GapComposer) composer8;
                if (gapComposer8.shouldExecute(z9, i9)) {
                    // Icon sized 18 in both dimensions by applying size to a fresh Modifier; the
                    // argument after the image vector is null.
                    Material3IconForms.INSTANCE.Icon_ww6aTOc_2(MyLocationKt.getMyLocation(Icons.Outlined.INSTANCE), null, FoundationLayoutSizeForms.INSTANCE.size_3ABfNKs(Modifier.Companion, 18.0f), 0L, gapComposer8, 432, 8);
                    // A Spacer of width 8 separates the icon from the text. Unlike the other
                    // calls, it takes the composer as its first argument.
                    FoundationLayoutOffsetForms.INSTANCE.Spacer(gapComposer8, FoundationLayoutSizeForms.INSTANCE.width_3ABfNKs(Modifier.Companion, 8.0f));
                    // The text is emitted last, so it follows the icon and spacer in the row.
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.search_nearby_use_my_location_action, gapComposer8, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer8, 0, 0, 262142);
                } else {
                    gapComposer8.skipToGroupEnd();
                }
                return unit;
            // Start-feeding label, from common_start_feeding_action.
            case 8:
                RowScope TextButton7 = (RowScope) obj;
                Composer composer9 = (Composer) obj2;
                int intValue9 = ((Integer) obj3).intValue();
                TextButton7.getClass();
                boolean z10 = (intValue9 & 17) != 16;
                int i10 = intValue9 & 1;
                GapComposer gapComposer9 = (GapComposer) composer9;
                if (gapComposer9.shouldExecute(z10, i10)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_start_feeding_action, gapComposer9, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer9, 0, 0, 262142);
                } else {
                    gapComposer9.skipToGroupEnd();
                }
                return unit;
            // Done label. The static block of ComposableSingletons$SearchScreenKt builds this
            // class only with ids 0 to 8, so this and the later cases are not reached through
            // those fields.
            case 9:
                RowScope TextButton8 = (RowScope) obj;
                Composer composer10 = (Composer) obj2;
                int intValue10 = ((Integer) obj3).intValue();
                TextButton8.getClass();
                boolean z11 = (intValue10 & 17) != 16;
                int i11 = intValue10 & 1;
                GapComposer gapComposer10 = (GapComposer) composer10;
                if (gapComposer10.shouldExecute(z11, i11)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_done_action, gapComposer10, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer10, 0, 0, 262142);
                } else {
                    gapComposer10.skipToGroupEnd();
                }
                return unit;
            // Label from feeder_link_manual_action.
            case 10:
                RowScope TextButton9 = (RowScope) obj;
                Composer composer11 = (Composer) obj2;
                int intValue11 = ((Integer) obj3).intValue();
                TextButton9.getClass();
                boolean z12 = (intValue11 & 17) != 16;
                int i12 = intValue11 & 1;
                GapComposer gapComposer11 = (GapComposer) composer11;
                if (gapComposer11.shouldExecute(z12, i12)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.feeder_link_manual_action, gapComposer11, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer11, 0, 0, 262142);
                } else {
                    gapComposer11.skipToGroupEnd();
                }
                return unit;
            // Case 12 renders the same feeder_link_detect_action label with the same arguments, so
            // ids 11 and 12 give identical output.
            case 11:
                RowScope TextButton10 = (RowScope) obj;
                Composer composer12 = (Composer) obj2;
                int intValue12 = ((Integer) obj3).intValue();
                TextButton10.getClass();
                boolean z13 = (intValue12 & 17) != 16;
                int i13 = intValue12 & 1;
                GapComposer gapComposer12 = (GapComposer) composer12;
                if (gapComposer12.shouldExecute(z13, i13)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.feeder_link_detect_action, gapComposer12, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer12, 0, 0, 262142);
                } else {
                    gapComposer12.skipToGroupEnd();
                }
                return unit;
            case 12:
                RowScope TextButton11 = (RowScope) obj;
                Composer composer13 = (Composer) obj2;
                int intValue13 = ((Integer) obj3).intValue();
                TextButton11.getClass();
                boolean z14 = (intValue13 & 17) != 16;
                int i14 = intValue13 & 1;
                GapComposer gapComposer13 = (GapComposer) composer13;
                if (gapComposer13.shouldExecute(z14, i14)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.feeder_link_detect_action, gapComposer13, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer13, 0, 0, 262142);
                } else {
                    gapComposer13.skipToGroupEnd();
                }
                return unit;
            // Label from feeder_link_action, distinct from the manual and detect labels of cases
            // 10 to 12.
            case 13:
                RowScope TextButton12 = (RowScope) obj;
                Composer composer14 = (Composer) obj2;
                int intValue14 = ((Integer) obj3).intValue();
                TextButton12.getClass();
                boolean z15 = (intValue14 & 17) != 16;
                int i15 = intValue14 & 1;
                GapComposer gapComposer14 = (GapComposer) composer14;
                if (gapComposer14.shouldExecute(z15, i15)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.feeder_link_action, gapComposer14, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer14, 0, 0, 262142);
                } else {
                    gapComposer14.skipToGroupEnd();
                }
                return unit;
            // Label from upgrade_feeder_setup_action.
            case 14:
                RowScope TextButton13 = (RowScope) obj;
                Composer composer15 = (Composer) obj2;
                int intValue15 = ((Integer) obj3).intValue();
                TextButton13.getClass();
                boolean z16 = (intValue15 & 17) != 16;
                int i16 = intValue15 & 1;
                GapComposer gapComposer15 = (GapComposer) composer15;
                if (gapComposer15.shouldExecute(z16, i16)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.upgrade_feeder_setup_action, gapComposer15, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer15, 0, 0, 262142);
                } else {
                    gapComposer15.skipToGroupEnd();
                }
                return unit;
            // Add label, from common_add_action.
            case 15:
                RowScope TextButton14 = (RowScope) obj;
                Composer composer16 = (Composer) obj2;
                int intValue16 = ((Integer) obj3).intValue();
                TextButton14.getClass();
                boolean z17 = (intValue16 & 17) != 16;
                int i17 = intValue16 & 1;
                GapComposer gapComposer16 = (GapComposer) composer16;
                if (gapComposer16.shouldExecute(z17, i17)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_add_action, gapComposer16, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer16, 0, 0, 262142);
                } else {
                    gapComposer16.skipToGroupEnd();
                }
                return unit;
            // Cancel label again, matching cases 6 and 21.
            case 16:
                RowScope TextButton15 = (RowScope) obj;
                Composer composer17 = (Composer) obj2;
                int intValue17 = ((Integer) obj3).intValue();
                TextButton15.getClass();
                boolean z18 = (intValue17 & 17) != 16;
                int i18 = intValue17 & 1;
                GapComposer gapComposer17 = (GapComposer) composer17;
                if (gapComposer17.shouldExecute(z18, i18)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_cancel_action, gapComposer17, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer17, 0, 0, 262142);
                } else {
                    gapComposer17.skipToGroupEnd();
                }
                return unit;
            // Branch with no content: after the null check and flag test it calls skipToGroupEnd
            // when skipping is allowed. Otherwise it returns having emitted nothing.
            case 17:
                RowScope TextButton16 = (RowScope) obj;
                Composer composer18 = (Composer) obj2;
                int intValue18 = ((Integer) obj3).intValue();
                TextButton16.getClass();
                boolean z19 = (intValue18 & 17) != 16;
                int i19 = intValue18 & 1;
                GapComposer gapComposer18 = (GapComposer) composer18;
                if (!gapComposer18.shouldExecute(z19, i19)) {
                    gapComposer18.skipToGroupEnd();
                }
                return unit;
            // Empty body for a column. The receiver is a ColumnScopeInstance rather than a
            // RowScope, but like case 17 it emits nothing when shouldExecute returns true.
            case 18:
                ColumnScopeInstance ColumnScope = (ColumnScopeInstance) obj;
                Composer composer19 = (Composer) obj2;
                int intValue19 = ((Integer) obj3).intValue();
                ColumnScope.getClass();
                boolean z20 = (intValue19 & 17) != 16;
                int i20 = intValue19 & 1;
                GapComposer gapComposer19 = (GapComposer) composer19;
                if (!gapComposer19.shouldExecute(z20, i20)) {
                    gapComposer19.skipToGroupEnd();
                }
                return unit;
            // DestinationUpgrade body. As in case 1, the destination is only null-checked, and
            // UpgradeScreenHost is called with null and flags 0.
            case 19:
                DestinationUpgrade destination3 = (DestinationUpgrade) obj;
                Composer composer20 = (Composer) obj2;
                int intValue20 = ((Integer) obj3).intValue();
                destination3.getClass();
                boolean z21 = (intValue20 & 17) != 16;
                int i21 = intValue20 & 1;
                GapComposer gapComposer20 = (GapComposer) composer20;
                if (gapComposer20.shouldExecute(z21, i21)) {
                    TierChipKt.UpgradeScreenHost(null, gapComposer20, 0);
                } else {
                    gapComposer20.skipToGroupEnd();
                }
                return unit;
            // DestinationUpgradeFeeder body showing FeederRegisterScreenHost, which comes from
            // TierChipKt like the host in case 19.
            case 20:
                DestinationUpgradeFeeder destination4 = (DestinationUpgradeFeeder) obj;
                Composer composer21 = (Composer) obj2;
                int intValue21 = ((Integer) obj3).intValue();
                destination4.getClass();
                boolean z22 = (intValue21 & 17) != 16;
                int i22 = intValue21 & 1;
                GapComposer gapComposer21 = (GapComposer) composer21;
                if (gapComposer21.shouldExecute(z22, i22)) {
                    TierChipKt.FeederRegisterScreenHost(null, gapComposer21, 0);
                } else {
                    gapComposer21.skipToGroupEnd();
                }
                return unit;
            // Cancel label, the third identical copy after cases 6 and 16.
            case 21:
                RowScope TextButton17 = (RowScope) obj;
                Composer composer22 = (Composer) obj2;
                int intValue22 = ((Integer) obj3).intValue();
                TextButton17.getClass();
                boolean z23 = (intValue22 & 17) != 16;
                int i23 = intValue22 & 1;
                GapComposer gapComposer22 = (GapComposer) composer22;
                if (gapComposer22.shouldExecute(z23, i23)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.common_cancel_action, gapComposer22, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer22, 0, 0, 262142);
                } else {
                    gapComposer22.skipToGroupEnd();
                }
                return unit;
            // Label from feeder_register_action.
            case 22:
                RowScope TextButton18 = (RowScope) obj;
                Composer composer23 = (Composer) obj2;
                int intValue23 = ((Integer) obj3).intValue();
                TextButton18.getClass();
                boolean z24 = (intValue23 & 17) != 16;
                int i24 = intValue23 & 1;
                GapComposer gapComposer23 = (GapComposer) composer23;
                if (gapComposer23.shouldExecute(z24, i24)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.feeder_register_action, gapComposer23, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer23, 0, 0, 262142);
                } else {
                    gapComposer23.skipToGroupEnd();
                }
                return unit;
            // Column body holding a message rather than a button label. Unlike the row labels, it
            // passes an explicit text style.
            case 23:
                ColumnScopeInstance ColumnScope2 = (ColumnScopeInstance) obj;
                Composer composer24 = (Composer) obj2;
                int intValue24 = ((Integer) obj3).intValue();
                ColumnScope2.getClass();
                boolean z25 = (intValue24 & 17) != 16;
                int i25 = intValue24 & 1;
                GapComposer gapComposer24 = (GapComposer) composer24;
                if (gapComposer24.shouldExecute(z25, i25)) {
                    // The style is read from LocalTypography through consume, so the message uses
                    // the current bodyMedium. The final constant is 131070, not the 262142 the
                    // plain labels pass.
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.upgrade_two_ways_infra_msg, gapComposer24, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, ((Typography) gapComposer24.consume(TypographyKt.getLocalTypography())).getBodyMedium(), gapComposer24, 0, 0, 131070);
                } else {
                    gapComposer24.skipToGroupEnd();
                }
                return unit;
            // Restore-subscription label; case 25 is an identical copy.
            case 24:
                RowScope TextButton19 = (RowScope) obj;
                Composer composer25 = (Composer) obj2;
                int intValue25 = ((Integer) obj3).intValue();
                TextButton19.getClass();
                boolean z26 = (intValue25 & 17) != 16;
                int i26 = intValue25 & 1;
                GapComposer gapComposer25 = (GapComposer) composer25;
                if (gapComposer25.shouldExecute(z26, i26)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.upgrade_subscription_restore_action, gapComposer25, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer25, 0, 0, 262142);
                } else {
                    gapComposer25.skipToGroupEnd();
                }
                return unit;
            case 25:
                RowScope TextButton20 = (RowScope) obj;
                Composer composer26 = (Composer) obj2;
                int intValue26 = ((Integer) obj3).intValue();
                TextButton20.getClass();
                boolean z27 = (intValue26 & 17) != 16;
                int i27 = intValue26 & 1;
                GapComposer gapComposer26 = (GapComposer) composer26;
                if (gapComposer26.shouldExecute(z27, i27)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.upgrade_subscription_restore_action, gapComposer26, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer26, 0, 0, 262142);
                } else {
                    gapComposer26.skipToGroupEnd();
                }
                return unit;
            // Try-again label; case 27 repeats it exactly.
            case 26:
                RowScope TextButton21 = (RowScope) obj;
                Composer composer27 = (Composer) obj2;
                int intValue27 = ((Integer) obj3).intValue();
                TextButton21.getClass();
                boolean z28 = (intValue27 & 17) != 16;
                int i28 = intValue27 & 1;
                GapComposer gapComposer27 = (GapComposer) composer27;
                if (gapComposer27.shouldExecute(z28, i28)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.upgrade_subscription_try_again_action, gapComposer27, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer27, 0, 0, 262142);
                } else {
                    gapComposer27.skipToGroupEnd();
                }
                return unit;
            case 27:
                RowScope TextButton22 = (RowScope) obj;
                Composer composer28 = (Composer) obj2;
                int intValue28 = ((Integer) obj3).intValue();
                TextButton22.getClass();
                boolean z29 = (intValue28 & 17) != 16;
                int i29 = intValue28 & 1;
                GapComposer gapComposer28 = (GapComposer) composer28;
                if (gapComposer28.shouldExecute(z29, i29)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.upgrade_subscription_try_again_action, gapComposer28, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer28, 0, 0, 262142);
                } else {
                    gapComposer28.skipToGroupEnd();
                }
                return unit;
            // Fix-payment label, from upgrade_subscription_fix_payment_action.
            case 28:
                RowScope TextButton23 = (RowScope) obj;
                Composer composer29 = (Composer) obj2;
                int intValue29 = ((Integer) obj3).intValue();
                TextButton23.getClass();
                boolean z30 = (intValue29 & 17) != 16;
                int i30 = intValue29 & 1;
                GapComposer gapComposer29 = (GapComposer) composer29;
                if (gapComposer29.shouldExecute(z30, i30)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.upgrade_subscription_fix_payment_action, gapComposer29, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer29, 0, 0, 262142);
                } else {
                    gapComposer29.skipToGroupEnd();
                }
                return unit;
            // Reached for classId 29 or above and for any negative id, and renders the short
            // manage-subscription label. An out-of-range id therefore never fails; it just shows
            // this text.
            default:
                RowScope TextButton24 = (RowScope) obj;
                Composer composer30 = (Composer) obj2;
                int intValue30 = ((Integer) obj3).intValue();
                TextButton24.getClass();
                boolean z31 = (intValue30 & 17) != 16;
                int i31 = intValue30 & 1;
                GapComposer gapComposer30 = (GapComposer) composer30;
                if (gapComposer30.shouldExecute(z31, i31)) {
                    Material3JavaForms.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.upgrade_subscription_manage_short_action, gapComposer30, 0), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer30, 0, 0, 262142);
                } else {
                    gapComposer30.skipToGroupEnd();
                }
                return unit;
        }
    }
}
