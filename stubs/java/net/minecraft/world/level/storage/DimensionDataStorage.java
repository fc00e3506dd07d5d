// Stand-in for Minecraft's DimensionDataStorage: SavedData kept by name in memory, loadable from a saved tag.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final CompoundTag saved;

    public DimensionDataStorage() {
        this(new CompoundTag());
    }

    /** Storage that loads entries from a tag written by save(). */
    public DimensionDataStorage(CompoundTag saved) {
        this.saved = saved;
    }

    /** Gets the named data: kept, else loaded from the saved tag, else created. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            data = saved.m_128441_(name) ? load.apply(saved.m_128469_(name)) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Each entry's m_7176_ under its name; clears the dirty flags. */
    public CompoundTag save() {
        CompoundTag out = new CompoundTag();
        // This stub writes every entry, dirty or not, unlike Minecraft, which saves only the dirty
        // ones.
        cache.forEach((name, data) -> {
            out.m_128365_(name, data.m_7176_(new CompoundTag()));
            data.setDirty(false);
        });
        return out;
    }
}
