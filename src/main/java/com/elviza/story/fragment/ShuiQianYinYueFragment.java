/*
 * Builds a music screen with two lists: a fixed menu of eight categories and a list of groups read
 * from a bundled JSON file. initParmers fills the menu entries. onLazyLoad wraps that list in an
 * adapter, loads the group data through dealListFile, and wraps it in a second adapter. A menu tap
 * opens the group screen with the tapped index, and a group tap hands the chosen group to the list
 * screen through a static field.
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
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.SimulateNetAPI;
import com.google.gson.Gson;
import com.elviza.story.R;
import com.elviza.story.activity.MusicGroupActivity;
import com.elviza.story.activity.MusicListActivity;
import com.elviza.story.bean.MusicMenuBean;
import com.elviza.story.bean.YinYueBean;

import java.util.ArrayList;
import java.util.List;

public class ShuiQianYinYueFragment extends BaseFragment {
    RecyclerView menu_rc_view;
    RecyclerView rc_view;
    /**
     * Filled in initParmers and shown by the menu adapter, which holds this same list, so the
     * eight entries must be in place before that adapter first renders.
     */
    List<MusicMenuBean> menuBeanList = new ArrayList<>();
    List<YinYueBean.DataBean.InfoBean.DataBean1> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shuiqian_music;
    }

    @Override
    protected void bindView(View rootView) {
        menu_rc_view = rootView.findViewById(R.id.menu_rc_view);
        rc_view = rootView.findViewById(R.id.rc_view);
    }

    @Override
    public void initParmers(Bundle bundle) {
        menuBeanList.clear();
        menuBeanList.add(new MusicMenuBean(R.drawable.tuijian, "经典"));
        menuBeanList.add(new MusicMenuBean(R.drawable.baizaoyin, "白噪音"));
        menuBeanList.add(new MusicMenuBean(R.drawable.qingyinyue, "轻音乐"));
        menuBeanList.add(new MusicMenuBean(R.drawable.erge, "儿歌"));
        menuBeanList.add(new MusicMenuBean(R.drawable.tongyao, "童谣"));
        menuBeanList.add(new MusicMenuBean(R.drawable.hongshui, "哄睡"));
        menuBeanList.add(new MusicMenuBean(R.drawable.taijiao, "胎教"));
        menuBeanList.add(new MusicMenuBean(R.drawable.mingxiang, "冥想"));
    }

    @Override
    protected void onLazyLoad() {
        BaseQuickAdapter<MusicMenuBean, BaseViewHolder> adapter = new BaseQuickAdapter<MusicMenuBean, BaseViewHolder>(R.layout.item_menu, menuBeanList) {
            @Override
            protected void convert(BaseViewHolder holder, MusicMenuBean bean) {
                holder.setImageResource(R.id.image, bean.res);
                holder.setText(R.id.text, bean.text);
            }
        };
        menu_rc_view.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), MusicGroupActivity.class);
                // The position is the menu index, 0 to 7, in the order the entries were added in
                // initParmers.
                intent.putExtra("from", position);
                startActivity(intent);
            }
        });
        // Loaded before groupAdapter is built over list, so the first render already sees the rows
        // without any notify call.
        dealListFile("yinyue/tuijian.json");
        BaseQuickAdapter<YinYueBean.DataBean.InfoBean.DataBean1, BaseViewHolder> groupAdapter = new BaseQuickAdapter<YinYueBean.DataBean.InfoBean.DataBean1, BaseViewHolder>(R.layout.item_yinyue_group, list) {
            @Override
            protected void convert(BaseViewHolder holder, YinYueBean.DataBean.InfoBean.DataBean1 bean) {
                holder.setText(R.id.tv_title, bean.getName());
                holder.setText(R.id.tv_title1, bean.getContent());
                // A count of 12 shows as "12个音频".
                holder.setText(R.id.tv_num, bean.getCount() + "个音频");
                GlideUtils.loadRadioImageView(ShuiQianYinYueFragment.this.getContext(),bean.getImage(),holder.getView(R.id.iv_image));
            }
        };
        rc_view.setAdapter(groupAdapter);

        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen group travels through a static field rather than the intent, and it
                // is set before startActivity runs.
                MusicListActivity.dataBean = list.get(position);
                Intent intent = new Intent(getContext(), MusicListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Replaces the contents of list with the groups found under data.info.data in the JSON at
     * path. The list object itself stays the same, so the adapter keeps its reference, but nothing
     * here notifies it. A call made after the adapter exists must be followed by
     * notifyDataSetChanged for the screen to update. None of the nested getters are null-checked,
     * so the file must contain every level.
     */
    public void dealListFile(String path){
        list.clear();
        YinYueBean yinyueBean;
        Gson gson = new Gson();
        String jsonInfo = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), path);
        yinyueBean = gson.fromJson(jsonInfo, YinYueBean.class);
        list.addAll(yinyueBean.getData().getInfo().getData());
    }
}
