/*
 * Immutable pair of width and height; both fields are final and set once in the constructor.
 */
package com.teltavik.account.inner.ui;

/**
 * Width and height in pixels, or LayoutParams constants.
 */
public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
