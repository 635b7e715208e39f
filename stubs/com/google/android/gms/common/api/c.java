/*
 * Stand-in for the library's status exception, an obfuscated name that no registry serves.
 */
package com.google.android.gms.common.api;

public final class c extends Exception {
    private final int statusCode;

    public c(int statusCode) {
        super("Status code " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
