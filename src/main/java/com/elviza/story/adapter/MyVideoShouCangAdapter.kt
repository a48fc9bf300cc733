/*
 * Shows saved favourite videos as rows and lets the user delete one after a confirmation dialog,
 * removing it from the LitePal table, the shared list and the screen, then rebuilding the
 * activity.
 */
package com.elviza.story.adapter

import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener
import com.galtefen.basemoudle.gdt.UtilDialog
import com.galtefen.basemoudle.util.GlideUtils
import com.galtefen.basemoudle.util.ToastUtil
import com.elviza.story.R
import com.elviza.story.bean.MyVideoFacoritesSave

import org.litepal.LitePal

/**
 * songs is the same list BaseQuickAdapter displays, so removing an item from it removes that row;
 * its JVM getter is renamed getData_2.
 */
class MyVideoShouCangAdapter(
    val activity:FragmentActivity,
    @get:JvmName("getData_2") val songs: ArrayList<MyVideoFacoritesSave>
) : BaseQuickAdapter<MyVideoFacoritesSave, BaseViewHolder>(R.layout.item_tonghua, songs) {

    override fun convert(helper: BaseViewHolder, item: MyVideoFacoritesSave) {
        GlideUtils.loadRadioImageView(
            mContext,
            item.songCover,
            helper.getView(R.id.iv_img)
        )
        // setGone with false hides the duration text and its icon.
        helper.setGone(R.id.tv_time,false)
        helper.setGone(R.id.iv_time,false)
        helper.setText( R.id.tv_title,item.songName)
        helper.setText(R.id.tv_type,item.artist)

        helper.getView<ImageView>(R.id.iv_del).setOnClickListener {
            UtilDialog.showWarningDialog(activity,
                "取消",
                "确定",
                "你确定要删除吗？",
                object : OnDialogOnclikListener() {
                    override fun confirm() {
                        // Deletes every stored row with this songId, while songs.remove below
                        // drops only the first equal item.
                        LitePal.deleteAll(MyVideoFacoritesSave::class.java,"songId = ?",item.songId)
                        songs.remove(item)
                        // Redraws all rows from the shortened list.
                        notifyDataSetChanged()
                        ToastUtil.toastCenter(mContext, "删除成功")
                        activity.recreate() // the screen's parallel list must follow the delete
                    }
                })
        }
    }
}
