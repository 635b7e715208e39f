/*
 * Read-only, random-access list over an array of enum constants. Each element's ordinal serves as
 * its index, so contains, indexOf and lastIndexOf finish in constant time without scanning.
 * Serialization writes an EnumEntriesSerialized proxy through writeReplace, and readObject rejects
 * any stream that arrives without that proxy.
 */
package app.enums;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.RandomAccess;

import kotlin.collections.AbstractList;

public final class EnumEntriesList extends AbstractList implements RandomAccess, Serializable {
    public final Enum[] entries;

    public EnumEntriesList(Enum[] enumArr) {
        // Fails at once with a NullPointerException on a null array, rather than on first use.
        enumArr.getClass();
        this.entries = enumArr;
    }

    private final void readObject(ObjectInputStream stream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    private final Object writeReplace() {
        return new EnumEntriesSerialized(this.entries);
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum[] enumArr = this.entries;
        // The ordinal is range-checked before the slot is compared by identity, so a constant from
        // another enum with an in-range ordinal does not match; for example, ordinal 1 matches
        // only if entries[1] is that same object.
        return (ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) == element;
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final Object get(int i) {
        // Throws for any i outside 0 to length minus 1.
        AbstractList.Companion.checkElementIndex$kotlin_stdlib(i, this.entries.length);
        return this.entries[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum[] enumArr = this.entries;
        if ((ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) != element) {
            return -1;
        }
        return ordinal;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum[] enumArr = this.entries;
        // Each constant sits only at its ordinal, so the last index equals the first.
        if ((ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) != element) {
            return -1;
        }
        return ordinal;
    }
}
