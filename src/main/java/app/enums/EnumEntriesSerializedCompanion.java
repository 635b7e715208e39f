package app.enums;

/**
 * The companion of EnumEntriesSerialized; it holds nothing.
 */
public final class EnumEntriesSerializedCompanion {
    public EnumEntriesSerializedCompanion(Object marker) {
    }
}
