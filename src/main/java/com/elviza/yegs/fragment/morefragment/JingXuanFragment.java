/*
 * Builds a featured page from two bundled JSON files. When the fragment lazily loads, each file's
 * text is fetched through SimulateNetAPI and parsed with Gson into a list of StroyMoreBean albums.
 * The first list feeds a Banner through ImageTitleAdapter, with a centred circle indicator. The
 * second list feeds the RecyclerView through JingXuanAdapter. onLazyLoad uses the views that
 * bindView stores, so bindView has to run first.
 */
package com.elviza.yegs.fragment.morefragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SimulateNetAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elviza.yegs.R;
import com.elviza.story.bean.StroyMoreBean;
import com.elviza.yegs.fragment.morefragment.adapter.ImageTitleAdapter;
import com.elviza.yegs.fragment.morefragment.adapter.JingXuanAdapter;
import com.youth.banner.Banner;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JingXuanFragment extends BaseFragment {
    RecyclerView rc_view;
    Banner banner;

    @Override
    protected void bindView(View inflate) {
        banner = inflate.findViewById(R.id.banner);
        rc_view = inflate.findViewById(R.id.rc_view);


    }

    @Override
    public void initParmers(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_first;
    }

    @Override
    protected void onLazyLoad() {
        LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>   onLazyLoad  ");
        // The banner is registered against this fragment's lifecycle, and a CircleIndicator is
        // built from the fragment's context.
        banner.setAdapter(new ImageTitleAdapter(getActivity(),dealBannerFile()))
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getContext()));
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        //或者设置指示器边距（当banner模式中有指示器时）
        int topBottom = (int) BannerUtils.dp2px(2);
        // Margins are left, top, right and bottom: 0, 0, the library's default indicator margin,
        // and 2dp converted to pixels for the bottom.
        banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, topBottom));
        rc_view.setAdapter(new JingXuanAdapter(getActivity(),dealPageContentDataFile()));
    }

    /**
     * 获取Banner资源
     */
    public List<StroyMoreBean> dealBannerFile() {
        List<StroyMoreBean> list = new ArrayList<>();
        list.clear();

        Gson gson = new Gson();

        // The path is relative, so the same dh_item folder serves both the banner and the content
        // lists.
        String json = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), "dh_item/main_banner.json");
        // An anonymous TypeToken subclass keeps the generic List<StroyMoreBean> type, which plain
        // List.class would lose to erasure, so Gson can build StroyMoreBean elements.
        Type beanType = new TypeToken<List<StroyMoreBean>>() {
        }.getType();
        // The parsed list replaces the empty one made above, and Gson returns null for empty
        // input.
        list = gson.fromJson(json, beanType);

        return list;
    }

    /**
     * 获取列表内容资源
     */
    public List<StroyMoreBean> dealPageContentDataFile() {
        List<StroyMoreBean> list = new ArrayList<>();
        list.clear();

        Gson gson = new Gson();

        String json = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), "dh_item/main_content.json");
        Type beanType = new TypeToken<List<StroyMoreBean>>() {
        }.getType();
        list = gson.fromJson(json, beanType);

        // Calling size() here requires the content file to hold a JSON array, because a null
        // result from Gson would fail on this line.
        LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>   list  " + list.size());
        return list;
    }
}
