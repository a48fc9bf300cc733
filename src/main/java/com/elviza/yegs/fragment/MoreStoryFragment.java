/*
 * Hosts a seven-tab pager of story categories: a featured tab followed by six OtherStoryFragment
 * pages, each built with a category number. onLazyLoad builds the fragment list, attaches
 * MyPagerAdapter over the child fragment manager and binds the SlidingTabLayout to the pager. Tab
 * i is labelled mTitles[i] and shows mFragments[i].
 */
package com.elviza.yegs.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.util.LOG;
import com.flyco.tablayout.SlidingTabLayout;
import com.elviza.yegs.R;
import com.elviza.yegs.fragment.morefragment.JingXuanFragment;
import com.elviza.yegs.fragment.morefragment.OtherStoryFragment;

import java.util.ArrayList;
import java.util.List;

public class MoreStoryFragment extends BaseFragment {
    /**
     * Must keep the same order and count as mFragments, since the tab layout labels page i with
     * mTitles[i].
     */
    String[] mTitles = {"精彩推荐", "文学名著", "民间传说", "智慧启蒙", "童话经典", "节日习俗", "奇幻冒险"};
    private List<Fragment> mFragments = new ArrayList<>();  //用于存放Fragment的集合

    SlidingTabLayout tabLayout;
    ViewPager viewpager;

    @Override
    public void initParmers(Bundle arguments) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fagment_more_story;
    }

    @Override
    protected void bindView(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        viewpager = view.findViewById(R.id.viewpager);
    }

    @Override
    protected void onLazyLoad() {
        initFragment();
        // The child fragment manager scopes the pages to this fragment rather than to the
        // activity.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setViewPager(viewpager, mTitles);
        viewpager.setCurrentItem(0);
    }

    //初始化fragment
    private void initFragment() {
        // Clearing first keeps the list at seven entries if onLazyLoad runs again.
        mFragments.clear();
        JingXuanFragment jingXuanFragment = new JingXuanFragment();
        // Each page gets the number passed to newInstance; the order of the add calls below fixes
        // which tab shows it.
        OtherStoryFragment mWenHunFragment = OtherStoryFragment.newInstance(1);
        OtherStoryFragment mMinJianFragment = OtherStoryFragment.newInstance(3);
        OtherStoryFragment mQiMengFragment = OtherStoryFragment.newInstance(4);
        OtherStoryFragment mTongHuaFragment = OtherStoryFragment.newInstance(5);
        OtherStoryFragment mJieRiFragment = OtherStoryFragment.newInstance(6);
        OtherStoryFragment mMaoXianFragment = OtherStoryFragment.newInstance(7);
        mFragments.add(jingXuanFragment);
        mFragments.add(mWenHunFragment);
        mFragments.add(mMinJianFragment);
        mFragments.add(mQiMengFragment);
        mFragments.add(mTongHuaFragment);
        mFragments.add(mJieRiFragment);
        mFragments.add(mMaoXianFragment);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from mFragments, not mTitles.
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>>   mTitles " + mTitles.length);
            LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>>   position " + position);
            LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>>   mFragments " + mFragments.size());
            // FragmentPagerAdapter calls this only for a page the manager does not already hold;
            // it returns the prebuilt instance rather than creating a new one.
            return mFragments.get(position);
        }
    }
}
