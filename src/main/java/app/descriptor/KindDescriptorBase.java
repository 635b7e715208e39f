/*
 * Abstract Kind base whose subclasses always pass 0 to Kind.
 */
package app.descriptor;

import app.kind.Kind;

public abstract class KindDescriptorBase extends Kind {
    protected KindDescriptorBase() {
        super(0);
    }
}
