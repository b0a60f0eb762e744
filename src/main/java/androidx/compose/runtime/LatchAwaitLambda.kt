@file:JvmName("LatchAwaitLambdaNames")

package androidx.compose.runtime

/**
 * The merged index lambda the compiled-form lists build as `Latch$await$2$2(classId, selector,
 * items)`. The library holds a class of that name, so this one has its own and only the name is
 * given here.
 */
typealias `Latch$await$2$2` = LatchAwaitLambda

/**
 * [classId] 12: the key of the item at an index, [selector] applied to it (the feeder grid); 16
 * and 17: the key and the span of the search grid's item at an index, [selector] applied to it.
 */
class LatchAwaitLambda(
    @JvmField val classId: Int,
    @JvmField val selector: Any?,
    @JvmField val items: Any?,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Any?): Any? = when (classId) {
        12 -> (selector as (Any?) -> Any?).invoke((items as List<*>)[index as Int])
        16 -> (selector as (Any?) -> Any?).invoke((items as List<*>)[index as Int])
        17 -> (selector as (Any?) -> Any?).invoke((items as List<*>)[index as Int])
        else -> throw IllegalArgumentException("classId $classId")
    }
}
