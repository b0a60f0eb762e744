package kotlin.text

fun logTag(vararg segments: String): String {
    return buildString {
        append("APL:")
        segments.forEachIndexed { index, s ->
            append(s)
            // No separator follows the last segment: ("a", "b") gives "APL:a:b", and no segments
            // give "APL:".
            if (index < segments.size - 1) append(":")
        }
    }
}
