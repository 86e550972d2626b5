/*
 * Callback with one method that hands back one string message.
 */
package com.pelmevia.sdk.callOtherApp;

public interface CheckAppCallBack {
    void callBack(String msg);
}
