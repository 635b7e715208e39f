/*
 * A helper with only static methods and a private constructor, which wraps an array of enum
 * constants in an EnumEntriesList.
 */
package app.support;

import app.enums.EnumEntriesList;

public final class EnumEntriesFactory {
    private EnumEntriesFactory() {
    }

    /** The read-only list over the given enum constants, indexed by ordinal. */
    public static EnumEntriesList entriesOf(Enum[] entries) {
        return new EnumEntriesList(entries);
    }
}
