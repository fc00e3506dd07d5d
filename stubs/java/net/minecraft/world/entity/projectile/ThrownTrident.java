// Stand-in for Minecraft's ThrownTrident: a thrown trident, an arrow of type TRIDENT.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    public ThrownTrident(Level level) {
        super(EntityType.TRIDENT, level);
    }
}
