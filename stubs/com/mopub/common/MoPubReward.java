// Stand-in for MoPub's reward (com.mopub.common.MoPubReward) that a completed rewarded video gives.
package com.mopub.common;

public class MoPubReward {
    private final String label_;
    private final int amount_;

    public MoPubReward(String label, int amount) {
        label_ = label;
        amount_ = amount;
    }

    @Override
    public String toString() {
        return amount_ + " " + label_;
    }
}
