// Stand-in for Minecraft's Inventory: the player's 36 item slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * Main slots only; Minecraft's Inventory also holds armor and offhand slots.
     */
    private static final int SIZE = 36;
    private final List<ItemStack> items = new ArrayList<>();

    public Inventory() {
        for (int i = 0; i < SIZE; i++) {
            items.add(ItemStack.f_41583_);
        }
    }

    /**
     * Merges the stack into matching stacks, then fills empty slots. What fits is taken from the
     * stack; returns false when some of it is left over (or it was empty).
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        int max = stack.m_41720_().getMaxStackSize();
        for (ItemStack slot : items) {
            if (stack.m_41619_()) {
                break;
            }
            if (!slot.m_41619_() && slot.m_41720_() == stack.m_41720_()
                    && Objects.equals(slot.m_41783_(), stack.m_41783_()) && slot.m_41613_() < max) {
                int moved = Math.min(stack.m_41613_(), max - slot.m_41613_());
                slot.m_41764_(slot.m_41613_() + moved);
                stack.m_41764_(stack.m_41613_() - moved);
            }
        }
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                int moved = Math.min(stack.m_41613_(), max);
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(moved);
                items.set(i, placed);
                stack.m_41764_(stack.m_41613_() - moved);
            }
        }
        return stack.m_41619_();
    }

    public int size() {
        return SIZE;
    }

    /** The live slot list (set a slot to fill or clear it). */
    public List<ItemStack> items() {
        return items;
    }
}
