/*
 * Serialization proxy that stores only the enum class. On readResolve it rebuilds the entries list
 * from that class's current constants through EnumEntriesFactory.
 */
package app.enums;

import java.io.Serializable;

import app.support.EnumEntriesFactory;

public final class EnumEntriesSerialized implements Serializable {
    private static final long serialVersionUID = 0;
    public final Class enumClass;

    public EnumEntriesSerialized(Enum[] content) {
        this.enumClass = content.getClass().getComponentType();
    }

    private final Object readResolve() {
        return EnumEntriesFactory.entriesOf((Enum[]) this.enumClass.getEnumConstants());
    }
}
