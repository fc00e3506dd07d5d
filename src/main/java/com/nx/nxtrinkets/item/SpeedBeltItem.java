/*
 * Curio item that, in the "belt" slot only, adds a flat SPEED_BONUS modifier to
 * Attributes.f_22279_ and carries a per-stack damage boost stored through NXTrinketsCombat. Both
 * m_7836_ and onEquip fill that boost from the constructor default, but only while the stack holds
 * no positive value, so a boost already on the stack is kept. The tooltip shows the stored boost,
 * or the default when none is stored, as a red percentage line.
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

public class SpeedBeltItem extends Item implements ICurioItem {
    private static final String MODIFIER_NAME = "speed_belt_bonus";
    /**
     * Added once as a flat ADDITION.
     */
    private static final double SPEED_BONUS = 0.02D;

    /**
     * Boost written onto stacks that lack one; a value of zero or below turns off both the write
     * and the tooltip line.
     */
    private final float defaultDamageBoost;

    public SpeedBeltItem(Properties properties, float defaultDamageBoost) {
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
     * Returns without change when the default is not positive or the stack already stores a
     * positive boost, and otherwise writes the default. Running it again does nothing more, so
     * both m_7836_ and onEquip can call it.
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
        // A new multimap is built on each call; in any slot other than "belt" it is returned
        // empty, so the bonus applies nowhere else.
        Multimap<Attribute, AttributeModifier> map = HashMultimap.create();
        if (!"belt".equals(slotContext.identifier())) {
            return map;
        }
        map.put(
            Attributes.f_22279_,
            new AttributeModifier(uuid, MODIFIER_NAME, SPEED_BONUS, AttributeModifier.Operation.ADDITION)
        );
        return map;
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Uses the same slot test as getAttributeModifiers, so the item only equips where its
        // modifier would apply.
        return "belt".equals(slotContext.identifier());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // A stored boost of zero or below falls back to the default: with nothing stored and a
        // default of 0.15, the line reads 15.0%.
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
