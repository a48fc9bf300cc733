/*
 * Builds a learning screen with a fixed menu of eight topics and a list of groups read from a
 * bundled JSON file. initParmers fills the menu entries. onLazyLoad shows them, fills list through
 * dealListFile and shows it in a second adapter. A topic tap opens the study group screen with the
 * tapped index, and a group tap hands the chosen group to the study list screen through a static
 * field.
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
import com.elviza.story.activity.StudyGroupActivity;
import com.elviza.story.activity.StudyListActivity;
import com.elviza.story.bean.GuShiGroupBean;
import com.elviza.story.bean.MusicMenuBean;

import java.util.ArrayList;
import java.util.List;

public class XueXiFragment extends BaseFragment {
    RecyclerView menu_rc_view;
    RecyclerView rc_view;
    /**
     * Filled in initParmers and shared by reference with the menu adapter, so the entries must
     * exist before that adapter draws.
     */
    List<MusicMenuBean> menuBeanList = new ArrayList<>();
    List<GuShiGroupBean.DataDTO.InfoDTO.DataDTO1> list = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xuexi;
    }

    @Override
    protected void bindView(View rootView) {
        menu_rc_view = rootView.findViewById(R.id.menu_rc_view);
        rc_view = rootView.findViewById(R.id.rc_view);
    }

    @Override
    public void initParmers(Bundle bundle) {
        menuBeanList.clear();
        menuBeanList.add(new MusicMenuBean(R.drawable.xuepinyin, "识拼音"));
        menuBeanList.add(new MusicMenuBean(R.drawable.xiguan, "好习惯"));
        menuBeanList.add(new MusicMenuBean(R.drawable.xuehanzi, "学汉字"));
        menuBeanList.add(new MusicMenuBean(R.drawable.dubaike, "读百科"));
        menuBeanList.add(new MusicMenuBean(R.drawable.anquanwu, "安全屋"));
        menuBeanList.add(new MusicMenuBean(R.drawable.shangshici, "赏诗词"));
        menuBeanList.add(new MusicMenuBean(R.drawable.sanzijing, "三字经"));
        menuBeanList.add(new MusicMenuBean(R.drawable.jiangliyi, "讲礼仪"));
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
                Intent intent = new Intent(getContext(), StudyGroupActivity.class);
                // The extra carries the menu index, 0 to 7, in the order the entries were added in
                // initParmers.
                intent.putExtra("from", position);
                startActivity(intent);
            }
        });
        // Runs before groupAdapter is created over list, so the first draw already includes the
        // loaded groups without any notify call.
        dealListFile("gushixuexi/shipingyin.json");
        BaseQuickAdapter<GuShiGroupBean.DataDTO.InfoDTO.DataDTO1, BaseViewHolder> groupAdapter = new BaseQuickAdapter<GuShiGroupBean.DataDTO.InfoDTO.DataDTO1, BaseViewHolder>(R.layout.item_yinyue_group, list) {
            @Override
            protected void convert(BaseViewHolder holder, GuShiGroupBean.DataDTO.InfoDTO.DataDTO1 bean) {
                holder.setText(R.id.tv_title, bean.name);
                holder.setText(R.id.tv_title1, bean.content);
                // A count of 5 reads "5个视频". The row layout is the same one the music group list
                // uses.
                holder.setText(R.id.tv_num, bean.count + "个视频");
                GlideUtils.loadRadioImageView(XueXiFragment.this.getContext(),bean.banner,holder.getView(R.id.iv_image));
            }
        };
        rc_view.setAdapter(groupAdapter);

        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Assigned before startActivity because the group is passed through a static
                // field, not as an intent extra.
                StudyListActivity.dataBean = list.get(position);
                Intent intent = new Intent(getContext(), StudyListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Clears list and refills it from data.info.data of the JSON at path, parsed with Gson into
     * GuShiGroupBean. The same list instance is kept for the adapter, but nothing here notifies
     * it, so any call made after the adapter exists needs notifyDataSetChanged. The nested fields
     * are read without null checks, so every level must be present in the file.
     */
    public void dealListFile(String path){
        list.clear();
        GuShiGroupBean groupBean;
        Gson gson = new Gson();
        String jsonInfo = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), path);
        groupBean = gson.fromJson(jsonInfo, GuShiGroupBean.class);
        list.addAll(groupBean.data.info.data);
    }
}
