@file:JvmName("UiTextStyleBridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.ui.text.android.style

import android.graphics.Typeface

/** The typeface span as R8 merged its constructor (an id first): a span of [typeface]. */
internal fun TypefaceSpan(classId: Int, typeface: Typeface): TypefaceSpan = TypefaceSpan(typeface)
