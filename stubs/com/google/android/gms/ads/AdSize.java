// Stand-in for Google Mobile Ads' banner size (com.google.android.gms.ads.AdSize).
package com.google.android.gms.ads;

/**
 * Holds BANNER's 320 by 50 size, which toString prints as width x height.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width_;
    private final int height_;

    private AdSize(int width, int height) {
        width_ = width;
        height_ = height;
    }

    @Override
    public String toString() {
        return width_ + "x" + height_;
    }
}
