@file:JvmName("a_2")

package b.a

import b.b.b_2

// Returns the Java class, using the boxed wrapper class for primitive types.
@Suppress("UNCHECKED_CAST")
fun <T : Any> b_2<T>.a(): Class<T> {
    // The result is cast unchecked to Class<T>; the primitive check below may swap it.
    var klass = (this as b.a.b.b_2).a() as Class<T>
    // Primitive classes map by name to their boxed wrappers; an unrecognised name keeps the
    // original class.
    if (klass.isPrimitive) {
        val r: Any = when (klass.name) {
            "boolean" -> java.lang.Boolean::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> java.lang.Void::class.java
            else -> klass
        }
        klass = r as Class<T>
    }
    return klass
}
