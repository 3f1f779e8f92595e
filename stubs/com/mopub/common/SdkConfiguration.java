// Stand-in for MoPub's SDK configuration (com.mopub.common.SdkConfiguration): it holds what its
// Builder was given.
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.HashMap;
import java.util.Map;

public class SdkConfiguration {
    private final String adUnitId_;
    private final MoPubLog.LogLevel logLevel_;
    private final Map<String, Map<String, String>> mediatedNetworkConfigurations_;

    private SdkConfiguration(Builder builder) {
        adUnitId_ = builder.adUnitId_;
        logLevel_ = builder.logLevel_;
        mediatedNetworkConfigurations_ = builder.mediatedNetworkConfigurations_;
    }

    @Override
    public String toString() {
        return "SdkConfiguration{adUnitId=" + adUnitId_ + ", logLevel=" + logLevel_
                + ", mediatedNetworkConfigurations=" + mediatedNetworkConfigurations_ + "}";
    }

    public static class Builder {
        private final String adUnitId_;
        private MoPubLog.LogLevel logLevel_ = null;
        private final Map<String, Map<String, String>> mediatedNetworkConfigurations_ = new HashMap<>();

        public Builder(String adUnitId) {
            adUnitId_ = adUnitId;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            logLevel_ = logLevel;
            return this;
        }

        public Builder withMediatedNetworkConfiguration(String adapterConfigurationClass, Map<String, String> configuration) {
            mediatedNetworkConfigurations_.put(adapterConfigurationClass, configuration);
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
