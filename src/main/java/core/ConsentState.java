/*
 * These are three plain states with no data; ConsentCodes.statusOf returns them for single
 * characters.
 */
package core;

/**
 * A consent state: not yet known, denied or granted.
 */
public enum ConsentState {
    UNINITIALIZED,
    DENIED,
    GRANTED
}
