/*
 * Extends the core item so that, on top of the parent's stat modifiers, it adds REACH_BONUS to
 * entity reach and block reach while in the core slot, and m_5812_ always returns true.
 * getAttributeModifiers starts from the parent's map and adds the two ADDITION modifiers only when
 * inCoreSlot passes.
 */
package com.nx.nxtrinkets.item;

import com.google.common.collect.Multimap;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;

import top.theillusivec4.curios.api.SlotContext;

/**
 * 已觉醒的万象之核。
 *
 * <p>在父类属性之外，处于核心槽时额外提供实体触及与方块触及各 +2。
 */
public class AwakenedCoreOfMyriadItem extends CoreOfMyriadItem {

    /** 触及距离加成 +2 */
    public static final double REACH_BONUS = 2.0D;

    /** 实体触及距离修饰符的固定 UUID（由名称派生）。 */
    public static final UUID ENTITY_REACH_MODIFIER_UUID = UUID.nameUUIDFromBytes(
            "nx_trinkets:core/awakened_entity_reach".getBytes(StandardCharsets.UTF_8));
    /** 方块触及距离。 */
    public static final UUID BLOCK_REACH_MODIFIER_UUID = UUID.nameUUIDFromBytes(
            "nx_trinkets:core/awakened_block_reach".getBytes(StandardCharsets.UTF_8));

    public AwakenedCoreOfMyriadItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true; // 附魔光效，标识已觉醒
    }

    /**
     * 父类属性 + 本件的实体/方块触及 +2；仅在核心槽生效。
     */
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid,
                                                                         ItemStack stack) {
        // The parent builds a new HashMultimap on each call, so adding to it here changes no
        // shared state.
        Multimap<Attribute, AttributeModifier> map = super.getAttributeModifiers(slotContext, uuid, stack);
        // Outside the core slot the parent's map is already empty, so no modifiers at all are
        // returned.
        if (!inCoreSlot(slotContext)) {
            return map;
        }
        // Each UUID is derived from a fixed name, so every call gives the modifier the same
        // identity. With ADDITION, a reach value of 3.0 becomes 5.0.
        map.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(ENTITY_REACH_MODIFIER_UUID,
                "nx_trinkets_core_awakened_entity_reach", REACH_BONUS, AttributeModifier.Operation.ADDITION));
        map.put(ForgeMod.BLOCK_REACH.get(), new AttributeModifier(BLOCK_REACH_MODIFIER_UUID,
                "nx_trinkets_core_awakened_block_reach", REACH_BONUS, AttributeModifier.Operation.ADDITION));
        return map;
    }
}
