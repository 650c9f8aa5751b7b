// Stand-in for AppLovin MAX (applovin-sdk is not served): an error reported to a MAX listener.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
