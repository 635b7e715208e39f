/*
 * Stand-in for an obfuscated Firebase class that no registry serves: the payload of app.event.Event.
 */
package com.google.firebase;

public final class b {
}
