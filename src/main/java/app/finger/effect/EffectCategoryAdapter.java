/*
 * Feeds a ViewPager2 with one page per CategoryHolder and keeps a matching row of CategoryTabView
 * tabs in a ZTabLayout. addCategory appends to the list, refreshes the pager and adds a tab whose
 * position equals its index in categories, as long as tabs are only added through this method.
 * createFragment then builds an EffectCategoryOnlineFragment chosen by the holder's runtime type.
 */
package app.finger.effect;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.finger.category.CategoryHolder;
import effect.list.OnlineCategoryAdapter;
import magic.effect.category.RecommendCategory;
import magic.effect.view.tab.CategoryTabView;

import com.nb.finger.magic.ui.finger.online.EffectCategoryOnlineFragment;
import com.nb.finger.magic.ui.finger.view.tablayout.ZTabLayout;

import java.util.ArrayList;
import java.util.List;

public class EffectCategoryAdapter extends FragmentStateAdapter {

    public final List<CategoryHolder> categories = new ArrayList<>();
    public ZTabLayout tabLayout;

    public EffectCategoryAdapter(@NonNull Fragment fragment, ZTabLayout tabLayout) {
        super(fragment);
        this.tabLayout = tabLayout;
    }

    /**
     * notifyDataSetChanged runs before the tab is built, so the pager already counts the new page
     * by the time its tab appears.
     */
    public void addCategory(CategoryHolder e) {
        categories.add(e);
        notifyDataSetChanged();
        CategoryTabView tabView = new CategoryTabView(tabLayout.getContext());
        tabView.setCategory(e.category);
        // 第一个标签默认选中
        if (tabLayout.tabContainer.getChildCount() == 0) {
            tabView.setLayoutParams(new RelativeLayout.LayoutParams(tabLayout.dp2px(76.0F), tabLayout.dp2px(46.0F)));
            tabLayout.selectedTab = tabView;
            tabView.setSelected(true);
        } else {
            tabView.setLayoutParams(new RelativeLayout.LayoutParams(tabLayout.dp2px(76.0F), tabLayout.dp2px(46.0F)));
        }
        // The child count is read before addView, so tabs get positions 0, 1, 2 in insertion
        // order, matching their page positions.
        tabView.setPosition(tabLayout.tabContainer.getChildCount());
        tabView.setOnTabSelectListener(tabLayout);
        tabLayout.tabContainer.addView(tabView);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        CategoryHolder currCategory = categories.get(position);
        // The recommend holder gets a fixed key and URL pair; an OnlineCategoryAdapter holder gets
        // its category key plus a list URL built from that key.
        if(currCategory instanceof RecommendCategory) {
            return EffectCategoryOnlineFragment.newInstance("recommend", "url_recommend_default");
        } else if(currCategory instanceof OnlineCategoryAdapter) {
            String listUrl = "https://contents.jalmelio.com/json.php?do=Resource.TouchEffects.GetList&category=" + currCategory.category.key;
            return EffectCategoryOnlineFragment.newInstance(currCategory.category.key, listUrl);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

}
