package com.cyratro.infrastructure;

/**
 * Raised when a native call hands back a zero handle, for example the participant factory getter.
 */
public class JNIException extends Exception {

    /**
     * Fixed serial version, so the serialized form does not depend on the class layout.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Checked exception: callers must catch or declare it.
     */
    public JNIException(String message) {
        super(message);
    }
}
