// Stand-in for Minecraft's ListTag: an ordered list of NBT values of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag extends Tag {
    private final List<Tag> list = new ArrayList<>();

    /** Adds the tag; refuses (false) a tag whose type differs from the elements already held. */
    public boolean add(Tag tag) {
        // A mismatched type gives false here; Minecraft's add throws UnsupportedOperationException
        // instead.
        if (!list.isEmpty() && list.get(0).getId() != tag.getId()) {
            return false;
        }
        return list.add(tag);
    }

    public int size() {
        return list.size();
    }

    public Tag get(int i) {
        return list.get(i);
    }

    /** The compound at i, or an empty compound when out of range or not a compound. */
    public CompoundTag m_128728_(int i) {
        if (i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c) {
            return c;
        }
        return new CompoundTag();
    }

    /** Type id of the elements, 0 while empty. */
    public byte getElementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    @Override
    public byte getId() {
        return LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) {
            copy.list.add(t.copy());
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag t && t.list.equals(list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
