// Stand-in for Minecraft's DamageTypeTags: the damage type tags the mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /** Damage that goes through invulnerability; neither capped nor revived from. */
    public static final TagKey<DamageType> f_268738_ =
            TagKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("bypasses_invulnerability"));

    private DamageTypeTags() {
    }
}
