// Stand-in for Curios' IDynamicStackHandler: the indexed stacks of one slot identifier.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface IDynamicStackHandler {

    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Puts the stack in the slot and does the equip bookkeeping for the stacks leaving and entering. */
    void setStackInSlot(int slot, ItemStack stack);
}
