/*
 * The AR screen's Compose layer, from permission gate to drawn labels. ArScreenHost collects the
 * view model's state and shows nothing until it is non-null. It shows the permission screen while
 * permissions are missing, and ArScreenContent otherwise. ArScreenContent stacks the camera
 * preview, the labels or a no-sensor notice, the compass and status row, and the range slider in
 * one Box, in drawing order. The camera preview and its binding task share reference cells, so the
 * binding can be cancelled and undone on dispose. The public functions taking a Composer and
 * change mask run their private composable with a change mask of 0.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.ar.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.core.ArSettings
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.main.ui.update.UpdateRequiredCard
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import eu.velrerio.apl.main.ui.update.rememberUpdateRequiredNotice
import eu.velrerio.apl.server.status.serverStatusText
import java.time.ZoneId
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Same tag as the camera binding task in ArCameraBindLambda.kt, so both camera failure messages
 * log under one tag.
 */
private val TAG = logTag("AR", "Screen")

/**
 * The AR view's host: asks for the camera and location, hands the display's rotation to [vm] while
 * shown, and shows [ArScreen] once the permissions are granted.
 */
@Composable
fun ArScreenHost(
    vm: ArViewModel = hiltViewModel(),
) {
    // These handlers come before the early returns below, so they are composed on every pass, even
    // while the state is still null.
    NavigationEventHandler(vm)
    ErrorEventHandler(vm)
    val context = LocalContext.current
    // Keyed on context and vm: a new context or view model disposes the running effect and starts
    // it again.
    DisposableEffect(context, vm) { `ArScreenHost$lambda$0$0`(context, vm, this) }
    // Coming back from the app's settings page may have changed the permissions.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { vm.onPermissionsResult() }

    // The result map is ignored; the view model re-checks the permissions itself, the same way as
    // on resume. It is registered before the early returns so it is remembered on every
    // composition.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        vm.onPermissionsResult()
    }
    // A null state renders nothing. Only the hooks above this line were composed in that pass.
    val state = vm.state.collectAsState().value ?: return
    val notice = rememberUpdateRequiredNotice()

    if (!state.hasPermissions) {
        // Kept per launcher, so the grant button gets the same callback across recompositions.
        val onGrant = remember(launcher) { ArScreenKtExternalSyntheticLambda4(launcher as ManagedActivityResultLauncher<Any, *>, 0) }
        val onOpenSettings = remember(context) { { openAppSettings(context) } }
        // On the permission screen, back goes straight to vm.navUp. The content below takes its
        // back handling from onBack instead.
        BackHandler(onBack = vm::navUp)
        ArPermissionScreenContent(onGrant as () -> Unit, onOpenSettings)
        return
    }

    // Each callback is kept per vm, and its integer selects which action the shared class
    // performs. The tapped-aircraft and range callbacks take untyped arguments: a hex string and a
    // rounded Int.
    ArScreenContent(
        state = state,
        // ArScreenKtExternalSyntheticLambda6 (0: the map focused on the tapped aircraft, 1: the range)
        onAircraftTapped = remember(vm) { ArScreenKtExternalSyntheticLambda6(vm, 0) } as (Any?) -> Unit,
        onRangeChange = remember(vm) { ArScreenKtExternalSyntheticLambda6(vm, 1) } as (Any?) -> Unit,
        onBack = remember(vm) { ArScreenKtExternalSyntheticLambda5(vm, 0) } as () -> Unit,
        notice = notice,
        onClose = remember(vm) { ArScreenKtExternalSyntheticLambda5(vm, 1) } as () -> Unit,
    )
}

