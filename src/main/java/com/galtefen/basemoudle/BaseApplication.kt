/*
 * Records the application context for getInstance and initialises the database and UI helpers. It
 * starts the SDKs only when the stored privacy flag is set.
 */
package com.galtefen.basemoudle

import android.content.Context

import androidx.multidex.MultiDexApplication

import com.galtefen.basemoudle.privacy.PrivacyDialog
import com.galtefen.basemoudle.util.InitSDKUtil
import com.galtefen.basemoudle.util.SPUtil
import com.galtefen.basemoudle.util.UiUtil
import org.litepal.LitePal

open class BaseApplication : MultiDexApplication() {
    companion object {
        private var instance: Context?=null
        fun getInstance(): Context? {
            return BaseApplication.instance
        }
    }
    override fun onCreate() {
        super.onCreate()
        instance = applicationContext
        LitePal.initialize(this)
        UiUtil.init(this)
        // The flag defaults to false, so on a first run no SDK is started.
        val isPrivacy = SPUtil[PrivacyDialog.SP_PRIVACY, false] as Boolean
        if (isPrivacy) {
            InitSDKUtil.initSDK(this)
        }
    }
}
