package com.obdatix.disciplehttp.exception;

/**
 * A response whose code the transformer counts as an expired login.
 */
public class LoginException extends RuntimeException {

    public LoginException(String message) {
        super(message);
    }
}