private fun openAppSettings(context: Context) {
    // Opens this app's details page in system settings. NEW_TASK lets the start succeed even when
    // the composition's context is not an Activity.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/** [ArScreenContent] as the compiled-form lambdas call it; default bit 4 leaves out the update notice. */
fun ArScreen(
    state: ArViewModel.State,
    onAircraftTapped: (Any?) -> Unit,
    onRangeChange: (Any?) -> Unit,
    onBack: () -> Unit,
    notice: UpdateRequiredNotice?,
    onClose: () -> Unit,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    // Bit 4 of default is the value 16. With default 16 the notice is replaced by null; with
    // default 0 it is passed through. The changed mask is not forwarded.
    val content: @Composable () -> Unit = {
        ArScreenContent(state, onAircraftTapped, onRangeChange, onBack, if (default and 16 != 0) null else notice, onClose)
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * The camera picture with the labels of the aircraft in view ([onAircraftTapped] gets the tapped
 * one's hex), the compass on top, the status and the range ([onRangeChange], nautical miles) below.
 * Without an orientation sensor there is nothing to place: a notice with [onClose] shows instead.
 */
@Composable
private fun ArScreenContent(
    state: ArViewModel.State,
    onAircraftTapped: (Any?) -> Unit,
    onRangeChange: (Any?) -> Unit,
    onBack: () -> Unit,
    notice: UpdateRequiredNotice?,
    onClose: () -> Unit,
) {
    // Installed inside the content, so while it is shown back uses onBack rather than the host's
    // navUp.
    BackHandler(onBack = onBack)
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Drawn first, so every later child of the Box lies on top of the camera picture.
        ArCameraPreviewContent(Modifier.fillMaxSize())

        // With no orientation sensor the labels are not drawn at all, and the close notice takes
        // their place in the centre.
        if (!state.hasOrientationSensor) {
            NoSensorNotice(onClose, Modifier.align(Alignment.Center))
        } else {
            ArLabels(state, onAircraftTapped)
        }

        // safeDrawingPadding keeps the compass and top row clear of system bars and cutouts.
        Column(modifier = Modifier.fillMaxWidth().safeDrawingPadding()) {
            // The compass appears only once a heading is known; a null headingDeg leaves just the
            // row below.
            state.headingDeg?.let { heading -> ArCompassBar(heading, Modifier, currentComposer, 0) }
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Same action as the system back handler above.
                IconButton(onClick = onBack) {
                    Icon(
                        Icons.AutoMirrored.Rounded.ArrowBack,
                        contentDescription = stringResource(R.string.common_back_action),
                        tint = Color.White,
                    )
                }
                StatusChips(state)
            }
            // The update notice card sits below the top row and is at most 360 dp wide.
            notice?.let { UpdateRequiredCard(it, Modifier.padding(16.dp).widthIn(max = 360.dp)) }
        }

        // Pinned to the bottom edge, independent of the column above.
        RangeBar(state, onRangeChange, Modifier.align(Alignment.BottomCenter).safeDrawingPadding())
    }
}

@Composable
private fun StatusChips(state: ArViewModel.State) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Only one of these chips shows, and the first true case wins. Example: no location while
        // loading shows only the waiting chip. The aircraft count shows once there is a location
        // and loading is done.
        when {
            !state.hasLocation -> StatusChipContent(stringResource(R.string.ar_waiting_for_location))
            state.isLoading -> StatusChipContent(stringResource(R.string.ar_loading))
            else -> StatusChipContent(stringResource(R.string.ar_aircraft_count_x, state.aircraftCount))
        }
        // The failure chip is added beside the first chip rather than replacing it.
        if (state.error != null) StatusChipContent(stringResource(R.string.ar_load_failed))
        val locale = LocalConfiguration.current.locales[0]
        // A null text from serverStatusText adds no chip. The locale is the configuration's first
        // one.
        serverStatusText(state.serverStatus, ArScreenKtArScreen11(), ZoneId.systemDefault(), locale)?.let { StatusChipContent(it) }
    }
}

/** The labels at their places in the picture, and the easter egg on the ground. */
@Composable
private fun ArLabels(state: ArViewModel.State, onAircraftTapped: (Any?) -> Unit) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        // Label positions are fractions of the box, so the box size is needed in pixels to place
        // them.
        val widthPx = with(density) { maxWidth.toPx() }
        val heightPx = with(density) { maxHeight.toPx() }
        for (label in state.labels) {
            // Example: screenXNorm 0.5 across 1080 px gives x 540. With the offset below, the
            // card's left edge lands at 460 px.
            val x = (label.screenXNorm * widthPx).toInt()
            val y = (label.screenYNorm * heightPx).toInt()
            // Each card's click passes its own label's hex, captured per iteration.
            ArLabelCardContent(
                label = label,
                onClick = { onAircraftTapped(label.hex) },
                modifier = Modifier
                    // The card's top left, so that its head sits on the aircraft's place.
                    .offset { IntOffset(x - 80, y - 30) }
                    .alpha(label.opacity),
            )
        }
        // The easter egg is placed like a label, shifted 100 px left and 16 px up from its point.
        state.groundEasterEgg?.let { egg ->
            val x = (egg.screenXNorm * widthPx).toInt()
            val y = (egg.screenYNorm * heightPx).toInt()
            Box(
                modifier = Modifier
                    .offset { IntOffset(x - 100, y - 16) }
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.Black.copy(alpha = 0.6f))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) {
                Text(egg.text, color = Color.White, fontSize = 14.sp)
            }
        }
    }
}

