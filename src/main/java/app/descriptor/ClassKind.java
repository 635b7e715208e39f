/*
 * Five ClassKind constants, each a separate instance built with the same value 2, so they can be
 * told apart only by reference.
 */
package app.descriptor;

import app.kind.Kind;

public final class ClassKind extends Kind {
    public static final ClassKind CLASS = new ClassKind(2);
    public static final ClassKind FILE_FACADE = new ClassKind(2);
    public static final ClassKind SYNTHETIC_CLASS = new ClassKind(2);
    public static final ClassKind MULTIFILE_CLASS = new ClassKind(2);
    public static final ClassKind MULTIFILE_CLASS_PART = new ClassKind(2);

    public ClassKind(int value) {
        super(value);
    }
}
