/*
 * Stand-in for the Kotlin standard library's list companion under the obfuscated name the code
 * uses: a(index, size) checks an element index.
 */
package kotlin.collections;

public final class c {
    public static void a(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }
}
