// Stand-in for Minecraft's EntityType: a registered entity type with its id and MobCategory.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", MobCategory.MISC);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", MobCategory.MISC);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", MobCategory.MONSTER);
    public static final EntityType<Skeleton> SKELETON = new EntityType<>("skeleton", MobCategory.MONSTER);
    public static final EntityType<Creeper> CREEPER = new EntityType<>("creeper", MobCategory.MONSTER);
    public static final EntityType<EnderDragon> ENDER_DRAGON = new EntityType<>("ender_dragon", MobCategory.MONSTER);
    public static final EntityType<AbstractArrow> ARROW = new EntityType<>("arrow", MobCategory.MISC);
    public static final EntityType<ThrownTrident> TRIDENT = new EntityType<>("trident", MobCategory.MISC);

    private final ResourceLocation id;
    private final MobCategory category;

    /** Makes the type and registers it under id ("ns:path", or "path" for minecraft). */
    public EntityType(String id, MobCategory category) {
        this.id = new ResourceLocation(id);
        this.category = category;
        // Constructing a type registers it here, so even a type made only for a test enters
        // ForgeRegistries.ENTITY_TYPES; Minecraft registers types by a separate registry call.
        ForgeRegistries.ENTITY_TYPES.register(this.id, this);
    }

    public MobCategory m_20674_() {
        return category;
    }

    public ResourceLocation id() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
