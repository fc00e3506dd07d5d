// Stand-in for Minecraft's ParticleTypes: the particles the mod spawns.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    /** The totem burst the dragon ring shows on a revive. */
    public static final SimpleParticleType f_123767_ =
            new SimpleParticleType(new ResourceLocation("totem_of_undying"));

    private ParticleTypes() {
    }
}
