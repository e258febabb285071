/*
 * Tab for one effect category that shows the category's on or off icon and reports selection
 * changes, with its position, to a listener. Clicking selects the tab. setCategory re-applies the
 * current state, so the icon matches once a category arrives. Only recommend and online category
 * types get icons; other types leave the image as it was.
 */
package magic.effect.view.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import magic.effect.category.RecommendCategoryPojo;

import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.finger.online.OnlineCategoryPojo;
import com.nb.finger.magic.ui.finger.pojo.CategoryPojo;
import com.nb.finger.magic.ui.finger.view.EffectItemView;

public class CategoryTabView extends FrameLayout {

    public OnTabSelectListener listener;

    public CategoryPojo category;

    public EffectItemView itemView;

    public int position;

    public CategoryTabView(Context context) {
        super(context);

        setClickable(true);
        // Inflates the tab layout into this frame and keeps the image view that shows the category
        // icon.
        itemView = (EffectItemView) LayoutInflater.from(context).inflate(R.layout.finger_effect_tab, this).findViewById(R.id.finger_effect_tab_riv);
    }

    @Override
    public boolean performClick() {
        // Selection is set before the superclass handles the click, so the listener hears
        // onTabSelected even when the tab was already selected.
        setSelected(true);
        return super.performClick();
    }

    public void setCategory(CategoryPojo category) {
        this.category = category;
        // Re-applying the current state also notifies the listener again.
        setSelected(isSelected());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Every call notifies the listener, even when the selection state did not change.
        if (selected) {
            if (null != category && category instanceof RecommendCategoryPojo)
                itemView.setImageUrl(category.imageOn);
            if (null != category && category instanceof OnlineCategoryPojo)
                itemView.setImageUrl(category.imageOn);
            if (null != listener) listener.onTabSelected(this, position);
        } else {
            if (null != category && category instanceof RecommendCategoryPojo)
                itemView.setImageUrl(category.imageOff);
            if (null != category && category instanceof OnlineCategoryPojo)
                itemView.setImageUrl(category.imageOff);
            if (null != listener) listener.onTabUnselected(this, position);
        }
    }

    public interface OnTabSelectListener {

        void onTabSelected(CategoryTabView tabView, int position);

        void onTabUnselected(CategoryTabView tabView, int position);

    }

}
