// Stand-in for Minecraft's Skeleton: a hostile mob of type skeleton.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Skeleton extends LivingEntity {
    public Skeleton(Level level) {
        super(EntityType.SKELETON, level);
    }
}
