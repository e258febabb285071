/*
 * Width w and height h, both 0 until set.
 */
package com.beldalin.ad.view;

/** The size that a caller asks for an express ad, in dp. */
public class AdSize {
    public float w;
    public float h;
}
