/*
 * Shows two audio story pages in a pager under a segmented tab control. The segment control has no
 * pager binding of its own, so onLazyLoad wires two listeners that keep it and the pager in step
 * in both directions, then selects the first page. The page list and mTitles are read by the same
 * index, and both hold two entries.
 */
package com.elviza.story.fragment.video;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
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

public class BaoBaoTingFragment extends BaseFragment {


    SegmentTabLayout mTabLayout;
    ViewPager viewpager;
    /**
     * Read by position in getPageTitle and passed to setTabData, so its order must match the order
     * of the pages added in onLazyLoad.
     */
    String[] mTitles = {"经典故事", "幼儿故事"};
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bao_bao_ting;
    }

    @Override
    protected void bindView(View view) {
        mTabLayout = view.findViewById(R.id.mTabLayout);
        viewpager = view.findViewById(R.id.viewpager);
    }

    @Override
    protected void onLazyLoad() {
        mFragments.add(new BaoBaoTingJingDianFragment());
        mFragments.add(new BaoBaoTingYouErFragment());

        // The adapter uses the child fragment manager, as in BaoBaoKanFragment, so the pages are
        // owned by this fragment and removed along with it.
        viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // Three is more than the two pages, so both pages stay loaded and the state adapter does
        // not tear either down when the user switches.
        viewpager.setOffscreenPageLimit(3);
        mTabLayout.setTabData(mTitles);
        //TabLayout绑定ViewPager
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // This listener covers the tab-to-pager direction, so tapping segment 1 shows page
                // 1.
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //ViewPager切换监听
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This listener covers the pager-to-tab direction, so a swipe to page 1 highlights
                // segment 1 and the two controls stay in agreement.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts on page 0, which matches the segment control's first entry.
        viewpager.setCurrentItem(0);
    }

    @Override
    public void initParmers(Bundle parms) {

    }

    /**
     * getItem returns the prebuilt instances from mFragments instead of creating new pages.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
