/*
 * Binds stored audio favourites into rows showing cover, an optional duration, title, artist and a
 * delete icon. A delete goes through a confirm dialog. On confirm, the rows with that songId are
 * removed from LitePal and the host activity is recreated, so its lists are rebuilt from the
 * database rather than patched in place.
 */
package com.elviza.story.adapter;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elviza.story.R;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.bean.MySongFacoritesSave;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.ToastUtil;

import org.litepal.LitePal;

import java.util.List;

/**
 * Audio favourites in item_my_shou_cang. A delete recreates the screen, because the activity
 * keeps a second list indexed by the same positions.
 */
public class MyShouCangAdapter extends BaseQuickAdapter<MySongFacoritesSave, BaseViewHolder> {

    private final FragmentActivity activity;

    public MyShouCangAdapter(FragmentActivity activity, List<MySongFacoritesSave> list) {
        super(R.layout.item_my_shou_cang, list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MySongFacoritesSave item) {
        GlideUtils.loadRadioImageView(mContext, item.getSongCover(), helper.getView(R.id.iv_img));
        // A zero duration shows an empty label instead of a formatted time.
        helper.setText(R.id.tv_time, item.getDuration() > 0 ? PlayDetailActivity.getGapTime(item.getDuration()) : "");
        helper.setText(R.id.tv_title, item.getSongName());
        helper.setText(R.id.tv_type, item.getArtist());
        helper.getView(R.id.iv_del).setOnClickListener(v -> UtilDialog.showWarningDialog(activity, "取消", "确定", "你确定要删除吗？", new OnDialogOnclikListener() {
            @Override
            protected void confirm() {
                // Deletes by songId, so duplicate rows of the same song are all removed at once.
                LitePal.deleteAll(MySongFacoritesSave.class, "songId = ?", item.getSongId());
                ToastUtil.toastCenter(mContext, "删除成功");
                // Rebuilds the whole screen instead of removing one adapter item.
                activity.recreate();
            }
        }));
    }
}
