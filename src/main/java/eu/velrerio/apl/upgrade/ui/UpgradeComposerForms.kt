package eu.velrerio.apl.upgrade.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

// The upgrade composables in the explicit-composer form their restart lambdas call: each runs the
// composable with the given composer.

fun TierChip(isPro: Boolean, onClick: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { TierChip(isPro, onClick, modifier) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

fun UpgradeStatusCard(
    title: String,
    message: String?,
    isLoading: Boolean,
    icon: ImageVector?,
    alpha: Float,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
) {
    val content: @Composable () -> Unit = { UpgradeStatusCard(title, message, isLoading, icon, alpha, modifier) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** Bits 4, 8 and 16 of [defaults] mark modifier, tint and colors as left to their defaults. */
fun UpgradeSectionCard(
    title: String,
    icon: ImageVector,
    modifier: Modifier,
    tint: Color,
    colors: CardColors,
    content: Function3<ColumnScope, Composer?, Int, Unit>,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    val card: @Composable () -> Unit = {
        UpgradeSectionCard(
            title = title,
            icon = icon,
            modifier = if (defaults and 4 != 0) Modifier else modifier,
            tint = if (defaults and 8 != 0) Color.Unspecified else tint,
            colors = if (defaults and 16 != 0) CardDefaults.cardColors() else colors,
        ) { content(this, currentComposer, 0) }
    }
    @Suppress("UNCHECKED_CAST")
    (card as (Composer, Int) -> Unit)(composer, 0)
}

/** Bits 4 and 16 of [defaults] mark topBar and bottomBar as left to their defaults. */
fun UpgradeScreenScaffold(
    title: String,
    onBack: () -> Unit,
    topBar: Function3<Function0<Unit>, Composer?, Int, Unit>?,
    content: @Composable () -> Unit,
    bottomBar: (@Composable () -> Unit)?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    val bar = topBar?.takeIf { defaults and 4 == 0 }
    val barContent: @Composable (() -> Unit) -> Unit = { back -> bar?.invoke(back, currentComposer, 0) }
    val scaffold: @Composable () -> Unit = {
        UpgradeScreenScaffold(
            title = title,
            onBack = onBack,
            topBar = if (bar != null) barContent else null,
            content = content,
            bottomBar = bottomBar?.takeIf { defaults and 16 == 0 },
        )
    }
    @Suppress("UNCHECKED_CAST")
    (scaffold as (Composer, Int) -> Unit)(composer, 0)
}

/** Bits 1 and 2 of [defaults] mark start and middle as left out. */
fun UpgradeCardActions(
    start: ComposableLambdaImpl?,
    middle: ComposableLambdaImpl?,
    end: ComposableLambdaImpl,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    val startSlot = start?.takeIf { defaults and 1 == 0 }
    val middleSlot = middle?.takeIf { defaults and 2 == 0 }
    val startContent: @Composable RowScope.() -> Unit = { startSlot?.invoke(this, currentComposer, 0) }
    val middleContent: @Composable RowScope.() -> Unit = { middleSlot?.invoke(this, currentComposer, 0) }
    val row: @Composable () -> Unit = {
        UpgradeCardActions(
            start = if (startSlot != null) startContent else null,
            middle = if (middleSlot != null) middleContent else null,
            end = { end(this, currentComposer, 0) },
        )
    }
    @Suppress("UNCHECKED_CAST")
    (row as (Composer, Int) -> Unit)(composer, 0)
}

/** [UpgradeStateRow] with the colour as its packed value; a null [modifier] is the plain one. */
fun UpgradeStateRow_sW7UJKQ(label: String, color: Long, modifier: Modifier?, value: String?, composer: Composer, changed: Int) {
    val row: @Composable () -> Unit = { UpgradeStateRow(label, Color(color.toULong()), modifier ?: Modifier, value) }
    @Suppress("UNCHECKED_CAST")
    (row as (Composer, Int) -> Unit)(composer, 0)
}

fun SubscriptionOwnedMessage(title: String?, subtitle: String?, message: String, isError: Boolean, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { SubscriptionOwnedMessage(title, subtitle, message, isError) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** [UpgradeScreenLambda8] made from an action held as `Function0<*>` (as [UpgradeScreenLambda4] holds it). */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun UpgradeScreenLambda8(classId: Int, action: Function0<*>): UpgradeScreenLambda8 =
    UpgradeScreenLambda8(classId, action as () -> Unit)

/** The subscription card's subscribe and manage buttons (ids 0 and 5) under the name its body calls. */
typealias UpgradeScreenLambda13 = UpgradeScreenComposables
