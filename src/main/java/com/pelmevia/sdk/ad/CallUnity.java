/*
 * Receives each ad event string after WHSdk has reacted to it.
 */
package com.pelmevia.sdk.ad;

public interface CallUnity {
    void CallBack(String msg);
}
