/*
 * Plain holder for a code, a minor code and a 256-character message buffer.
 */
package com.cyratro.infrastructure;

public class SecurityException {
    public int code;
    public int minor_code;
    public char[] message = new char[256];
}
