/*
 * Handles taps on playback notifications. An intent without an action may carry a song and a
 * bundle naming a target activity class, and the receiver opens that page with the song's id.
 * Whether the main page is launched beneath it depends on whether the player library's activity
 * stack is empty. Intents that have an action go to a branch that matches only the favorite action
 * and does nothing for it.
 */
package com.elviza.story

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.utils.getTargetClass
import com.elviza.story.activity.MainActivity

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        if (intent?.action == null) {
            val songInfo = intent?.getParcelableExtra<SongInfo>("songInfo")
            val bundleInfo = intent?.getBundleExtra("bundleInfo")
            var targetClassName: String? = null
            if (bundleInfo != null) {
                targetClassName = bundleInfo.getString("targetClass")
            }
            var targetClass: Class<*>? = null
            // When there is no bundle or no "targetClass" key, targetClass stays null and only the
            // main page opens, if no page is open yet.
            if (targetClassName != null) {
                // The resolved class becomes the component of the Intents built below.
                targetClass = targetClassName.getTargetClass()
            }
            //如果栈中Activity为空，接着要打开的页面是主页，所以需要模拟打开主页面，然后添加一个新的 Activity，
            // 不然点击通知栏跳转之后，按返回键会直接退到桌面
            if (StarrySky.activityStack.isNullOrEmpty()) {
                val mainActivity =
                    Intent(
                        context,
                        MainActivity::class.java
                    ).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                if (targetClass == null) {
                    context?.startActivity(mainActivity)
                    return
                }
                val secondActivity =
                    Intent(
                        context,
                        targetClass
                    ).apply {
                        // If no song was attached, the extra is put as null.
                        putExtra("songId", songInfo?.songId)
                    }
                // The intents are started in array order, so the target page sits above the main
                // page. Only the first intent carries NEW_TASK, and it opens the task that holds
                // both pages.
                context?.startActivities(
                    arrayOf(
                        mainActivity,
                        secondActivity
                    )
                )
            } else if (targetClass != null) {
                val targetIntent =
                    Intent(
                        context,
                        targetClass
                    ).apply {
                        putExtra("songId", songInfo?.songId)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                context?.startActivity(targetIntent)
            }
        } else {
            when (intent.action) {
                "com.lzx.starrysky.favorite" -> {

                }
            }
        }
    }

}
