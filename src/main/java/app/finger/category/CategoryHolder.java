/*
 * Abstract base that wraps one CategoryPojo; EffectCategoryAdapter picks each page by subclass.
 */
package app.finger.category;

import com.nb.finger.magic.ui.finger.pojo.CategoryPojo;

public abstract class CategoryHolder {

    public CategoryPojo category;

    public CategoryHolder(CategoryPojo category) {
        this.category = category;
    }

}
