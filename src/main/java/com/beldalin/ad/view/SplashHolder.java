/*
 * A splash ad exposes only its timeout setup and its release.
 */
package com.beldalin.ad.view;

/** A splash ad holder. */
public interface SplashHolder {
    void setTimeout();

    void destroy();
}
