package com.huawei.PEPlayerInterface;

/**
 * Last error of a player: code is a PEErrorCode value, spec the code's detail (an HTTP status, a
 * seek failure reason...). The engine fills one in for its error event.
 */
public class PEError {

    public int code;
    /**
     * Needed to map the codes whose player code is 0 in PEErrorCode.
     */
    public int spec;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSpec() {
        return spec;
    }

    public void setSpec(int spec) {
        this.spec = spec;
    }

    @Override
    public String toString() {
        return "PEError code:" + code + " spec:" + spec;
    }
}
