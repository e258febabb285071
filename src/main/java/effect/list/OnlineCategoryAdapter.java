/*
 * Wraps an OnlineCategoryPojo in a CategoryHolder, adding nothing to the superclass.
 */
package effect.list;

import app.finger.category.CategoryHolder;

import com.nb.finger.magic.ui.finger.online.OnlineCategoryPojo;

public class OnlineCategoryAdapter extends CategoryHolder {
    public OnlineCategoryAdapter(OnlineCategoryPojo category) {
        super(category);
    }


}
