/*
 * Accumulates byte chunks into one growable array, writing each chunk at the current count;
 * toByteArray then returns a copy trimmed to exactly the bytes written.
 */
package com.huawei.hianalytics.util;

public final class ByteBuilder {
    private byte[] buffer = null;

    private int capacity = 1024;

    public int count = 0;

    public ByteBuilder() {
        this.buffer = new byte[this.capacity];
    }

    public ByteBuilder(int capacity) {
        this.capacity = capacity;
        this.buffer = new byte[this.capacity];
    }

    public final void append(byte[] b, int len) {
        if (len > 0) {
            if (this.buffer.length - this.count >= len) {
                System.arraycopy(b, 0, this.buffer, this.count, len);
            } else {
                // Grows to twice the old length plus the chunk: length 1024, count 1000 and len
                // 100 give a 2248-byte array.
                byte[] temp = new byte[(this.buffer.length + len) << 1];
                System.arraycopy(this.buffer, 0, temp, 0, this.count);
                System.arraycopy(b, 0, temp, this.count, len);
                this.buffer = temp;
            }
            this.count += len;
        }
    }

    public final byte[] toByteArray() {
        byte[] result = null;
        if (this.count <= 0) {
            result = new byte[0];
        } else {
            result = new byte[this.count];
            System.arraycopy(this.buffer, 0, result, 0, this.count);
        }
        return result;
    }
}
