/*
 * Checked exception that carries only a message, with no cause.
 */
package com.fenronix.iecs.exception;

public class InnerDataException extends Exception {
    public InnerDataException(String message) {
        super(message);
    }
}
