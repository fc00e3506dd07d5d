// Stand-in for Minecraft's Zombie: a hostile mob of type zombie.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity {
    public Zombie(Level level) {
        super(EntityType.ZOMBIE, level);
    }
}
