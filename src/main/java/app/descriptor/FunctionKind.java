/*
 * Two FunctionKind constants, both built with value 2, distinguishable only by reference.
 */
package app.descriptor;

import app.kind.Kind;

public final class FunctionKind extends Kind {
    public static final FunctionKind PRIMARY = new FunctionKind(2);
    public static final FunctionKind SECONDARY = new FunctionKind(2);

    public FunctionKind(int value) {
        super(value);
    }
}
