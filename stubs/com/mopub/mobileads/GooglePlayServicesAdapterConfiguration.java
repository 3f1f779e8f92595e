// Stand-in for MoPub's Google Play Services adapter configuration
// (com.mopub.mobileads.GooglePlayServicesAdapterConfiguration): only its class name is used.
package com.mopub.mobileads;

public class GooglePlayServicesAdapterConfiguration {
}
