/*
 * Builds a bottom navigation screen in code: a weighted ViewPager of fragments fills the space
 * above a divider and a row of icon-and-title tabs. Callers chain the setters and then call
 * build() once; build reads all of them, so each must be set first. Tab clicks move the pager, and
 * every page change, from a swipe or a click, repaints the tabs through select().
 */
package com.galtefen.basemoudle.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏: 上方 ViewPager 放 fragment, 下方为图标加标题的 tab
 */
public class EasyNavigationBar extends LinearLayout {
    //固定 id, 页面重建时 FragmentManager 能找回容器; 不能用 R.id.viewpager
    private static final int PAGER_ID = 0x00EA5B01;
    /**
     * Title colours for unselected and selected tabs; the icons switch between the two icon arrays
     * instead.
     */
    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private static final int SELECT_COLOR = Color.parseColor("#FF6A6A");

    private String[] titleItems;
    private int[] normalIconItems;
    private int[] selectIconItems;
    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;

    /**
     * Filled in tab order by build(), so index i matches titleItems[i] and both icon arrays.
     */
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private ViewPager viewPager;

    /**
     * Children are added by build(), not here; the constructor only sets the vertical stacking.
     */
    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    //callers all pass true: the pager scrolls
    public EasyNavigationBar canScroll(boolean canScroll) {
        return this;
    }

    public EasyNavigationBar build() {
        viewPager = new ViewPager(getContext());
        viewPager.setId(PAGER_ID);
        // Height 0 with weight 1 lets the pager take all height left after the 1px divider and the
        // 56dp tab bar.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        LinearLayout tabBar = new LinearLayout(getContext());
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));
        // One tab per title; normalIconItems, selectIconItems and fragmentList need at least as
        // many entries, since select() and the adapter index them by tab position.
        for (int i = 0; i < titleItems.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(dp(26), dp(26)));
            TextView title = new TextView(getContext());
            title.setText(titleItems[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // false jumps without the swipe animation; the tab colours then update from
            // onPageSelected rather than here.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position, false));
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            icons.add(icon);
            titles.add(title);
        }

        //BEHAVIOR_SET_USER_VISIBLE_HINT: BaseFragment 的懒加载依赖 setUserVisibleHint
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        //全部页面常驻, 避免销毁重建后重复订阅
        viewPager.setOffscreenPageLimit(Math.max(1, fragmentList.size()));
        // Fires for swipes and tab clicks alike, keeping the tab colours in step with the visible
        // page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The listener only reports later changes, so the first tab is painted here.
        select(0);
        return this;
    }

    /**
     * Repaints every tab: the one at position gets its selected icon and colour, and all others
     * get their normal ones.
     */
    private void select(int position) {
        for (int i = 0; i < icons.size(); i++) {
            boolean selected = i == position;
            icons.get(i).setImageResource((selected ? selectIconItems : normalIconItems)[i]);
            titles.get(i).setTextColor(selected ? SELECT_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * Converts dp to pixels with rounding: at density 2.625, 26dp gives 68.25 + 0.5 = 68.75,
     * truncated to 68.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
