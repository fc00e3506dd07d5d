// Stand-in for Minecraft's DamageSource: damage type, its tags and the entity that caused it.
package net.minecraft.world.damagesource;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    private final List<TagKey<DamageType>> tags;

    @SafeVarargs
    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity causingEntity,
                        TagKey<DamageType>... tags) {
        this.type = type;
        this.causingEntity = causingEntity;
        // Tags are fixed here at construction; Minecraft reads a source's tags from its damage
        // type's registry entry.
        this.tags = List.of(tags);
    }

    /** getEntity: the entity that caused the damage. */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    /** is(tag) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return tags.contains(tag);
    }

    /** is(type) */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type == key;
    }

    public ResourceKey<DamageType> type() {
        return type;
    }

    @Override
    public String toString() {
        return "DamageSource[" + type.location() + "]";
    }
}
