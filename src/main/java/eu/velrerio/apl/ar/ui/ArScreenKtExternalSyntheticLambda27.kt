/*
 * Supplies an already created PreviewView to a (Context) -> PreviewView factory. The context is
 * ignored, and both selector branches return the same stored view.
 */
package eu.velrerio.apl.ar.ui

import android.content.Context

import androidx.camera.view.PreviewView

class ArScreenKtExternalSyntheticLambda27(
    private val previewView: PreviewView,
    private val classId: Int,
) : (Context) -> PreviewView {

    override fun invoke(p0: Context): PreviewView {
        return when (classId) {
            0 -> { _: Context ->
                previewView
            }

            else -> { _: Context ->
                previewView
            }
        }.invoke(p0)
    }
}
