/*
 * An IOException subtype that carries only a message string.
 */
package com.ixtavan.fresh.net.exception;

import java.io.IOException;

public class ApiException extends IOException {
    public ApiException(String message) {
        super(message);
    }
}
