package com.elviza.story.util

import com.elviza.story.bean.MySongInfo
import com.galtefen.basemoudle.BaseApplication
import com.galtefen.basemoudle.util.SimulateNetAPI
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzx.starrysky.SongInfo
import java.io.File
import java.io.FileInputStream

/**
 * The audio catalogue of data.json: one flat list of MySongInfo; the lists below are picked from
 * it by artist (the category name). "每日推送" is the home list.
 */
object AudioDataUtil {

    private const val HOME = "每日推送"

    @JvmStatic
    @Volatile
    var allData: List<MySongInfo> = ArrayList()
        private set

    /** Replaces the catalogue; a missing or unreadable download falls back to the bundled asset. */
    @JvmStatic
    fun dealFile(file: File?) {
        val type = object : TypeToken<List<MySongInfo>>() {}.type
        var list: List<MySongInfo>? = null
        if (file != null && file.length() > 0) {
            try {
                list = Gson().fromJson(SimulateNetAPI.convertStreamToString(FileInputStream(file)), type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (list == null) {
            list = Gson().fromJson(SimulateNetAPI.getOriginalFundData(BaseApplication.getInstance(), "data.json"), type)
        }
        allData = list ?: ArrayList()
    }

    private fun byArtist(key: String): List<MySongInfo> = allData.filter { it.artist?.contains(key) == true }

    @JvmStatic
    fun getHomeData(): List<MySongInfo> = allData.filter { it.artist == HOME }

    @JvmStatic
    fun getBannerData(): List<MySongInfo> = getHomeData().take(3)

    /** The home list converted, in the same order as getHomeData(). */
    @JvmStatic
    fun getSongInfos(): List<SongInfo> = getSongInfosConvert(getHomeData())

    @JvmStatic
    fun getSongInfosConvert(list: List<MySongInfo>): List<SongInfo> = list.map { it.getSongInfo() }

    @JvmStatic
    fun getHuaHuaData(): List<MySongInfo> = byArtist("睡前")

    @JvmStatic
    fun getJingDianData(): List<MySongInfo> = byArtist("经典")

    @JvmStatic
    fun getGeLinData(): List<MySongInfo> = byArtist("格林")

    @JvmStatic
    fun getDongWuData(): List<MySongInfo> = byArtist("动物")

    @JvmStatic
    fun getShengXiaonData(): List<MySongInfo> = byArtist("生肖")
}
