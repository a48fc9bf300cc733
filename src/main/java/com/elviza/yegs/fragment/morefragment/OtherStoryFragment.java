/*
 * Shows one category of story albums, chosen by an integer type. newInstance stores the type in
 * the fragment arguments and initParmers reads it back. onLazyLoad maps the type to a JSON file
 * under dh_item/, parses that file into the data field and hands the field to MoreStoryAdapter.
 */
package com.elviza.yegs.fragment.morefragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.util.SimulateNetAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elviza.yegs.R;
import com.elviza.story.bean.StroyMoreBean;
import com.elviza.yegs.fragment.morefragment.adapter.MoreStoryAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OtherStoryFragment extends BaseFragment {
    RecyclerView rc_view;

    int type;

    /**
     * Starts empty, so a type with no matching file leaves the list blank.
     */
    List<StroyMoreBean> data = new ArrayList<>();

    @Override
    protected void bindView(View inflate) {
        rc_view = inflate.findViewById(R.id.rc_view);
    }


    public static OtherStoryFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        OtherStoryFragment fragment = new OtherStoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParmers(Bundle bundle) {
        // getInt returns 0 when the key is absent, and 0 has no case below.
        type = bundle.getInt("type");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other;
    }

    @Override
    protected void onLazyLoad() {
        // Types 1 and 3 to 7 each select a file. Type 2, 0 and any other value skip loading.
        switch (type) {
            case 1:
                dealListFile("gxwh.json");
                break;
            case 3:
                dealListFile("mjcs.json");
                break;
            case 4:
                dealListFile("zhqm.json");
                break;
            case 5:
                dealListFile("thjd.json");
                break;
            case 6:
                dealListFile("jrxs.json");
                break;
            case 7:
                dealListFile("qhmx.json");
                break;
        }
        // The adapter is created after the switch because dealListFile reassigns data rather than
        // filling it, so an adapter built earlier would hold the old empty list.
        rc_view.setAdapter(new MoreStoryAdapter(getActivity(), data));
    }

    /**
     * 获取列表资源
     */
    public List<StroyMoreBean> dealListFile(String name) {
        data.clear();
        Gson gson = new Gson();

        String json = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), "dh_item/" + name);
        Type beanType = new TypeToken<List<StroyMoreBean>>() {
        }.getType();
        // The field now points at Gson's new list, or at null for empty input, so earlier
        // references to the cleared list see none of these items.
        data = gson.fromJson(json, beanType);

        return data;
    }
}
