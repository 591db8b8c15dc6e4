package app.reflect

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

// Cache of the JVM class names already looked up
@JvmField
val fullNameCache: MutableMap<KClass<*>, String> = ConcurrentHashMap()

/**
 * On a miss, concurrent callers may each compute and store the same name.
 */
fun KClass<*>.getFullName(): String = fullNameCache[this] ?: computeFullName(this)

fun computeFullName(kClass: KClass<*>): String {
    return kClass.java.name.also {
        fullNameCache[kClass] = it
    }
}
