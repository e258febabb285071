package com.beldalin.ad.view;

import android.content.Context;

/** An ad item that a task hands back; it frees what it holds in destroy. */
public interface B {
    void destroy(Context context);
}
