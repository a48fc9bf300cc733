/*
 * Builds a featured page with a banner carousel on top and a list below. Both are filled from JSON
 * files bundled under dh_item, which Gson parses into StroyMoreBean lists. bindView must run
 * before onLazyLoad, because onLazyLoad uses the banner and rc_view fields it sets. Tapping a
 * banner page or a list item is handled by the adapters, which both open MoreStoryListActivity.
 */
package com.elviza.story.fragment.morefragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.util.SimulateNetAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elviza.story.R;
import com.elviza.story.bean.StroyMoreBean;
import com.elviza.story.fragment.morefragment.adapter.ImageTitleAdapter;
import com.elviza.story.fragment.morefragment.adapter.JingXuanAdapter;
import com.youth.banner.Banner;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class JingXuanFragment extends BaseFragment {

    Banner banner;
    RecyclerView rc_view;

    @Override
    protected void bindView(View parentView) {
        banner = parentView.findViewById(R.id.banner);
        rc_view = parentView.findViewById(R.id.rc_view);
    }

    @Override
    protected void onLazyLoad() {

        // The banner gets this fragment as a lifecycle observer, so its carousel follows the
        // fragment's lifecycle. Its pages come from main_banner.json.
        banner.setAdapter(new ImageTitleAdapter(getActivity(),dealBannerFile()))
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getContext()));
        banner.setIndicatorGravity(1);
        // The margins are left 0, top 0, right the library's default indicator margin, and bottom
        // 2dp converted to pixels.
        banner.setIndicatorMargins(new IndicatorConfig.Margins(0,0, BannerConfig.INDICATOR_MARGIN, (int) BannerUtils.dp2px(2)));

        rc_view.setAdapter(new JingXuanAdapter(getActivity(),dealPageContentDataFile()));

    }

    @Override
    public void initParmers(Bundle arguments) {

    }
    /**
     * 处理banner的数据
     */
    public List<StroyMoreBean> dealBannerFile() {
        List<StroyMoreBean> moreBeanList = new ArrayList<>();
        moreBeanList.clear();
        // The empty list made above is replaced by the list Gson builds from this JSON, and that
        // is the list returned. Gson returns null for a null or empty JSON string.
        String json = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), "dh_item/main_banner.json");
        moreBeanList = new Gson().fromJson(json,new TypeToken<List<StroyMoreBean>>(){}.getType());
        return moreBeanList;
    }
    /**
     * 处理精选页面content的数据
     */
    public List<StroyMoreBean> dealPageContentDataFile() {
        List<StroyMoreBean> moreBeanList = new ArrayList<>();
        moreBeanList.clear();
        // This works the same way as dealBannerFile but reads main_content.json, which feeds the
        // list below the banner.
        String json = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), "dh_item/main_content.json");
        moreBeanList = new Gson().fromJson(json,new TypeToken<List<StroyMoreBean>>(){}.getType());
        return moreBeanList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_first;
    }
}
