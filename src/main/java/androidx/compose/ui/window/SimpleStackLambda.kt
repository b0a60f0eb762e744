@file:JvmName("SimpleStackLambdaNames")

package androidx.compose.ui.window

/**
 * The merged index lambda the compiled-form lists build as
 * `AndroidPopup_androidKt$SimpleStack$1$1$3(classId, items)`. The library holds a class of that
 * name, so this one has its own and only the name is given here.
 */
typealias `AndroidPopup_androidKt$SimpleStack$1$1$3` = SimpleStackLambda

/**
 * [classId] 1 (the feeder grid) and 2 (the search grid): the content type of an item, none (the
 * items' default content type).
 */
class SimpleStackLambda(
    @JvmField val classId: Int,
    @JvmField val items: Any?,
) : (Any?) -> Any? {

    override fun invoke(index: Any?): Any? = when (classId) {
        1 -> null
        2 -> null
        else -> throw IllegalArgumentException("classId $classId")
    }
}
