package com.melrero.vyapar.printutils;

/**
 * A failure of the printer link.
 */
public class P25ConnectionException extends Exception {

    public P25ConnectionException(String message) {
        super(message);
    }
}
