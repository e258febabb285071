/*
 * Measures how much of a view is on screen and records its size, density, id, a state code and the
 * hidden fraction, which toJson reports. isViewQualified fills these fields and passes when less
 * than half of the area is hidden.
 */
package com.beldalin.event;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.beldalin.operob.o.Olog;

import org.json.JSONObject;

public class ViewAreaChecker implements ViewChecker {


    public final int stateShown = 0;
    public final int statePartial = 3;
    public final int stateHidden = 4;
    /**
     * isViewQualified sets this to 3 when the view is partly clipped, and to 4 when it is null,
     * not VISIBLE, zero-sized or has no visible rect.
     */
    public int state = stateShown;
    public int width;
    public int height;
    public float density;
    public int viewId;
    public float hiddenRatio = 0;

    @Override
    public boolean isViewQualified(View v) {
        if (v == null) {
            state = stateHidden;
            hiddenRatio = 1;
            return isMostlyVisible();
        }
        viewId = v.getId();
        density = v.getContext().getResources().getDisplayMetrics().density;
        width = v.getMeasuredWidth();
        height = v.getMeasuredHeight();
        if (v.getVisibility() != View.VISIBLE) {
            state = stateHidden;
            hiddenRatio = 1;
            return isMostlyVisible();
        }

        // Reset so that a hidden result from an earlier check does not carry over once the view is
        // visible.
        hiddenRatio = 0;

        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        boolean bShowCurrent = false;

        Rect rtVisible = new Rect();
        // Zero-sized views count as fully hidden, which also keeps the area division below from
        // dividing by zero.
        if (width <=0 || height <=0) {
            state = stateHidden;
            hiddenRatio = 1;
            return isMostlyVisible();
        }

        boolean bResult = v.getGlobalVisibleRect(rtVisible);
        boolean vIsHeightEnough = (rtVisible.bottom- rtVisible.top)>=v.getMeasuredHeight();
        boolean vIsWidthEnough = (rtVisible.right-rtVisible.left)>=v.getMeasuredWidth();
        bShowCurrent = bResult && vIsHeightEnough && vIsWidthEnough;
        if(!bShowCurrent){
            state = statePartial;
            if (!bResult) {
                state = stateHidden;
                hiddenRatio = 1;
                return isMostlyVisible();
            }
            // One minus visible area over measured area; for example, 100x200 visible out of
            // 100x400 measured gives 0.5.
            hiddenRatio = (float) (1.0f - (float) (rtVisible.right - rtVisible.left) * (rtVisible.bottom - rtVisible.top) / (width * height));
        }
        return isMostlyVisible();
    }

    /**
     * Passes only when strictly less than half is hidden, so the 0.5 case above fails.
     */
    public boolean isMostlyVisible() {
        Olog.privateLog("VIEWCHECKER is qualify===>" + hiddenRatio);
        return hiddenRatio < 0.5;
    }

    @Override
    public String toJson(Context context) {
        JSONObject json = new JSONObject();
        // Any JSON error is swallowed, leaving whatever keys were already added.
        try {
            json.put("w", width);
            json.put("h", height);
            json.put("d", density);
            json.put("t", state);
            json.put("id", viewId);
            json.put("c", hiddenRatio);
        } catch (Exception e) {
        }
        return json.toString();
    }
}
