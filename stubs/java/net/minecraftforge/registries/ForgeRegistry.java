// Stand-in for Forge's ForgeRegistry: the map-backed IForgeRegistry behind ForgeRegistries.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<? extends Registry<V>> registryKey;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<? extends Registry<V>> registryKey) {
        this.registryKey = registryKey;
    }

    @Override
    @Nullable
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    @Nullable
    public V getValue(ResourceLocation key) {
        return values.get(key);
    }

    // A second value under the same id replaces the first.
    @Override
    public void register(ResourceLocation key, V value) {
        // Accepts values at any time. Forge's registry locks after registration and rejects
        // additions made too late.
        V old = values.put(key, value);
        if (old != null) {
            keys.remove(old);
        }
        keys.put(value, key);
    }

    @Override
    public Set<Map.Entry<ResourceLocation, V>> getEntries() {
        return Collections.unmodifiableMap(values).entrySet();
    }

    @Override
    public ResourceKey<? extends Registry<V>> getRegistryKey() {
        return registryKey;
    }
}
