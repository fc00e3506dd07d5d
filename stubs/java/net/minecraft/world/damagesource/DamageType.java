// Stand-in for Minecraft's DamageType: only a marker type for damage type keys.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {
    }
}
