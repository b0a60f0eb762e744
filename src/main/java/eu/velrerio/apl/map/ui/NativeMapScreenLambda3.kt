/*
 * Draws one of two small composable contents, picked by classId, which each public constructor
 * fixes. Form 0 is a centred label row ending in a refresh icon or a spinner. Form 1 is a focus
 * icon, optionally followed by the label. Callers build the object with text and flag and then
 * call it as a composable function. The flag means loading in form 0 and hides the visible label
 * in form 1.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CenterFocusStrong
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.velrerio.apl.R

/**
 * classId is only 0 or 1 from the public constructors, whose parameter order differs so that both
 * can take a String and a Boolean.
 */
class NativeMapScreenLambda3 private constructor(
    private val classId: Int,
    private val text: String,
    private val flag: Boolean,
) {
    // Label with a refresh icon, or a progress indicator while loading
    constructor(text: String, flag: Boolean) : this(0, text, flag)

    // Focus icon, followed by the label unless the flag is set
    constructor(flag: Boolean, text: String) : this(1, text, flag)

    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                val loading = flag
                val rowModifier = Modifier
                    .padding(start = 12.dp, top = 6.dp, end = 10.dp, bottom = 6.dp)
                Row(
                    modifier = rowModifier,
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f, fill = false) caps a long label at the leftover width without
                    // stretching a short one, so the trailing icon keeps its space.
                    Text(
                        text = text,
                        modifier = Modifier.weight(1.0f, false),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                    )
                    if (loading) {
                        // 1 dp padding around a 14 dp size makes the spinner take 16 dp, the same
                        // as the refresh icon, so the row keeps its width when loading toggles.
                        CircularProgressIndicator(
                            modifier = Modifier.padding(1.dp).size(14.dp),
                            color = Color.White,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Icon(
                            imageVector = Icons.Default.Refresh,
                            contentDescription = stringResource(R.string.common_refresh_action),
                            modifier = Modifier.size(16.dp),
                        )
                    }
                }
            }
            else -> {
                // When the label is hidden, the text becomes the icon's content description so
                // screen readers still announce it; when the label is shown, the description is
                // null so it is not read twice.
                Icon(
                    imageVector = Icons.Default.CenterFocusStrong,
                    contentDescription = if (flag) text else null,
                    modifier = Modifier.size(18.dp),
                )
                if (!flag) {
                    Text(
                        text = text,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}
