package com.beldalin.task;

import android.content.Context;

import com.beldalin.ad.view.BE;
import com.beldalin.ad.view.FE;

public abstract class BTT extends BT {

    public BE entity;

    public BTT(Context context, TL listener) {
        super(context, listener);

    }
    /**
     * obj must be a BE, otherwise the cast throws. Data, flags and error are reset, and a fresh FE
     * is built from entity.p.
     */
    @Override
    public void loadData(Object obj) {
        ds.clear();
        ifd = false;
        icd = false;
        entity = (BE) obj;
        ce = null;
        fe = new FE(null, entity.p, "");
    }

    @Override
    public void closeTask() {
        super.closeTask();
    }
}
