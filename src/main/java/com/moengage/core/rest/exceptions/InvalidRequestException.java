package com.moengage.core.rest.exceptions;

/**
 * Thrown when a request cannot be built from the builder's values.
 */
public class InvalidRequestException extends Exception {
    public InvalidRequestException(String message) {
        super(message);
    }
}
