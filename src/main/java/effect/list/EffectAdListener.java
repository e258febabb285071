/*
 * Forwards native ad results to an EffectCategoryOnlineFragment. It writes the fragment's adReady
 * and nativeAds fields and then calls the static mergeAdsIntoList with that fragment, so the
 * fields are always set before the merge reads them.
 */
package effect.list;

import com.jalmelio.orex.open.GoldListenerV2;
import com.jalmelio.orex.open.GoldNativeV2;
import com.jalmelio.orex.open.XError;
import com.nb.finger.magic.ui.finger.online.EffectCategoryOnlineFragment;

import java.util.List;

/**
 * Passes native ad load results to the fragment. goldLoaded and loadFail release the parked page;
 * the other callbacks are empty.
 */
public class EffectAdListener implements GoldListenerV2 {

    public EffectAdListener(EffectCategoryOnlineFragment fragment) {
        this.fragment = fragment;
    }

    public final EffectCategoryOnlineFragment fragment;


    @Override
    public void goldLoaded(List<GoldNativeV2> nativeAds) {
        final String msg1="EffectCategoryOnlineFragment--requestRecommendListAd--goldLoaded="+(nativeAds==null?"null":nativeAds.size());
        // A null or empty list changes nothing: adReady keeps its value and no merge happens.
        if(nativeAds!=null && nativeAds.size() >0) {
            fragment.adReady = true;
            fragment.nativeAds = nativeAds;

            EffectCategoryOnlineFragment.mergeAdsIntoList(fragment);
        }

    }

    @Override
    public void onVideoStart(GoldNativeV2 goldNativeV2) {

    }

    @Override
    public void onVideoPause(GoldNativeV2 goldNativeV2) {

    }

    @Override
    public void onVideoComplete(GoldNativeV2 goldNativeV2) {

    }

    @Override
    public void onVideoError(GoldNativeV2 goldNativeV2, XError xError) {

        //error
        final int errorCode = xError.getErrorCode();
        final String message = xError.getErrorMessage();

    }

    @Override
    public void loadFail(XError xError) {
        //error
        final int errorCode = xError.getErrorCode();
        final String message = xError.getErrorMessage();
        // With no ad, the parked page is shown without one.
        fragment.adReady = true;
        // nativeAds is set to null so mergeAdsIntoList gets no ads from this load.
        fragment.nativeAds = null;
        EffectCategoryOnlineFragment.mergeAdsIntoList(fragment);
    }

    @Override
    public void onAdClicked(GoldNativeV2 goldNativeV2) {

    }

    @Override
    public void onAdExposed(GoldNativeV2 goldNativeV2) {

    }
}
