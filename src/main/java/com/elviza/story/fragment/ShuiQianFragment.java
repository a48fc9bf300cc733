/*
 * Hosts two child pages behind a segmented tab control and keeps the tabs and the pager in step in
 * both directions. onLazyLoad fills the page list and installs a state-saving pager adapter. It
 * then gives the control its titles and wires two listeners: one moves the pager when a tab is
 * chosen, the other moves the selected tab when the pager changes page.
 */
package com.elviza.story.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galtefen.basemoudle.base.BaseFragment;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elviza.story.R;

import java.util.ArrayList;
import java.util.List;

public class ShuiQianFragment extends BaseFragment {
    SegmentTabLayout mTabLayout;
    ViewPager viewpager;
    /**
     * These titles pair by index with mFragments and also feed getPageTitle, so the array and the
     * page list must keep the same length.
     */
    String[] mTitles = {"睡前音乐", "学习模块"};
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bao_baoshuiqian;
    }

    @Override
    protected void bindView(View rootView) {
        mTabLayout = rootView.findViewById(R.id.mTabLayout);
        viewpager = rootView.findViewById(R.id.viewpager);
    }

    @Override
    protected void onLazyLoad() {
        mFragments.add(new ShuiQianYinYueFragment());
        mFragments.add(new XueXiFragment());
        viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // With only two pages, a limit of 3 keeps both pages alive, so swiping between them does
        // not tear either one down.
        viewpager.setOffscreenPageLimit(3);

        mTabLayout.setTabData(mTitles);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A tab tap moves the pager through onTabSelect above; this listener covers the
                // other direction, moving the tab when the user swipes.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setCurrentItem(0);
    }


    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and keep only their saved state.
     * getItem still hands back the same instance from mFragments for a given position.
     */
    private class MyPagerAdapter  extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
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
