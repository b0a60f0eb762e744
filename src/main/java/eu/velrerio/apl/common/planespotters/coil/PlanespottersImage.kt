package eu.velrerio.apl.common.planespotters.coil

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import eu.velrerio.apl.common.planespotters.PlanespottersMeta

/** An aircraft photo together with whose it is and where it is published. */
class PlanespottersImage(
    resources: Resources,
    bitmap: Bitmap,
    val meta: PlanespottersMeta,
) : BitmapDrawable(resources, bitmap)
