/*
 * Holds a ByteSeq value, created empty or filled from another Bytes through copy.
 */
package com.cyratro.infrastructure;

public class Bytes {
    public ByteSeq value;

    public Bytes() {
        this.value = new ByteSeq();
    }

    public Bytes(Bytes src) {
        // Runs first so value exists before copy writes into it.
        this();
        this.copy(src);
    }

    public Object copy(Object src) {
        // A non-Bytes argument throws ClassCastException.
        Bytes typedSrc = (Bytes) src;
        this.value.copy(typedSrc.value);
        return this;
    }
}
