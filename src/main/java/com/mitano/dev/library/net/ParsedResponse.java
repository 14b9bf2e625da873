package com.mitano.dev.library.net;

/**
 * Base of a parsed server reply: state 1 is success, otherwise message says why.
 */
public class ParsedResponse {

    private int state;

    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
