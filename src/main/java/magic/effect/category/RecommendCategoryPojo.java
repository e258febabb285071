/*
 * Builds the fixed, built-in "recommend" category model that is shown as a tab. It has a localized
 * title, the key "default", and two icon URIs for the selected and unselected states. The icons
 * point at bundled drawables rather than network images, so the tab view can load them through the
 * same URL setter it uses for online categories.
 */
package magic.effect.category;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.finger.pojo.CategoryPojo;

public class RecommendCategoryPojo extends CategoryPojo {

    public RecommendCategoryPojo(Context context) {
        this.name = context.getString(R.string.finger_effect_tab_recommend);
        // The same string appears as the category=default query in the first list URL that
        // EffectDataLoadTask seeds.
        this.key = "default";
        this.imageOn = Uri.parse(new StringBuilder()
                .append(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .append("://")
                .append(context.getResources().getResourcePackageName(R.drawable.finger_effect_tab_recommend_selected))
                .append("/")
                .append(context.getResources().getResourceTypeName(R.drawable.finger_effect_tab_recommend_selected))
                .append("/")
                .append(context.getResources().getResourceEntryName(R.drawable.finger_effect_tab_recommend_selected))
                .toString()).toString();
        this.imageOff = Uri.parse(new StringBuilder()
                .append(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .append("://")
                .append(context.getResources().getResourcePackageName(R.drawable.finger_effect_tab_recommend_normal))
                .append("/")
                .append(context.getResources().getResourceTypeName(R.drawable.finger_effect_tab_recommend_normal))
                .append("/")
                .append(context.getResources().getResourceEntryName(R.drawable.finger_effect_tab_recommend_normal))
                .toString()).toString();
    }

}
