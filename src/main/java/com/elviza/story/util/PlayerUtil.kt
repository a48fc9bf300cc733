package com.elviza.story.util

import android.app.Application
import com.elviza.story.NotificationReceiver
import com.elviza.story.activity.PlayDetailActivity
import com.galtefen.basemoudle.BaseApplication
import com.lzx.starrysky.StarrySky

class PlayerUtil {
    companion object {
        /** Sets up the player once; a tap on its notification reaches NotificationReceiver, which opens the player screen. */
        fun init() {
            val app = BaseApplication.getInstance()!!.applicationContext as Application
            StarrySky.init(app, NotificationReceiver::class.java, PlayDetailActivity::class.java.name)
        }
    }
}
