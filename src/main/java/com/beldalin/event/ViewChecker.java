/*
 * Implementations judge one view at a time, and toJson needs a Context to build its text.
 */
package com.beldalin.event;

import android.content.Context;
import android.view.View;

/** Judges whether an ad view is shown enough to count, and describes it for the stat request. */
public interface ViewChecker {
    boolean isViewQualified(View view);

    String toJson(Context context);
}
