// Stand-in for MoPub's logging settings (com.mopub.common.logging.MoPubLog).
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        INFO
    }
}
