/*
 * Lock bundles trivial implementations of several callback and function interfaces with two static
 * helpers: one opens class-path resources and one resolves a session's feature groups. The
 * instance methods keep no state beyond classId, which only changes what toString reports. The
 * feature-group resolver checks use cases and required features first, then passes the preferred
 * features to a FeatureListResolver. It turns the outcome into a returned group, a null return or
 * an IllegalArgumentException.
 */
package androidx.collection.internal

import androidx.arch.core.util.Function
import androidx.camera.core.ImageCapture
import androidx.camera.core.LegacySessionConfig
import androidx.camera.core.Preview
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup
import androidx.camera.core.featuregroup.impl.UseCaseType
import androidx.camera.core.featuregroup.impl.feature.DynamicRangeFeature
import androidx.camera.core.featuregroup.impl.feature.FpsRangeFeature
import androidx.camera.core.featuregroup.impl.feature.ImageFormatFeature
import androidx.camera.core.featuregroup.impl.feature.VideoStabilizationFeature
import androidx.camera.core.featuregroup.impl.resolver.FeatureGroupResolutionResult
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.internal.CameraUseCaseAdapter
import androidx.camera.view.FeatureListResolver
import androidx.compose.ui.text.font.PlatformResolveInterceptor
import androidx.emoji2.text.flatbuffer.Utf8Safe
import androidx.fragment.app.FragmentManager
import androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback
import coil3.EventListenerFactoryLambda
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import kotlin.coroutines.CoroutineContext
import okhttp3.internal.UtilLambda1

/**
 * Shared implementation of several small interfaces; [classId] selects which role an instance
 * plays, e.g. for [toString].
 */
