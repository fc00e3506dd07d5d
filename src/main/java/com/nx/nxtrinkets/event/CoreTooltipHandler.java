package com.nx.nxtrinkets.event;

import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.item.CoreOfMyriadItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adjusts the tooltip of a {@link CoreOfMyriadItem} on the client.
 *
 * <p>With shift held, a line is appended for each {@link CoreStat} that has no
 * attribute modifier. Otherwise the tooltip is cut at the index given by
 * {@link CoreOfMyriadItem#tooltipCutIndex}.
 */
@Mod.EventBusSubscriber(modid = "nx_trinkets")
public final class CoreTooltipHandler {

    private CoreTooltipHandler() {}

    /**
     * Lowest priority, so the cut also removes lines that other handlers have added.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!(stack.m_41720_() instanceof CoreOfMyriadItem)) return;
        Player player = event.getEntity();
        // The tooltip is only changed in a client-side world; a null player, as happens during
        // search-tree building, is left unchanged.
        if (player == null || !player.m_9236_().f_46443_) return;

        List<Component> tips = event.getToolTip();
        if (Screen.m_96638_()) {
            // Shift held: list the stats that have no attribute modifier line.
            for (CoreStat stat : CoreStat.values()) {
                if (stat.hasAttribute()) continue;
                tips.add(Component.m_237113_(stat.label() + " " + stat.format(stat.get(stack)))
                        .m_130940_(ChatFormatting.GRAY));
            }
        } else {
            // Shift not held: drop every line from the cut index on.
            int cutIndex = CoreOfMyriadItem.tooltipCutIndex(tips);
            // A negative index means nothing to cut; the upper bound guards subList against an
            // index past the end.
            if (cutIndex >= 0 && cutIndex < tips.size()) {
                // Clearing the subList view removes those lines from the event's own list.
                tips.subList(cutIndex, tips.size()).clear();
            }
        }
    }
}
