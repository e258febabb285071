/*
 * Holds CategoryTabViews in one horizontal LinearLayout and keeps them in step with a ViewPager2.
 * Taps arrive in onTabSelected, which swaps selectedTab and moves the pager. Pager callbacks
 * scroll the strip in onPageScrolled and mark the tab in onPageSelected. addTab must be called in
 * page order, because a tab's position is its index in the container. Until setupWithViewPager is
 * called, taps change only the selected tab.
 */
package com.nb.finger.magic.ui.finger.view.tablayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import magic.effect.view.tab.CategoryTabView;

/**
 * A horizontal strip of fixed-size tabs that keeps in step with a ViewPager2 both ways: a tap moves
 * the pager, and paging scrolls the strip.
 */
public class ZTabLayout extends HorizontalScrollView implements CategoryTabView.OnTabSelectListener {
    /**
     * Null until setupWithViewPager; onTabSelected checks for that.
     */
    public ViewPager2 viewPager;
    public LinearLayout tabContainer;
    /**
     * The tab last chosen. It is set when the first tab is added, so after that onTabSelected
     * always has a previous tab to clear.
     */
    public CategoryTabView selectedTab;

    public ZTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);
        //去除滑动边缘渐变
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // This is the single child that holds all tabs, since a HorizontalScrollView takes only
        // one direct child.
        tabContainer = new LinearLayout(context);
        // setWillNotDraw(false) lets the container run its own onDraw, which a LinearLayout skips
        // by default.
        tabContainer.setWillNotDraw(false);
        tabContainer.setGravity(Gravity.CENTER);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(layoutParams);
        addView(tabContainer);

    }

    public CategoryTabView createTab() {
        return new CategoryTabView(getContext());
    }

    public void setupWithViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        // The callback is added beside any others already registered on the pager.
        viewPager.registerOnPageChangeCallback(new PageChangeListener());
    }

    public void addTab(CategoryTabView tab) {
        // The first tab added becomes the selected tab. Every tab is 76 by 46 dp.
        if (tabContainer.getChildCount() == 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp2px(76), dp2px(46));
            tab.setLayoutParams(lp);
            selectedTab = tab;
            selectedTab.setSelected(true);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp2px(76), dp2px(46));
            tab.setLayoutParams(lp);
        }
        // A tab's position is the child count before it is added, so tabs are numbered 0, 1, 2 in
        // order of adding.
        tab.setPosition(tabContainer.getChildCount());
        tab.setOnTabSelectListener(this);
        tabContainer.addView(tab);
    }

    /**
     * pos must be below the tab count; otherwise getChildAt returns null and the call throws.
     */
    public void selectTab(int pos) {
        tabContainer.getChildAt(pos).setSelected(true);
    }

    @Override
    public void onTabSelected(CategoryTabView tab, int position) {
        // Tapping the tab that is already selected changes nothing.
        if (tab == selectedTab) {
            return;
        }

        // The previous tab is cleared before the switch. The pager follows only when one is
        // attached.
        selectedTab.setSelected(false);
        selectedTab = tab;

        if (viewPager!=null){
            // setCurrentItem animates by default, and the page change comes back through
            // onPageScrolled and onPageSelected, which scroll the strip and mark the tab.
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onTabUnselected(CategoryTabView tab, int position) {

    }

    /**
     * This rounds to the nearest pixel; for example, 76dp at density 2 gives 152px.
     */
    public final int dp2px(float dp) {
        Resources r = getContext().getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public class PageChangeListener extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // As ViewPager2 reports them, position is the left page of the visible pair and
            // positionOffset runs from 0 to 1 toward the next page. Every page needs a tab,
            // because currentTab is used without a null check.
            View currentTab = tabContainer.getChildAt(position);
            // The last tab has no next tab, so a width of 0 is used for it.
            View nextTab = position + 1 < tabContainer.getChildCount() ? tabContainer.getChildAt(position + 1) : null;
            int tabNextTabWidth = nextTab != null ? nextTab.getWidth() : 0;
            // This moves the strip's centre from the current tab's centre toward the next one's.
            // With tabs 152px wide, the current one at left 152 and a 400px strip: offset 0 gives
            // 28, 0.5 gives 104, and 1 gives 180.
            int scrollPos = currentTab.getLeft() + (int) (((currentTab.getWidth() + tabNextTabWidth) * positionOffset + currentTab.getWidth() - getWidth()) / 2.0F);
            // smoothScrollTo clamps to the scroll range, so a negative target near the first tabs
            // stays at 0.
            smoothScrollTo(scrollPos, getScrollY());
        }

        @Override
        public void onPageSelected(int position) {
            // A swipe selects the page's tab as a tap would.
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }
}
