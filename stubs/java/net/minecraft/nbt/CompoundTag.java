// Stand-in for Minecraft's CompoundTag: NBT values stored by key, copied deeply.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class CompoundTag extends Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    // ---- writing ----

    /** put: stores the tag under the key, returning the one it replaced. */
    @Nullable
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        tags.put(key, new NumericTag(DOUBLE, value));
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        tags.put(key, new NumericTag(FLOAT, value));
    }

    /** putString */
    public void m_128359_(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    /** putBoolean (kept as a byte) */
    public void m_128379_(String key, boolean value) {
        tags.put(key, new NumericTag(BYTE, (byte) (value ? 1 : 0)));
    }

    public void putInt(String key, int value) {
        tags.put(key, new NumericTag(INT, value));
    }

    // ---- reading ----

    /** contains */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    @Nullable
    public Tag get(String key) {
        return tags.get(key);
    }

    @Nullable
    public Tag remove(String key) {
        return tags.remove(key);
    }

    public int size() {
        return tags.size();
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value() : 0;
    }

    /** getFloat */
    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    /** getDouble */
    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    public int getInt(String key) {
        // intValue truncates toward zero, so a stored -1.5 reads as -1 here, where Minecraft
        // floors it to -2.
        return number(key).intValue();
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        // Any nonzero value is true here, 0.5f included; Minecraft floors to a byte first, so 0.5f
        // gives false.
        return number(key).doubleValue() != 0;
    }

    /** getString */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    /** getCompound: the stored compound, or a new empty one (not stored). */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList: the stored list when its elements have the given type (or it is empty), else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.size() == 0 || l.getElementType() == type)) {
            return l;
        }
        return new ListTag();
    }

    // ---- copying ----

    /** copy (deep) */
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override
    public CompoundTag copy() {
        return m_6426_();
    }

    @Override
    public byte getId() {
        return COMPOUND;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && t.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(k).append(':').append(v);
        });
        return sb.append('}').toString();
    }
}
