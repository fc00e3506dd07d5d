// Stand-in for Forge's ItemTooltipEvent: the tooltip lines of a stack, open to changes.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.Nullable;

public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private final List<Component> toolTip;
    /**
     * Unlike Forge, flags has no getter in this stub.
     */
    private final TooltipFlag flags;

    public ItemTooltipEvent(ItemStack itemStack, @Nullable Player player, List<Component> toolTip, TooltipFlag flags) {
        super(player);
        this.itemStack = itemStack;
        this.toolTip = toolTip;
        this.flags = flags;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    // The list itself: changes to it change the tooltip.
    public List<Component> getToolTip() {
        return toolTip;
    }

    // Null when there is no player, e.g. while search trees are built.
    @Override
    @Nullable
    public Player getEntity() {
        return super.getEntity();
    }
}
