/*
 * Wraps a newly built recommend category model in the shared category holder type.
 */
package magic.effect.category;

import android.content.Context;

import app.finger.category.CategoryHolder;

public class RecommendCategory extends CategoryHolder {

  public RecommendCategory(Context context) {
    super(new RecommendCategoryPojo(context));
  }

}
