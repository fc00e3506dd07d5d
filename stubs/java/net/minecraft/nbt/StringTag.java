// Stand-in for Minecraft's StringTag: a string NBT value.
package net.minecraft.nbt;

/**
 * Made by a public constructor; Minecraft uses StringTag.valueOf instead.
 */
public final class StringTag extends Tag {
    private final String value;

    public StringTag(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    @Override
    public byte getId() {
        return STRING;
    }

    @Override
    public StringTag copy() {
        return this; // immutable
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag t && t.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
