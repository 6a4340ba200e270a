// Stand-in for the OPPO ad SDK's init parameters: the debug flag.
package com.heytap.msp.mobad.api;

public class InitParams {
    public final boolean isDebug;

    private InitParams(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public static class Builder {
        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitParams build() {
            return new InitParams(debug);
        }
    }
}