open class Lock(@JvmField val classId: Int) : Function<Any?, Any?>,
    CoroutineContext.Key<CoroutineContext.Element>, PlatformResolveInterceptor, DiagnosticsCallback {

    constructor(classId: Int, argument: Any?) : this(classId)

    /**
     * Identity mapping: the input comes back unchanged, so an instance used as a Function passes
     * values through untouched.
     */
    override fun apply_2(input: Any?): Any? {
        return input
    }

    /**
     * Always reports false, whatever sequence is passed.
     */
    fun isPrecomputedText(sequence: CharSequence): Boolean {
        return false
    }

    override fun onDiagnosticReceived() {}

    override fun onResultReceived(code: Int, data: Any?) {}

    /**
     * Only classId 13 has a fixed name; every other id falls back to the default Object
     * representation.
     */
    override fun toString(): String {
        return when (classId) {
            13 -> "CompositionErrorContext"
            else -> super.toString()
        }
    }

    companion object {
        /** Opens a class-path resource without using the URL connection cache. */
        @JvmStatic
        fun loadResource(name: String): InputStream? {
            val classLoader = Lock::class.java.classLoader
            // getClassLoader returns null when the class comes from the bootstrap loader, so
            // lookup then goes through the system class loader instead.
            if (classLoader == null) {
                return ClassLoader.getSystemResourceAsStream(name)
            }
            // A missing resource yields null rather than an exception; the caller owns any
            // returned stream and must close it.
            val resource: URL = classLoader.getResource(name) ?: return null
            val connection: URLConnection = resource.openConnection()
            connection.useCaches = false
            return connection.getInputStream()
        }

        @JvmStatic
        @JvmName("resolveFeatureGroup\$default")
        fun resolveFeatureGroup(
            config: LegacySessionConfig,
            cameraInfo: CameraInfoInternal
        ): ResolvedFeatureGroup? {
            val resolver = FeatureListResolver(23, cameraInfo)
            val preferredFeatureGroup = config.preferredFeatureGroup
            FragmentManager.FragmentIntentSenderContract.d(
                "ResolvedFeatureGroup",
                "resolveFeatureGroup: sessionConfig = " + config + ", lensFacing = " + cameraInfo.lensFacing
            )
            val requiredFeatureGroup = config.requiredFeatureGroup
            // With no required and no preferred features there is nothing to resolve, so null
            // means no feature group applies.
            if (requiredFeatureGroup.isEmpty() && preferredFeatureGroup.isEmpty()) {
                return null
            }
            val useCases = config.useCases
            if (requiredFeatureGroup.isEmpty() && preferredFeatureGroup.isEmpty()) {
                UtilLambda1.fail("Must have at least one required or preferred feature")
                return null
            }
            // Both flags are computed once from all use cases and reused by the required-feature
            // checks and the preferred-feature filter below.
            val hasImageCapture = useCases.any { it is ImageCapture }
            val hasPreviewOrVideo = useCases.any { it is Preview || CameraUseCaseAdapter.isVideoCapture(it) }

            // The run block stops at the first failing check via return@run; if all checks pass,
            // its value is the resolver's result.
            val result: Any? = run {
                for (useCase in useCases) {
                    // A single use case of UNDEFINED type fails the whole resolution before any
                    // feature is looked at.
                    if (Utf8Safe.getFeatureGroupUseCaseType(useCase) == UseCaseType.UNDEFINED) {
                        return@run FeatureGroupResolutionResult.UnsupportedUseCase(useCase)
                    }
                }
                // Every required feature needs a use case that can carry it.
                for (feature in requiredFeatureGroup) {
                    // For example, a required ImageFormatFeature with only a Preview bound yields
                    // UseCaseMissing naming IMAGE_CAPTURE.
                    if (feature is ImageFormatFeature) {
                        if (!hasImageCapture) {
                            return@run FeatureGroupResolutionResult.UseCaseMissing(
                                UseCaseType.IMAGE_CAPTURE.toString(), feature
                            )
                        }
                    } else if ((feature is DynamicRangeFeature || feature is FpsRangeFeature ||
                            feature is VideoStabilizationFeature) && !hasPreviewOrVideo
                    ) {
                        // For example, a required FpsRangeFeature with only ImageCapture bound
                        // yields UseCaseMissing naming PREVIEW or VIDEO_CAPTURE.
                        return@run FeatureGroupResolutionResult.UseCaseMissing(
                            "${UseCaseType.PREVIEW} or ${UseCaseType.VIDEO_CAPTURE}", feature
                        )
                    }
                }
                // Preferred image format features are dropped when there is no image capture.
                val list = preferredFeatureGroup.filter { it !is ImageFormatFeature || hasImageCapture }
                // Only the filtered preferred list reaches the resolver, together with the config,
                // a starting value of 0 and an empty list.
                resolver.getFeatureListResolvedByPriority(config, list, 0, emptyList())
            }

            // Supported is the only outcome that returns a group.
            if (result is FeatureGroupResolutionResult.Supported) {
                val resolvedFeatureGroup = result.resolvedFeatureGroup
                FragmentManager.FragmentIntentSenderContract.d(
                    "ResolvedFeatureGroup",
                    "resolvedFeatureGroup = $resolvedFeatureGroup"
                )
                return resolvedFeatureGroup
            }
            // Errors split two ways: UnsupportedUseCase and UseCaseMissing throw
            // IllegalArgumentException naming the cause, while Unsupported goes to
            // UtilLambda1.fail and then returns null.
            if (result !is FeatureGroupResolutionResult.Unsupported) {
                if (result is FeatureGroupResolutionResult.UnsupportedUseCase) {
                    throw IllegalArgumentException("${result.unsupportedUseCase} is not supported")
                }
                // Any result type not handled above goes to EventListenerFactoryLambda.unreachable
                // and then returns null.
                if (result !is FeatureGroupResolutionResult.UseCaseMissing) {
                    EventListenerFactoryLambda.unreachable()
                    return null
                }
                val requiredUseCases = result.requiredUseCases
                val featureRequiring = result.featureRequiring
                throw IllegalArgumentException("$requiredUseCases must be added for $featureRequiring")
            }
            UtilLambda1.fail("Feature group is not supported")
            return null
        }
    }
}
