package com.beldalin.ad.view;

/** A splash ad holder. */
public interface BH {
    void setTimeout();

    void destroy();
}
