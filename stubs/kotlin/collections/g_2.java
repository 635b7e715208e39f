/*
 * Stand-in for the Kotlin standard library's read-only list base under the obfuscated name the
 * code uses: its size is e(), and a is its companion.
 */
package kotlin.collections;

import java.util.AbstractList;

public abstract class g_2 extends AbstractList<Object> {
    public static final c a = new c();

    protected g_2(int unused) {
    }

    public abstract int e();

    @Override
    public final int size() {
        return e();
    }
}