/** The chosen range (nautical miles), stored when the slider is let go; the limit in effect beside it. */
@Composable
private fun RangeBar(state: ArViewModel.State, onRangeChange: (Any?) -> Unit, modifier: Modifier) {
    // The slider keeps its own value while dragging. When the stored range changes, the key
    // changes and the value restarts from it. Releasing the slider stores a new range, and that
    // comes back here as the new key.
    val value = remember(state.displayRangeNm) { mutableFloatStateOf(state.displayRangeNm.toFloat()) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.Black.copy(alpha = 0.5f))
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // The rounded slider value, so the text follows the drag before anything is stored.
        val rangeNm = value.floatValue.roundToInt()
        val effective = state.effectiveRangeNm
        // Example: rangeNm 50 and effective 30.4 show the limited text with 50 and 30. A null
        // effective, or one of 50 or more, shows the plain text.
        val text = if (effective != null && effective < rangeNm) {
            stringResource(R.string.ar_range_limited_x, rangeNm, effective.roundToInt())
        } else {
            stringResource(R.string.ar_range_x, rangeNm)
        }
        Text(text, color = Color.White, style = MaterialTheme.typography.labelLarge)
        // The slider has no steps: values are continuous from 1 to 100 and rounded to whole
        // nautical miles when shown and when stored.
        Slider(
            value = value.floatValue,
            onValueChange = { value.floatValue = it },
            onValueChangeFinished = { onRangeChange(value.floatValue.roundToInt()) },
            valueRange = ArSettings.MIN_RANGE_NM.toFloat()..ArSettings.MAX_RANGE_NM.toFloat(),
        )
    }
}

@Composable
private fun NoSensorNotice(onClose: () -> Unit, modifier: Modifier) {
    // Padding before the Surface keeps a 32 dp gap around the notice.
    Surface(modifier = modifier.padding(32.dp), shape = RoundedCornerShape(16.dp)) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(stringResource(R.string.ar_no_orientation_sensor), textAlign = TextAlign.Center)
            Button(onClick = onClose) { Text(stringResource(R.string.common_close_action)) }
        }
    }
}

/** [ArCameraPreviewContent] as the compiled-form lambdas call it. */
fun ArCameraPreview(modifier: Modifier, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { ArCameraPreviewContent(modifier) }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * The back camera's picture: the preview is bound to the screen's lifecycle once the camera
 * provider is there, and unbound when the preview leaves. A camera that fails to start leaves the
 * view empty.
 */
@Composable
private fun ArCameraPreviewContent(modifier: Modifier) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // One PreviewView per context, shared by the AndroidView factory and the binding effect below.
    val previewView = remember(context) { PreviewView(context) }
    // The factory is remembered per view, so AndroidView keeps the same factory across
    // recompositions.
    AndroidView(factory = remember(previewView) { ArScreenKtExternalSyntheticLambda27(previewView, 0) }, modifier = modifier)
    // Changing the context, lifecycle owner or view disposes the old binding and binds again.
    DisposableEffect(context, lifecycleOwner, previewView) {
        // Without a CameraX implementation in the app there is no provider: the view stays empty.
        val future = try {
            ProcessCameraProvider.getInstance(context)
        } catch (e: IllegalStateException) {
            log(TAG) { "Camera initialization failed: $e" }
            null
        }
        // These cells are shared between the binding task and onDispose. The task fills in the
        // provider and preview, and dispose reads them back to unbind.
        val provider = Ref.ObjectRef<ProcessCameraProvider?>()
        val preview = Ref.ObjectRef<Preview?>()
        val released = Ref.BooleanRef()
        // The first commit's binding: the back camera's preview, unless the preview has left.
        future?.addListener(
            ArScreenLambda0(released, future, provider, preview, lifecycleOwner, previewView, 0),
            ContextCompat.getMainExecutor(context),
        )
        // The binding task runs on the main executor, the same thread as dispose. Setting released
        // first makes a task that has not yet run return without binding.
        onDispose {
            released.element = true
            // If binding never got as far as creating the preview, there is nothing to unbind.
            preview.element?.let { useCase -> provider.element?.unbind(useCase) }
        }
    }
}

