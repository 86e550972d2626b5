/*
 * Declares no methods, so implementing it requires no code.
 */
package com.pelmevia.sdk.ad;

public interface ExitGameCallBack {
}
