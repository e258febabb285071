/*
 * Holds an AdSize in t and fills it through chained setters that each return this.
 */
package com.jalmelio.orex.open;

import com.beldalin.ad.view.AdSize;

/**
 * 广告模板尺寸性质类
 */
public class AdSpecs {
    public AdSize t = new AdSize();

    public AdSpecs setHeight(int h) {
        t.h = h;
        return this;
    }

    public AdSpecs setWidth(int w) {
        t.w = w;
        return this;
    }
}
