// Stand-in for Minecraft's ItemEntity: a dropped item stack in a level.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;
    private boolean unlimitedLifetime;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        this.stack = stack;
        m_6021_(x, y, z);
    }

    public ItemStack getItem() {
        return stack;
    }

    /** One tick: runs the item's Forge hook onEntityItemUpdate. */
    public void tick() {
        // Only runs the hook; Minecraft also moves and ages the item.
        stack.m_41720_().onEntityItemUpdate(stack, this);
    }

    public void m_149678_() {
        unlimitedLifetime = true;
    }

    public boolean hasUnlimitedLifetime() {
        return unlimitedLifetime;
    }
}
