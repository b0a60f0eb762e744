@file:JvmName("SerializationBridge")

package kotlinx.serialization

import kotlin.reflect.KClass

// The app's merged lambdas read ContextualSerializer's private fields; the compiler can't reach a
// library class's private member from another file (its backend would add an accessor to the
// library class), so these read the fields themselves and the readers call them.

private fun ContextualSerializer<*>.field(name: String): Any? =
    ContextualSerializer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

@Suppress("UNCHECKED_CAST")
internal val ContextualSerializer<*>.typeArgumentsSerializersField: List<KSerializer<*>>
    get() = field("typeArgumentsSerializers") as List<KSerializer<*>>

internal val ContextualSerializer<*>.serializableClassField: KClass<*>
    get() = field("serializableClass") as KClass<*>
