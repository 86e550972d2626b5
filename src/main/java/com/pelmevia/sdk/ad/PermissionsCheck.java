/*
 * Holds one constant, NONE, which the tests expect back from WHSdk.onRequestPermissionsResult.
 */
package com.pelmevia.sdk.ad;

public enum PermissionsCheck {
    NONE
}
