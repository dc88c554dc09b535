// Stand-in for the Facebook Audience Network SDK's AdError: the error a failed load reports.
package com.facebook.ads;

/**
 * Unlike the SDK's AdError, this stub carries no error code or message.
 */
public class AdError {

    /**
     * The only error this stand-in gives: the service has no ad to fill the request.
     */
    public static final AdError NO_FILL = new AdError();
}
