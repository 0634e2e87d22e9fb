/*
 * Pairs a string key with a string value, both empty on construction; the copy constructor and
 * copy take both fields from another instance.
 */
package com.cyratro.infrastructure;

public class KeyedString {
    public String key;

    public String value;

    public KeyedString() {
        key = "";
        value = "";
    }

    public KeyedString(KeyedString other) {
        this();
        this.copy(other);
    }

    public Object copy(Object src) {
        KeyedString typedSrc = (KeyedString) src;

        this.key = (typedSrc.key);
        this.value = (typedSrc.value);
        
        return this;
    }
}
