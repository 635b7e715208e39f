/*
 * Four PropertyKind constants, each a separate instance created with value 2; because the values
 * match, they differ only by reference.
 */
package app.descriptor;

import app.kind.Kind;

public final class PropertyKind extends Kind {
    public static final PropertyKind VARIANT_A
            = new PropertyKind(2);
    public static final PropertyKind VARIANT_B
            = new PropertyKind(2);
    public static final PropertyKind VARIANT_C
            = new PropertyKind(2);
    public static final PropertyKind VARIANT_D
            = new PropertyKind(2);

    public PropertyKind(int value) {
        super(value);
    }
}
