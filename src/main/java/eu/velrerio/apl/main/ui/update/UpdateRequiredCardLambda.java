/*
 * Composable lambda bodies for an update-required card, with the body chosen by classId. Id 0 lays
 * out a padded column holding a message text and a flow row of buttons. For that row it creates a
 * new instance with id 1 carrying the same two callbacks and loading flag. Any other id draws an
 * outlined button bound to the first callback, disabled while loading, followed by a button bound
 * to the second callback. All fields are fixed at construction, so new callbacks or a new loading
 * state need a new instance.
 */
package eu.velrerio.apl.main.ui.update;

import androidx.activity.OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0;
import androidx.camera.camera2.internal.ZslControlImpl$$ExternalSyntheticLambda0;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.foundation.layout.FoundationLayoutJavaForms;
import androidx.compose.foundation.layout.FoundationLayoutOffsetForms;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.Material3CardForms;
import androidx.compose.material3.Material3JavaForms;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.ComposeNodeUpdater;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import eu.velrerio.apl.R;
import eu.velrerio.apl.map.ui.MapSidebarKt$$ExternalSyntheticLambda11;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class UpdateRequiredCardLambda implements Function3 {
    /**
     * Selects the body in invoke: 0 gives the card body, and any other value gives the button row.
     */
    public final int classId;
    public final Function0<Unit> onFirstClick;
    /**
     * When true, the outlined button is disabled and its content lambda is built with this flag.
     */
    public final boolean loading;
    public final Function0<Unit> onSecondClick;

    public UpdateRequiredCardLambda(Function0<Unit> function0, boolean z, Function0<Unit> function02, int i) {
        this.classId = i;
        this.onFirstClick = function0;
        this.loading = z;
        this.onSecondClick = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.classId) {
            case 0: {
                // Card body: message text followed by the button row
                GapComposer composer = (GapComposer) obj2;
                int changed = (Integer) obj3;
                // Bits 0 and 4 of changed decide execution: changed 16 masks to 16, meaning
                // nothing changed and nothing was forced, so the body may be skipped. The first
                // argument is never read.
                if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
                    // Padding of 16 dp at the start and end, 12 dp on top and 8 dp at the bottom.
                    Modifier modifierPadding = FoundationLayoutOffsetForms.INSTANCE.padding_qDBjuR0(Modifier.Companion, 16.0F, 12.0F, 16.0F,
                            8.0F);
                    // Children are stacked with 8 dp between them and aligned to the start.
                    MeasurePolicy measurePolicyColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(FoundationLayoutJavaForms.SpacedAligned(8.0F,
                            new ZslControlImpl$$ExternalSyntheticLambda0(26)), Alignment.Companion.getStart(), composer,
                            6);
                    // The key hash, the composition locals and the materialized modifier are read
                    // before the node starts, then written into it below.
                    int compoundKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier modifierMaterializeModifier = ComposedModifierKt.materializeModifier(composer, modifierPadding);
                    composer.startReusableNode();
                    // On first composition a new layout node is created; on later passes the
                    // existing node at this position is reused.
                    if (composer.getInserting()) {
                        composer.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composer.useNode();
                    }
                    // The measure policy, the locals and the key hash are set before
                    // reconcile_impl, and the modifier is set last. The endNode below must pair
                    // with startReusableNode.
                    ComposeNodeUpdater.Companion.set_impl(composer, measurePolicyColumnMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeNodeUpdater.Companion.set_impl(composer, currentCompositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeNodeUpdater.Companion.set_impl(composer, compoundKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeNodeUpdater.Companion.reconcile_impl(composer);
                    ComposeNodeUpdater.Companion.set_impl(composer, modifierMaterializeModifier, ComposeUiNode.Companion.getSetModifier());
                    Material3JavaForms.Text_Nvy7gAk(androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.update_required_inline_msg, composer, 0),
                            null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            ((Typography) composer.consume(TypographyKt.getLocalTypography())).getBodyMedium(), composer, 0,
                            0, 131070);
                    Modifier modifierFillMaxWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
                    Alignment.Horizontal end = Alignment.Companion.getEnd();
                    // The buttons fill the width and are packed toward the end with 8 dp gaps,
                    // wrapping onto new lines when they do not fit.
                    FlowLayoutKt.FlowRow(modifierFillMaxWidth,
                            FoundationLayoutJavaForms.SpacedAligned(8.0F,
                            new OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0(8,
                            end)), null, null, 0, 0,
                            (Function3) ComposableLambdaKt.rememberComposableLambda(-1302039921, true,
                            new UpdateRequiredCardLambda(this.onFirstClick, this.loading, this.onSecondClick, 1), composer, 0),
                            composer, 1572918, 60);
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Button row content
                GapComposer composer = (GapComposer) obj2;
                int changed = (Integer) obj3;
                if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
                    // The button content is remembered under a fixed key. rememberComposableLambda
                    // keeps one object per call site and takes this new block, with the current
                    // loading flag, on each pass.
                    ComposableLambdaImpl firstButtonContent = (ComposableLambdaImpl) ComposableLambdaKt.rememberComposableLambda(1472112349, true,
                            new MapSidebarKt$$ExternalSyntheticLambda11(4, this.loading), composer, 0);
                    // The outlined button is enabled only while loading is false.
                    Material3JavaForms.OutlinedButton(this.onFirstClick, null, !this.loading, null, null, null, null, firstButtonContent, composer, 805306368, 506);
                    // The content of the second button is a shared static lambda from
                    // AppUpdateScreenKt.
                    Material3CardForms.INSTANCE.Button(this.onSecondClick, null, false, null, null, null, null, null, AppUpdateScreenKt.lambda$1582472351, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
