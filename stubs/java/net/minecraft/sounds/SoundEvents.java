// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** Played when the dragon ring revives its wearer (the totem sound). */
    public static final SoundEvent f_12513_ = new SoundEvent(new ResourceLocation("item.totem.use"));
    /** Played when the dragon ring breaks (the item break sound). */
    public static final SoundEvent f_12018_ = new SoundEvent(new ResourceLocation("entity.item.break"));

    private SoundEvents() {
    }
}
