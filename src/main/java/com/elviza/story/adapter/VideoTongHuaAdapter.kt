/*
 * Binds MySongInfo items into item_tonghua rows showing cover, title and artist, and hides the
 * duration text, its icon and the delete icon that the favourites adapter uses on the same layout.
 */
package com.elviza.story.adapter

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galtefen.basemoudle.util.GlideUtils
import com.elviza.story.R
import com.elviza.story.bean.MySongInfo

class VideoTongHuaAdapter(
    val activity:FragmentActivity,
    @get:JvmName("getData_2") val songs: ArrayList<MySongInfo>
) : BaseQuickAdapter<MySongInfo, BaseViewHolder>(R.layout.item_tonghua, songs) {

    override fun convert(helper: BaseViewHolder, item: MySongInfo) {
        GlideUtils.loadRadioImageView(
            mContext,
            item.songCover,
            helper.getView(R.id.iv_img)
        )
        helper.setGone(R.id.tv_time,false)
        helper.setGone(R.id.iv_time,false)
        // With iv_del hidden, this adapter sets no click handling on its rows.
        helper.setGone(R.id.iv_del,false)
        helper.setText( R.id.tv_title,item.songName)
        helper.setText(R.id.tv_type,item.artist)
    }
}
