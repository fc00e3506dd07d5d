// Stand-in for Minecraft's Creeper: a hostile mob of type creeper.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Creeper extends LivingEntity {
    public Creeper(Level level) {
        super(EntityType.CREEPER, level);
    }
}
