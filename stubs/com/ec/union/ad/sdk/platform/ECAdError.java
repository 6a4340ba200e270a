// Stand-in for the host SDK's ad error: a code and a message.
package com.ec.union.ad.sdk.platform;

public class ECAdError {
    public static final int UNKNOWN = -1;
    private final int code;
    private final String msg;

    public ECAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ECAdError(String msg) {
        this(UNKNOWN, msg);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ECAdError{code=" + code + ", msg=" + msg + "}";
    }
}
