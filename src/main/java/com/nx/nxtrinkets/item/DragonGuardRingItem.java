/*
 * Declares the ring item that only the Curios "ring" slot accepts, together with the two constants
 * DragonRingReviveHandler reads: the share of health restored and the chance of breaking. Its
 * tooltip states these effects as fixed text, followed by the parent's lines.
 */
package com.nx.nxtrinkets.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 龙之守护戒：只能装入 Curios `ring` 槽的饰品。
 *
 * <p>戴着时受到致命伤害会原地复活；每次复活后有 25% 概率碎裂移除。
 *
 * <p>复活在 {@link com.nx.nxtrinkets.event.DragonRingReviveHandler} 的
 * {@code LivingDeathEvent} 中实现（取消死亡 + 恢复生命 + 粒子/音效）。
 */
public class DragonGuardRingItem extends Item implements ICurioItem {

    /** 复活后恢复的生命值比例。 */
    public static final float REVIVE_HEALTH_RATIO = 0.5F;
    /** 每次复活后直接碎裂的概率：25%。 */
    public static final float BREAK_CHANCE = 0.25F;

    public DragonGuardRingItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Only the exact identifier "ring" passes; unlike the core check, no namespaced form is
        // accepted.
        return "ring".equals(slotContext.identifier());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The 50% and 25% in these lines are literal text, not read from REVIVE_HEALTH_RATIO or
        // BREAK_CHANCE, so they must be edited by hand when the constants change.
        tooltip.add(Component.m_237113_("佩戴时：致命伤害后原地复活（生命 50%）")
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("每次守护后有 25% 概率直接碎裂")
                .m_130940_(ChatFormatting.DARK_RED));
        tooltip.add(Component.m_237113_("不死图腾优先触发，图腾保住时戒指不会被消耗")
                .m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
