/*
 * Registers or unregisters a lifecycle observer on a Context's own lifecycle, but only when that
 * Context is also a LifecycleOwner; any other Context does nothing.
 */
package com.elviza.story

import android.content.Context

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

object LifecycleUtils {
    /**
     * 添加生命周期观察者
     *
     * @param context  事件来源，实现了[LifecycleOwner]接口的Context(例如[AppCompatActivity])
     * @param observer 观察者
     */
    fun addObserver(
        context: Context?,
        observer: LifecycleObserver?
    ) {
        // A null Context fails this check and is ignored. A null observer paired with an owner
        // Context throws at the !! assertion below.
        if (context is LifecycleOwner) {
            val lifecycle = context.lifecycle
            lifecycle?.addObserver(observer!!)
        }
    }

    /**
     * 移除生命周期观察者
     *
     * @param context  事件来源，实现了[LifecycleOwner]接口的Context(例如[AppCompatActivity])
     * @param observer 观察者
     */
    fun removeObserver(
        context: Context?,
        observer: LifecycleObserver?
    ) {
        if (context is LifecycleOwner) {
            val lifecycle = context.lifecycle
            lifecycle?.removeObserver(observer!!)
        }
    }

}
