package com.elviza.story

/**
 * 三元表达式
 *
 * @param  truly 为真时返回
 *
 * @see or 为假时返回
 */
class TernaryExpression<T>(val flag: Boolean, private val truly: T) {
    /**
     * The inner T hides the class T, so falsy may be any type and the result is untyped Any?.
     */
    fun <T> or(falsy: T): Any? {
        return if (flag) truly else falsy
    }
}
