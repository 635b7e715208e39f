/*
 * Holds the integer that a kind constant passes in, fixed at construction.
 */
package app.kind;

/**
 * A kind, built with the value its constants pass.
 */
public class Kind {
    public final int value;

    public Kind(int value) {
        this.value = value;
    }
}
