package app.enums;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

import app.support.EnumEntriesFactory;

/**
 * Serialization proxy that holds only the enum class. After reading, entries are rebuilt from the
 * enum's current constants.
 */
public final class EnumEntriesSerialized implements Serializable {
    private static final long serialVersionUID = 0;
    @NotNull
    private static final EnumEntriesSerializedCompanion holder = new EnumEntriesSerializedCompanion(null);
    public final Class enumClass;

    public EnumEntriesSerialized(Enum[] content) {
        content.getClass();
        // The component type is the enum class, e.g. Color[] gives Color.class.
        Class<?> componentType = content.getClass().getComponentType();
        componentType.getClass();
        this.enumClass = componentType;
    }

    private final Object readResolve() {
        Object[] enumConstants = this.enumClass.getEnumConstants();
        enumConstants.getClass();
        return EnumEntriesFactory.entriesOf((Enum[]) enumConstants);
    }
}
