// Stand-in for Minecraft's Tag: the base of every NBT value.
package net.minecraft.nbt;

public abstract class Tag {
    public static final byte BYTE = 1;
    public static final byte INT = 3;
    public static final byte LONG = 4;
    public static final byte FLOAT = 5;
    public static final byte DOUBLE = 6;
    public static final byte STRING = 8;
    public static final byte LIST = 9;
    public static final byte COMPOUND = 10;

    /** The NBT type id (one of the constants above). */
    public abstract byte getId();

    /** A deep copy. */
    public abstract Tag copy();
}
