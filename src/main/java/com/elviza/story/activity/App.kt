/*
 * Application class that keeps itself in a static context field. At start-up it replaces the
 * platform's MONOSPACE typeface with a font loaded from the app's assets, writing it into Typeface
 * by reflection.
 */
package com.elviza.story.activity

import android.content.Context
import android.graphics.Typeface

import com.galtefen.basemoudle.BaseApplication

open class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        context = this
        replaceSystemDefaultFont(this, "fonts/fz.ttf")
    }

    fun replaceSystemDefaultFont(context: Context, fontPath: String) {
        val fontType = createTypeface(context, fontPath)
        replaceTypefaceField("MONOSPACE", fontType)
    }

    fun createTypeface(context: Context, fontPath: String): Typeface {
        return Typeface.createFromAsset(context.assets, fontPath)
    }

    fun replaceTypefaceField(fieldName: String, value: Any) {
        try {
            val defaultField = Typeface::class.java.getDeclaredField(fieldName)
            defaultField.isAccessible = true
            // The null receiver targets the static field. If the field is missing or access is
            // refused, the error is only logged and the platform font stays.
            defaultField.set(null, value)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    companion object {
        var context: Context? = null
    }

}
