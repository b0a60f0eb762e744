@file:JvmName("FragmentBridge")

package androidx.fragment.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The members the compiled-form code calls on `androidx.fragment.app.FragmentManager.FragmentIntentSenderContract`,
 * a package-private library class R8 merged other helpers into. The project's sources see this
 * object under that name; the library class is untouched.
 */
typealias FragmentManager = FragmentManagerForms

object FragmentManagerForms {
    /** Reached as `FragmentManager.FragmentIntentSenderContract` (a nested name can't pass a typealias). */
    val FragmentIntentSenderContract: FragmentIntentSenderContractForms
        get() = FragmentIntentSenderContractForms
}

object FragmentIntentSenderContractForms {
    fun getArrowBack(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    /** Icon caches of the feeder screens' vectors, built on first use. */
    var _addLink: ImageVector? = null
    var _description: ImageVector? = null
    var _qrCode: ImageVector? = null
}
