// Stand-in for Curios' ICuriosItemHandler: an entity's curio slots by identifier.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {

    /** Slot identifier to its stacks, in the order the data files list the slots. */
    Map<String, ICurioStacksHandler> getCurios();

    /** The first slot, in getCurios() order then by index, holding a stack of the item. */
    Optional<SlotResult> findFirstCurio(Item item);
}
