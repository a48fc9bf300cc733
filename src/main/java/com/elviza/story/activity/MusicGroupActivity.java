/*
 * Lists music groups for one category picked by the int extra "from", 0 to 7. Each value maps to a
 * JSON source path and a title. dealListFile parses the JSON with Gson into YinYueBean and copies
 * the nested group list into a field that backs a BaseQuickAdapter. Tapping a group passes it on
 * through the static MusicListActivity.dataBean and opens MusicListActivity.
 */
package com.elviza.story.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.SimulateNetAPI;
import com.galtefen.basemoudle.util.Titlebar;
import com.google.gson.Gson;
import com.elviza.story.R;
import com.elviza.story.bean.YinYueBean;

import java.util.ArrayList;
import java.util.List;

public class MusicGroupActivity extends FragmentActivity {

    View back_btn;
    TextView tvTitle;
    RecyclerView rc_view;

    /**
     * The adapter is built over this same list object, so it must be filled before the adapter is
     * created.
     */
    List<YinYueBean.DataBean.InfoBean.DataBean1> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_group);
        Titlebar.initTitleBar(this);
        back_btn = findViewById(R.id.back_btn);
        tvTitle = findViewById(R.id.title);
        rc_view = findViewById(R.id.rc_view);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra defaults to 0, the first category; any value outside 0 to 7 loads
        // nothing, leaving the list empty and the title unchanged.
        int position = getIntent().getIntExtra("from", 0);
        switch (position) {
            case 0:
                dealListFile("yinyue/tuijian.json");
                tvTitle.setText("推荐");
                break;
            case 1:
                dealListFile("yinyue/baizhaoyin.json");
                tvTitle.setText("白噪音");
                break;
            case 2:
                dealListFile("yinyue/qingyinyue.json");
                tvTitle.setText("轻音乐");
                break;
            case 3:
                dealListFile("yinyue/erge.json");
                tvTitle.setText("儿歌");
                break;
            case 4:
                dealListFile("yinyue/tongyao.json");
                tvTitle.setText("童谣");
                break;
            case 5:
                dealListFile("yinyue/hongshu.json");
                tvTitle.setText("哄睡");
                break;
            case 6:
                dealListFile("yinyue/taijiao.json");
                tvTitle.setText("胎教");
                break;
            case 7:
                dealListFile("yinyue/mingxiang.json");
                tvTitle.setText("冥想");
                break;
            default:
                break;
        }
        BaseQuickAdapter adapter = new BaseQuickAdapter<YinYueBean.DataBean.InfoBean.DataBean1, BaseViewHolder>(R.layout.item_yinyue_group, list) {
            @Override
            protected void convert(BaseViewHolder helper, YinYueBean.DataBean.InfoBean.DataBean1 item) {
                // Each row shows the group name, its content text, the audio count followed by a
                // fixed suffix, and a rounded cover image.
                helper.setText(R.id.tv_title, item.getName());
                helper.setText(R.id.tv_title1, item.getContent());
                helper.setText(R.id.tv_num, item.getCount() + "个音频");
                GlideUtils.loadRadioImageView(MusicGroupActivity.this, item.getImage(), helper.getView(R.id.iv_image));
            }
        };
        rc_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Static handoff that must be set before startActivity, because MusicListActivity
                // reads the chosen group from it and receives no extras.
                MusicListActivity.dataBean = list.get(position);
                Intent intent = new Intent(MusicGroupActivity.this, MusicListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Clears first, so a second call replaces the list instead of appending to it, and then copies
     * the groups from data.info.data of the parsed bean.
     */
    public void dealListFile(String networkPath) {
        list.clear();
        Gson gson = new Gson();
        String content = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), networkPath);
        YinYueBean yinYueBean = gson.fromJson(content, YinYueBean.class);
        list.addAll(yinYueBean.getData().getInfo().getData());
    }
}
