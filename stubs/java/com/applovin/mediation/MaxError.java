/* Stand-in for the AppLovin MAX SDK: the served one gets no SDK key here and only its own fixed hosts, so its units never answer (README); only the members the ad library calls. */
package com.applovin.mediation;

public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
