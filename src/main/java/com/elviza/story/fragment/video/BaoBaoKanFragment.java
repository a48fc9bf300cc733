/*
 * Hosts a five-tab pager of child story pages, built only when the base fragment triggers its lazy
 * load. onLazyLoad fills the page list, attaches an adapter that serves pages from that list, and
 * then binds the tab strip. The tab strip matches titles to pages by index, so tabNameArr and the
 * list built by initFragment must keep the same length and order.
 */
package com.elviza.story.fragment.video;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galtefen.basemoudle.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.elviza.story.R;
import com.elviza.story.fragment.video.baobaokanchild.OtherFramgment;
import com.elviza.story.fragment.video.baobaokanchild.TongHuaFramgment;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝看
 */
public class BaoBaoKanFragment extends BaseFragment {
    SlidingTabLayout tabLayout;

    ViewPager mViewPager;

    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Tab titles in page order: index 0 labels the TongHuaFramgment page, and indexes 1 to 4 label
     * the OtherFramgment pages.
     */
    String[] tabNameArr = {"童话故事", "经典故事", "经典儿歌", "安全教育", "成语故事"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bao_bao_kan;
    }

    @Override
    protected void bindView(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.viewpager);
    }

    @Override
    protected void onLazyLoad() {
        initFragment();
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // A limit equal to the tab count (5) keeps every page alive once it is created, so
        // switching tabs does not rebuild pages.
        mViewPager.setOffscreenPageLimit(tabNameArr.length);
        tabLayout.setViewPager(mViewPager, tabNameArr);
        mViewPager.setCurrentItem(0);

    }

    @Override
    public void initParmers(Bundle parms) {

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Appends without clearing, and must run before the adapter is set because getCount reads this
     * list's size.
     */
    private void initFragment() {
        mFragments.add(new TongHuaFramgment());
        mFragments.add(OtherFramgment.newInstance(4));
        mFragments.add(OtherFramgment.newInstance(1));

        mFragments.add(OtherFramgment.newInstance(2));
        mFragments.add(OtherFramgment.newInstance(3));
    }

}
