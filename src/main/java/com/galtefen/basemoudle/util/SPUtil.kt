/*
 * Reads and writes the app's private sp_data preferences through the application instance. It
 * supports Boolean, Int and String values, plus string lists stored as Gson JSON. Writes use
 * apply, so reads see them at once while the disk write finishes later.
 */
package com.galtefen.basemoudle.util

import android.content.Context
import android.content.SharedPreferences
import com.galtefen.basemoudle.BaseApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * SharedPreferences 工具: 默认值的类型决定读取方式; 存 null 即删除该键
 */
object SPUtil {
    private const val FILE_NAME = "sp_data"

    private fun sp(): SharedPreferences =
        BaseApplication.getInstance()!!.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    operator fun get(key: String, default: Any): Any? = when (default) {
        is Boolean -> sp().getBoolean(key, default)
        is Int -> sp().getInt(key, default)
        is String -> sp().getString(key, default)
        else -> throw IllegalArgumentException("unsupported type: " + default.javaClass)
    }

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = sp().edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            else -> throw IllegalArgumentException("unsupported type: " + value.javaClass)
        }
        editor.apply()
    }

    fun getDataList(tag: String): List<String> {
        // A missing key gives an empty list rather than null.
        val json = sp().getString(tag, null) ?: return ArrayList()
        return Gson().fromJson(json, object : TypeToken<List<String>>() {}.type)
    }

    fun saveDataList(tag: String, list: List<String>) {
        sp().edit().putString(tag, Gson().toJson(list)).apply()
    }
}
