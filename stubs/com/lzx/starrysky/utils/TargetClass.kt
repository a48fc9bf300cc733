// Stand-in for StarrySky's String.getTargetClass() extension: class by name, null if absent.
package com.lzx.starrysky.utils

fun String.getTargetClass(): Class<*>? = try {
    Class.forName(this)
} catch (e: ClassNotFoundException) {
    null
}
