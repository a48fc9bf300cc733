/*
 * Binds MySongInfo search results into item_my_shou_cang rows showing cover, duration, title and
 * artist; convert runs for each bound row and hides the delete icon, so these rows only display
 * data.
 */
package com.elviza.story.adapter

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galtefen.basemoudle.util.GlideUtils
import com.elviza.story.R
import com.elviza.story.bean.MySongInfo

class SearchResultAdapter(
    val activity:FragmentActivity,
    @get:JvmName("getData_2") val songs: ArrayList<MySongInfo>
) : BaseQuickAdapter<MySongInfo, BaseViewHolder>(R.layout.item_my_shou_cang, songs) {

    override fun convert(helper: BaseViewHolder, item: MySongInfo) {
        // Loads the cover with the activity as context, not mContext.
        GlideUtils.loadRadioImageView(
            activity,
            item.songCover,
            helper.getView(R.id.iv_img)
        )
        helper.setText(R.id.tv_time, item.duration)
        helper.setText( R.id.tv_title,item.songName)
        helper.setText(R.id.tv_type,item.artist)
        helper.setGone(R.id.iv_del,false)
    }
}
