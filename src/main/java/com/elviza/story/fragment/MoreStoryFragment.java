/*
 * Shows a row of seven story tabs over a ViewPager, with one child fragment per tab. bindView
 * finds the two views. onLazyLoad then builds the page list, attaches an adapter backed by that
 * list, and binds the tab strip to the pager with the fixed titles. Titles and pages pair up by
 * index, so the first title labels the first page and so on.
 */
package com.elviza.story.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galtefen.basemoudle.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.elviza.story.R;
import com.elviza.story.fragment.morefragment.JingXuanFragment;
import com.elviza.story.fragment.morefragment.OtherStoryFragment;

import java.util.ArrayList;
import java.util.List;

public class MoreStoryFragment extends BaseFragment {
    SlidingTabLayout tabLayout;
    ViewPager viewpager;
    /**
     * Index i titles page i of mFragments, so any page added or removed needs its title placed at
     * the same position here.
     */
    String[] mTitles = {"经典故事", "文学名著","民间传说", "智慧启蒙", "童话经典", "节日习俗", "奇幻冒险"};
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fagment_more_story;
    }

    @Override
    protected void bindView(View rootView) {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewpager = rootView.findViewById(R.id.viewpager);
    }

    @Override
    protected void onLazyLoad() {
        initFragment();
        // The child fragment manager is used because the pages are nested inside this fragment.
        // FragmentPagerAdapter keeps each page it has created in that manager and calls getItem
        // only for positions it has not yet created.
        viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

        tabLayout.setViewPager(viewpager, mTitles);
        viewpager.setCurrentItem(0);
    }

    private void initFragment() {
        mFragments.clear();
        mFragments.add(new JingXuanFragment());
        mFragments.add(OtherStoryFragment.newInstance(1));
        mFragments.add(OtherStoryFragment.newInstance(3));
        mFragments.add(OtherStoryFragment.newInstance(4));
        mFragments.add(OtherStoryFragment.newInstance(5));
        mFragments.add(OtherStoryFragment.newInstance(6));
        mFragments.add(OtherStoryFragment.newInstance(7));
    }


    private class MyPagerAdapter  extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void initParmers(Bundle bundle) {

    }
}
