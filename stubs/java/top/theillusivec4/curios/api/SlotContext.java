// Stand-in for Curios' SlotContext: which slot (identifier and index) of which wearer.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

/**
 * Has no cosmetic or visible fields, unlike Curios' record.
 */
public record SlotContext(String identifier, LivingEntity entity, int index) {
}
