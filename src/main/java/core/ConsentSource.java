/*
 * Each constant fixes one character. The bridge test expects these letters in rendered consent
 * strings such as "1ma--".
 */
package core;

/**
 * Where a consent setting came from, with the code that renders it.
 */
public enum ConsentSource {
    UNSET('-'),
    API('a'),
    INITIALIZATION('i'),
    MANIFEST('m'),
    TCF('t');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
