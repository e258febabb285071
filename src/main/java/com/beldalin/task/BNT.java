package com.beldalin.task;

import android.content.Context;

/** A task that loads by type code t; each load starts from a clean state. */
public abstract class BNT extends BT {
    public String t = "";

    public BNT(Context context, TL listener) {
        super(context, listener);
    }

    @Override
    public void loadData(Object placement) {
        ds.clear();
        ifd = false;
        icd = false;
        ce = null;
    }
}
