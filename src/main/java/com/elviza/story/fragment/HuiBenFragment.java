/*
 * Lists entries parsed from the JSON text that SimulateNetAPI returns for the name HuiBeng.json.
 * After a confirm dialog and PlayNumUtil's check, it opens HuiBenWebActivity for the tapped entry.
 * The list is filled in onLazyLoad before the adapter is created over the same list object, so the
 * first layout shows every entry without a notify call. The chosen entry goes to the next screen
 * through a static field on HuiBenWebActivity, and its position goes as an intent extra.
 */
package com.elviza.story.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.SimulateNetAPI;
import com.google.gson.Gson;
import com.lzx.starrysky.StarrySky;
import com.elviza.story.R;
import com.elviza.story.activity.HuiBenWebActivity;
import com.elviza.story.bean.HuiBenBean;
import com.elviza.story.util.PlayNumUtil;

import java.util.ArrayList;
import java.util.List;

public class HuiBenFragment extends BaseFragment {
    RecyclerView rc_view;
    List<HuiBenBean.ResultBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_huiben_story;
    }

    @Override
    public void initParmers(Bundle parms) {
    }

    @Override
    protected void bindView(View view) {
        rc_view = view.findViewById(R.id.rc_view);
    }

    @Override
    protected void onLazyLoad() {
        dealListFile("HuiBeng.json");
        // convert binds one row: the image from books_img through GlideUtils, plus the name and
        // brief texts.
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<HuiBenBean.ResultBean, BaseViewHolder>(R.layout.item_huiben, list) {
            @Override
            protected void convert(BaseViewHolder helper, HuiBenBean.ResultBean item) {
                GlideUtils.loadRadioImageView(getContext(), item.getBooks_img(), helper.getView(R.id.img));
                helper.setText(R.id.text, item.getBooks_name());
                helper.setText(R.id.text_desc, item.getBrief());
            }
        };
        rc_view.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UtilDialog.showWarningDialog(getActivity(), "取消", "确定", "是否学习" + list.get(position).getBooks_name() + "？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        PlayNumUtil.playHuiBenCheck(getActivity(), new PlayNumUtil.OnCheckPalyListener() {
                            @Override
                            public void play() {
                                // Any playing audio is stopped before the entry opens. resultBean
                                // is set before startActivity so that it holds the tapped entry
                                // when the new screen starts.
                                StarrySky.with().stopMusic();
                                HuiBenWebActivity.resultBean = list.get(position);
                                Intent intent = new Intent(getContext(), HuiBenWebActivity.class);
                                intent.putExtra("nowIndex", position);
                                startActivity(intent);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Clears the list and then appends the result array that Gson parsed, so a second call
     * replaces the entries instead of duplicating them.
     */
    public void dealListFile(String jsonName) {
        list.clear();
        HuiBenBean bean = new Gson().fromJson(SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), jsonName), HuiBenBean.class);
        list.addAll(bean.getResult());
    }
}
