// Stand-in for Google Mobile Ads' reward (com.google.android.gms.ads.reward.RewardItem).
package com.google.android.gms.ads.reward;

/**
 * Holds a type and amount; in the SDK, RewardItem is an interface.
 */
public class RewardItem {
    private final String type_;
    private final int amount_;

    public RewardItem(String type, int amount) {
        type_ = type;
        amount_ = amount;
    }

    @Override
    public String toString() {
        return amount_ + " " + type_;
    }
}
