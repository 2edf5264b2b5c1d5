package com.huawei.PEPlayerInterface;

/**
 * Closed-caption languages of the stream: amount entries of name and the engine's sequence
 * number for each.
 */
public class PECCMulLangs {

    public int amount;
    /**
     * Parallel to seq: name[i] and seq[i] describe the same language.
     */
    public String[] name;
    public int[] seq;

    public int getAmount() {
        return amount;
    }

    public String[] getName() {
        return name;
    }

    public int[] getSeq() {
        return seq;
    }
}
