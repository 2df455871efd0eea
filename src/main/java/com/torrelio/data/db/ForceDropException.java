/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.torrelio.data.db;

public class ForceDropException extends Exception {

    public ForceDropException(String message) {
        super(message);
    }
}
