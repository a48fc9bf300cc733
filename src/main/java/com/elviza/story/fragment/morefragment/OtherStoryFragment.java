/*
 * Shows one category's album list. The category comes from an integer type passed through
 * newInstance. initParmers reads the type back from the arguments. onLazyLoad maps the type to a
 * JSON file under dh_item, parses it into the data field, and then hands data to MoreStoryAdapter.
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
import com.elviza.story.fragment.morefragment.adapter.MoreStoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class OtherStoryFragment extends BaseFragment {



    RecyclerView rc_view;
    int type;
    /**
     * This starts as an empty list, so a type with no matching file still gives the adapter a
     * non-null list.
     */
    List<StroyMoreBean> data = new ArrayList<>();
    @Override
    protected void bindView(View parentView) {
        rc_view = parentView.findViewById(R.id.rc_view);
    }

    /**
     * The type is stored in the fragment's arguments Bundle under "type". initParmers reads it
     * back under the same key.
     */
    public static OtherStoryFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        OtherStoryFragment fragment = new OtherStoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParmers(Bundle arguments) {
        // Bundle.getInt returns 0 when the key is absent, and 0 has no case in onLazyLoad.
        type =  arguments.getInt("type");
    }

    @Override
    protected void onLazyLoad() {
      // Only types 1, 3, 4, 5, 6 and 7 load a file. Any other value, for example 2 or 0, skips the
      // switch, so an empty list is shown.
      switch (type){
          case 1:
              dealListFile("gxwh.json");
              break;
          case 6:
              dealListFile("jrxs.json");
              break;
          case 7:
              dealListFile("qhmx.json");
              break;
          case 5:
              dealListFile("thjd.json");
              break;
          case 4:
              dealListFile("zhqm.json");
              break;
          case 3:
              dealListFile("mjcs.json");
              break;
      }
        rc_view.setAdapter(new MoreStoryAdapter(getActivity(),data));
    }
    public List<StroyMoreBean> dealListFile(String file) {
        data.clear();
        String json = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), "dh_item/"+file);
        data = new Gson().fromJson(json,new TypeToken<List<StroyMoreBean>>(){}.getType());
        return data;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other;
    }
}
