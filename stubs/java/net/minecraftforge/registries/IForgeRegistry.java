// Stand-in for Forge's IForgeRegistry: a registry of values by id.
package net.minecraftforge.registries;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface IForgeRegistry<V> {
    @Nullable
    ResourceLocation getKey(V value);

    @Nullable
    V getValue(ResourceLocation key);

    void register(ResourceLocation key, V value);

    // Plain: the id-value pairs in registration order.
    Set<Map.Entry<ResourceLocation, V>> getEntries();

    // Plain: the key of this registry.
    ResourceKey<? extends Registry<V>> getRegistryKey();
}
