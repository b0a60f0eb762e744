@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.search.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsScreenKt
import eu.velrerio.apl.map.ui.MapSidebarKtLambda42

/**
 * Shared composable body with the scaffold's inner padding; [classId] picks it: 15 lists the
 * acknowledged platforms, and a click hands the platform's link to [captured].
 */
class `SearchScreenKt$$ExternalSyntheticLambda20`(
    val classId: Int,
    val captured: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        when (classId) {
            15 -> {
                val padding = p1 as PaddingValues
                val onPlatformClick = captured as kotlin.jvm.functions.Function1<Any?, Unit>
                var dirty = changed
                if (changed and 6 == 0) dirty = dirty or if (composer.changed(padding)) 4 else 2
                if (composer.shouldExecute((dirty and 19) != 18, dirty and 1)) {
                    val content: @Composable () -> Unit = {
                        LazyColumn(contentPadding = padding) {
                            // The platforms' links are the ids 1 to 19 of the link callback.
                            for (id in 1..PLATFORM_COUNT) {
                                val link = platformLink(id)
                                val open = MapSidebarKtLambda42(id, onPlatformClick)
                                item(key = link) {
                                    ListItem(
                                        headlineContent = { Text(text = platformName(link)) },
                                        supportingContent = { Text(text = link) },
                                        trailingContent = AcknowledgementsScreenKt.`_lambda$_1446875718` as @Composable () -> Unit,
                                        modifier = Modifier.clickable { open.invoke() },
                                    )
                                }
                            }
                        }
                    }
                    (content as (Composer, Int) -> Unit)(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> throw IllegalArgumentException("classId $classId")
        }
        return Unit
    }

    private companion object {
        const val PLATFORM_COUNT = 19

        /** The link that id [id] of the link callback hands on. */
        fun platformLink(id: Int): String {
            var link = ""
            val keep = object : kotlin.jvm.functions.Function1<Any?, Unit> {
                override fun invoke(value: Any?) {
                    link = value as String
                }
            }
            MapSidebarKtLambda42(id, keep).invoke()
            return link
        }

        /** A repository's name for code hosts, else the site's host name. */
        fun platformName(link: String): String {
            val parts = link.substringAfter("://").trimEnd('/').split('/')
            val host = parts.first().removePrefix("www.")
            return if (host == "github.com" && parts.size >= 3) parts[2] else host
        }
    }
}
