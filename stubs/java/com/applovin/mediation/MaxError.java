package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's load or display error.
 */
public final class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    /** The waterfall the SDK tried; the stand-in has none. */
    public Object getWaterfall() {
        return null;
    }

    public String getAdLoadFailureInfo() {
        return message;
    }
}
