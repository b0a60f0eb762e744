package coil3

import eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeViewModel
import eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsViewModel

/**
 * Shared callback: [classId] selects which body runs against [captured]. 20 continues from the
 * welcome page, 21 leaves the acknowledgements.
 */
class `ImageLoader$Builder$$ExternalSyntheticLambda0` : Function0<Any?> {
    @JvmField
    val classId: Int

    @JvmField
    val captured: Any?

    constructor(classId: Int, captured: Any?) {
        this.classId = classId
        this.captured = captured
    }

    override fun invoke(): Any? {
        when (classId) {
            20 -> (captured as WelcomeViewModel).onContinue()
            21 -> (captured as AcknowledgementsViewModel).navUp()
            else -> throw IllegalArgumentException("classId $classId")
        }
        return Unit
    }
}
