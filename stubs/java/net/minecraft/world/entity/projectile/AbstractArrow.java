// Stand-in for Minecraft's AbstractArrow: an arrow (concrete here, type ARROW unless given).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Projectile {
    public AbstractArrow(Level level) {
        this(EntityType.ARROW, level);
    }

    public AbstractArrow(EntityType<?> type, Level level) {
        super(type, level);
    }
}
