// Stand-in for Minecraft's EnderDragon: the End boss, with 200 max health.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class EnderDragon extends LivingEntity {
    public EnderDragon(Level level) {
        super(EntityType.ENDER_DRAGON, level);
        setBaseAndHeal(Attributes.f_22276_, 200.0);
    }
}
