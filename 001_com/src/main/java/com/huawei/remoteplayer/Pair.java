/*
 * An immutable pair of public final fields with no equals or hashCode, so pairs compare only by
 * identity.
 */
package com.huawei.remoteplayer;

/**
 * Two values travelling together.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "Pair{" + first + ", " + second + "}";
    }
}
