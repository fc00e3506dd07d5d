/*
 * Curio item that, in the "charm" slot only, adds a flat ATTACK_BONUS of 3.0 to
 * Attributes.f_22281_ and carries a per-stack damage boost kept through NXTrinketsCombat. Both
 * m_7836_ and onEquip write the constructor default onto the stack when it has no positive boost,
 * leaving any existing positive value as it is. The tooltip always lists the fixed +3 line in
 * blue, then a red percentage line for the stored or default boost.
 */
package com.nx.nxtrinkets.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.nx.nxtrinkets.combat.NXTrinketsCombat;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class WarriorCharmItem extends Item implements ICurioItem {
    private static final String MODIFIER_NAME = "warrior_charm_bonus";
    private static final double ATTACK_BONUS = 3.0D;

    /**
     * Boost given to stacks without one; zero or below means no boost is written and no red
     * tooltip line appears.
     */
    private final float defaultDamageBoost;

    public WarriorCharmItem(Properties properties, float defaultDamageBoost) {
        super(properties);
        this.defaultDamageBoost = defaultDamageBoost;
    }

    @Override
    public void m_7836_(ItemStack stack, Level level, Player player) {
        applyDefaultBoostIfAbsent(stack);
    }

    @Override
    public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
        applyDefaultBoostIfAbsent(stack);
    }

    /**
     * Writes the default only when the default is positive and the stack's stored boost is zero or
     * below, so repeated calls from both hooks change nothing after the first.
     */
    private void applyDefaultBoostIfAbsent(ItemStack stack) {
        if (defaultDamageBoost <= 0f) {
            return;
        }
        if (NXTrinketsCombat.getDamageBoost(stack) > 0f) {
            return;
        }
        NXTrinketsCombat.setDamageBoost(stack, defaultDamageBoost);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // The multimap is built anew per call and stays empty outside the "charm" slot.
        Multimap<Attribute, AttributeModifier> map = HashMultimap.create();
        if (!"charm".equals(slotContext.identifier())) {
            return map;
        }
        map.put(
            Attributes.f_22281_,
            new AttributeModifier(uuid, MODIFIER_NAME, ATTACK_BONUS, AttributeModifier.Operation.ADDITION)
        );
        return map;
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Same slot name as in getAttributeModifiers, keeping equip rules and the bonus in step.
        return "charm".equals(slotContext.identifier());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // This line is fixed text and does not read ATTACK_BONUS, so changing the constant leaves
        // the tooltip at +3.
        tooltip.add(Component.m_237113_("佩戴时：攻击力 +3").m_130940_(ChatFormatting.BLUE));
        // For example, a stored boost of 0.25 prints 25.0%; a stored 0 with default 0.1 prints
        // 10.0%.
        float boost = NXTrinketsCombat.getDamageBoost(stack);
        if (boost <= 0f) {
            boost = defaultDamageBoost;
        }
        if (boost > 0f) {
            tooltip.add(Component.m_237113_("佩戴时：伤害 +" + String.format("%.1f%%", boost * 100f)).m_130940_(ChatFormatting.RED));
        }
        super.m_7373_(stack, level, tooltip, flag);
    }
}
