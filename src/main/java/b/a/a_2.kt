@file:JvmName("a_2")

package b.a

import kotlin.reflect.KClass

// Returns the Java class, using the boxed wrapper class for primitive types.
@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.a(): Class<T> {
    // The result is cast unchecked to Class<T>; the primitive check below may swap it.
    var klass = (this as kotlin.jvm.internal.ClassBasedDeclarationContainer).jClass as Class<T>
    // Primitive classes map by name to their boxed wrappers; an unrecognised name keeps the
    // original class.
    if (klass.isPrimitive) {
        val r: Any = when (klass.name) {
            "boolean" -> Boolean::class.javaObjectType
            "byte" -> Byte::class.javaObjectType
            "char" -> Char::class.javaObjectType
            "short" -> Short::class.javaObjectType
            "int" -> Int::class.javaObjectType
            "float" -> Float::class.javaObjectType
            "long" -> Long::class.javaObjectType
            "double" -> Double::class.javaObjectType
            "void" -> Void::class.java
            else -> klass
        }
        klass = r as Class<T>
    }
    return klass
}
