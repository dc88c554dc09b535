// Stand-in for Google Mobile Ads' AdRequest and its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * The code a failed load reports when the service has no ad to give.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            // The device ID is dropped here, unlike the library's builder, which records it.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
