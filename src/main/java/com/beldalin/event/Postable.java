/*
 * Anything that can send itself once given an Android context.
 */
package com.beldalin.event;

import android.content.Context;

public interface Postable {
    void post(Context context);

}
