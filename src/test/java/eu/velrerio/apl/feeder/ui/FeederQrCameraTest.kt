package eu.velrerio.apl.feeder.ui

import android.Manifest
import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import stubs.StubCamera

/** The add form's camera, with the stand-in camera of stubs/StubCamera in place of the device's. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StubCamera.ShadowProviderCompanion::class, StubCamera.ShadowProvider::class, StubCamera.ShadowImageAnalysis::class])
class FeederQrCameraTest : ScreenDriver() {

    /** A QR code the camera sees fills the form with a feeder's data, or shows that it holds none. */
    @Test
    fun cameraQrCodeFillsFormOrIsRefused() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        startTabs()
        click("Feeders")
        clickDescribed("Add")
        waitForText("Quick setup")
        // The quick setup's button, once the tab's own Add has left with the transition.
        waitUntil { texts().none { it == "Start feeding" } }
        clickExact("Add")
        waitUntil { StubCamera.analyzer != null }
        StubCamera.showQrCode("https://example.org/")
        waitForText("This QR code does not contain feeder data.")
        clickExact("OK")

        clickExact("Add")
        waitUntil { StubCamera.analyzer != null }
        StubCamera.showQrCode("{\"receiverId\":\"${FeederScreenTest.ROOFTOP}\",\"label\":\"attic\"}")
        waitForText("attic")
        waitForText(FeederScreenTest.ROOFTOP)
    }
}
