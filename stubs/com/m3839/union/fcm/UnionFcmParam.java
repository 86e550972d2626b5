/*
 * Stand-in for 4399's anti-addiction SDK, which no registry serves: only the members that
 * HYKBDeAddicted calls. No real-name or play-time check is made; init answers its listener.
 */
package com.m3839.union.fcm;

public class UnionFcmParam {
    private String gameId;

    public String getGameId() {
        return gameId;
    }

    public static class Builder {
        private final UnionFcmParam param = new UnionFcmParam();

        public Builder setContact(String contact) {
            return this;
        }

        public Builder setGameId(String gameId) {
            param.gameId = gameId;
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public UnionFcmParam build() {
            return param;
        }
    }
}