/** [ArPermissionScreenContent] as the compiled-form lambdas call it. */
fun ArPermissionScreen(onGrant: () -> Unit, onOpenSettings: () -> Unit, composer: Composer, changed: Int) {
    // The change mask is ignored, and 0 is passed on.
    val content: @Composable () -> Unit = { ArPermissionScreenContent(onGrant, onOpenSettings) }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** Why the AR view needs the camera and the location, with the request ([onGrant]) and the way to the app's settings. */
@Composable
private fun ArPermissionScreenContent(onGrant: () -> Unit, onOpenSettings: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().safeDrawingPadding(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Decorative icon; the title below carries the meaning for accessibility.
            Icon(Icons.Outlined.CameraAlt, contentDescription = null, modifier = Modifier.size(48.dp))
            Text(
                text = stringResource(R.string.ar_permission_title),
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.ar_permission_message),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
            // Starts the system permission request through the launcher. The outcome returns
            // through the launcher's callback.
            Button(onClick = onGrant) { Text(stringResource(R.string.common_grant_permission_action)) }
            // For permissions the system no longer asks for, the user can grant them on the
            // settings page; resuming re-checks them.
            TextButton(onClick = onOpenSettings) { Text(stringResource(R.string.ar_open_settings_action)) }
        }
    }
}

/** [StatusChipContent] as the compiled-form lambdas call it. */
fun StatusChip(text: String, composer: Composer, changed: Int) {
    // The change mask is ignored, and 0 is passed on.
    val content: @Composable () -> Unit = { StatusChipContent(text) }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** A short status line over the camera picture. */
@Composable
private fun StatusChipContent(text: String) {
    // maxLines 1 keeps each chip one line tall, so the row keeps its height.
    Text(
        text = text,
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Color.Black.copy(alpha = 0.5f))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = Color.White,
        style = MaterialTheme.typography.labelMedium,
        maxLines = 1,
    )
}

/** The AR view's label cards. */
object ArRadarKt {
    /** [ArLabelCardContent] as the compiled-form lambdas call it. */
    @JvmStatic
    fun ArLabelCard(label: ArLabel, onClick: () -> Any?, modifier: Modifier, composer: Composer, changed: Int) {
        // onClick's result is dropped, so it fits the card's Unit callback.
        val content: @Composable () -> Unit = { ArLabelCardContent(label, { onClick() }, modifier) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

/**
 * One aircraft's label: its callsign (or registration, or hex), the route when known, and its
 * altitude and distance.
 */
@Composable
private fun ArLabelCardContent(label: ArLabel, onClick: () -> Unit, modifier: Modifier) {
    // Clip comes before background and clickable, so both the fill and the press feedback follow
    // the rounded shape. Padding comes after clickable, so the whole card is tappable.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Black.copy(alpha = 0.6f))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
    ) {
        // The name falls back from callsign to registration to the upper-cased hex. Example: no
        // callsign or registration with hex "abc123" shows "ABC123".
        Text(
            text = label.callsign ?: label.registration ?: label.hex.uppercase(),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
        // Each end uses its IATA code, or its ICAO code when there is no IATA code. A missing end
        // shows "?".
        label.route?.let { route ->
            val from = route.origin?.let { it.iataCode ?: it.icaoCode }
            val to = route.destination?.let { it.iataCode ?: it.icaoCode }
            // The route line is left out only when neither end has a code.
            if (from != null || to != null) {
                Text(text = "${from ?: "?"} → ${to ?: "?"}", color = Color.White, fontSize = 12.sp)
            }
        }
        // On the ground the altitude is replaced by the on-ground text. An airborne aircraft with
        // no altitude shows no altitude at all.
        val altitude = if (label.onGround) {
            stringResource(R.string.ar_on_ground)
        } else {
            label.altitudeFt?.let { stringResource(R.string.ar_altitude_ft_x, it) }
        }
        // Meters are divided by 1000 for the kilometre text, so 12500 m is passed as 12.5.
        val distance = stringResource(R.string.ar_distance_km_x, label.distanceM / 1000.0)
        // Missing parts are dropped before joining. Example: airborne with no altitude shows only
        // the distance, with no separator.
        Text(
            text = listOfNotNull(altitude, distance).joinToString(" · "),
            color = Color.White.copy(alpha = 0.8f),
            fontSize = 11.sp,
        )
    }
}
