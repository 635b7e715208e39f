/*
 * Describes a class-like structure by its name, nullability, inline flag and Kind, with indexed
 * access to its elements and getIndexOf mapping a name back to an index.
 */
package app.descriptor;

import java.util.List;

import app.kind.Kind;

public interface ClassDescriptor {
    String getName();

    boolean isNullable();

    int getIndexOf(String name);

    int getSize();

    String getNameAt(int index);

    List getAnnotationsAt(int index);

    List getAnnotations();

    Kind getKind();

    ClassDescriptor getElementDescriptor(int index);

    boolean isElementNullable(int index);

    boolean isInline();
}
