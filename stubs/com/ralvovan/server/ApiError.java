/* Part of the server stand-in (see StubServer): an error reply with its code and message. */
package com.ralvovan.server;

public class ApiError extends Exception {

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
