/*
 * Stand-in for 4399's anti-addiction SDK, which no registry serves: only the members that
 * HYKBDeAddicted calls. No real-name or play-time check is made; init answers its listener.
 */
package com.m3839.union.fcm;

public interface UnionFcmListener {
    void onFcm(int code, String msg);
}
