package app.enums;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.RandomAccess;

import kotlin.collections.g_2;

/**
 * Read-only list over an enum constants array. Lookups go by ordinal instead of scanning, so the
 * array must be indexed by ordinal.
 */
public final class EnumEntriesList extends g_2 implements RandomAccess, Serializable {
    public final Enum[] entries;

    public EnumEntriesList(Enum[] enumArr) {
        super(0);
        enumArr.getClass();
        this.entries = enumArr;
    }

    /**
     * Direct deserialization is refused; instances come back only through the proxy returned by
     * writeReplace.
     */
    private final void readObject(ObjectInputStream stream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    /**
     * Serializes only the enum class, and readResolve rebuilds the entries from it.
     */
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
        enumArr.getClass();
        // The identity check rejects a constant from another enum whose ordinal happens to be in
        // range.
        return (ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) == element;
    }

    @Override
    public final int e() {
        return this.entries.length;
    }

    @Override
    public final Object get(int i) {
        kotlin.collections.c companion = g_2.a;
        Enum[] enumArr = this.entries;
        int length = enumArr.length;
        companion.getClass();
        kotlin.collections.c.a(i, length);
        return enumArr[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum[] enumArr = this.entries;
        enumArr.getClass();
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
        enumArr.getClass();
        if ((ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) != element) {
            return -1;
        }
        return ordinal;
    }
}
