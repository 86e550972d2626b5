package com.pelmevia.sdk.ad;

/**
 * Receives every ad event string that AdHelper produces.
 */
public interface UnityCallListener {
    void callback(String msg);
}
