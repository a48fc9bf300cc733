/*
 * Builds one of eight topic screens, chosen by the integer "from" extra. Each choice sets a fixed
 * title and a bundled JSON file, which is read through SimulateNetAPI and parsed by Gson into a
 * list of group entries. Each entry shows its name, content, count and image. Tapping an entry
 * stores it in the static StudyListActivity.dataBean before starting StudyListActivity, which
 * reads that field in its own onCreate. The JSON is loaded before the adapter is created, so the
 * first layout already has the data without a notify call.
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
import com.elviza.story.bean.GuShiGroupBean;

import java.util.ArrayList;
import java.util.List;

public class StudyGroupActivity extends FragmentActivity {

    RecyclerView rc_view;
    View back_btn;
    TextView tvTitle;
    /**
     * Backing list for the adapter; dealListFile fills it before the adapter is built.
     */
    List<GuShiGroupBean.DataDTO.InfoDTO.DataDTO1> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_group);
        Titlebar.initTitleBar(this);
        back_btn = findViewById(R.id.back_btn);
        rc_view = findViewById(R.id.rc_view);
        tvTitle = findViewById(R.id.title);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra defaults to 0, the first case. A value outside 0 to 7 matches no case,
        // so the list stays empty and the title keeps the layout's own text.
        int from = getIntent().getIntExtra("from", 0);
        switch (from) {
            case 0:
                //识拼音
                dealListFile("gushixuexi/shipingyin.json");
                tvTitle.setText("识拼音");
                break;
            case 1:
                //好习惯
                dealListFile("gushixuexi/haoxiguan.json");
                tvTitle.setText("好习惯");
                break;
            case 2:
                //学汉字
                dealListFile("gushixuexi/xuehanzi.json");
                tvTitle.setText("学汉字");
                break;
            case 3:
                //读百科
                dealListFile("gushixuexi/dubaike.json");
                tvTitle.setText("读百科");
                break;
            case 4:
                //安全屋
                dealListFile("gushixuexi/anquanwu.json");
                tvTitle.setText("安全屋");
                break;
            case 5:
                //赏诗词
                dealListFile("gushixuexi/shangshici.json");
                tvTitle.setText("赏诗词");
                break;
            case 6:
                //三字经
                dealListFile("gushixuexi/sanzijin.json");
                tvTitle.setText("三字经");
                break;
            case 7:
                //讲礼仪
                dealListFile("gushixuexi/jiangliyi.json");
                tvTitle.setText("讲礼仪");
                break;
        }
        //显示列表  点击跳转到  学习列表页面
        BaseQuickAdapter adapter = new BaseQuickAdapter<GuShiGroupBean.DataDTO.InfoDTO.DataDTO1, BaseViewHolder>(R.layout.item_yinyue_group, list) {
            @Override
            protected void convert(BaseViewHolder helper, GuShiGroupBean.DataDTO.InfoDTO.DataDTO1 item) {
                helper.setText(R.id.tv_title, item.name);
                helper.setText(R.id.tv_title1, item.content);
                // The count has a fixed suffix appended, for example count 12 shows "12个视频".
                helper.setText(R.id.tv_num, item.count + "个视频");
                GlideUtils.loadRadioImageView(StudyGroupActivity.this, item.image, helper.getView(R.id.iv_image));
            }
        };
        rc_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The entry is handed over through a static field instead of the intent. It must
                // be set before startActivity, because StudyListActivity dereferences it at once
                // in onCreate.
                StudyListActivity.dataBean = list.get(position);
                Intent intent = new Intent(StudyGroupActivity.this, StudyListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Clears first, so calling this again replaces the entries rather than adding to them. The
     * parsed entries come from data.info.data in the JSON, and their order is the row order on
     * screen.
     */
    public void dealListFile(String fileName) {
        list.clear();
        String originalFundData = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), fileName);
        Gson gson = new Gson();
        GuShiGroupBean guShiGroupBean = gson.fromJson(originalFundData, GuShiGroupBean.class);
        list.addAll(guShiGroupBean.data.info.data);
    }
}
