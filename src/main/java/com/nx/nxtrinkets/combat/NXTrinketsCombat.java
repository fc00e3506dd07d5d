/*
 * Reads equipped curios to supply the damage bonus and the core stack used by the combat handlers.
 * Calling init once hands getTotalDamageBoost to DamageBoostManager under the id
 * "curio_damage_boost", so curio bonuses reach the hurt scaling. The helpers at the end read and
 * write a per-stack float stored under NBT_DAMAGE_BOOST.
 */
package com.nx.nxtrinkets.combat;

import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.core.CoreAwakening;
import com.nx.nxtrinkets.item.AwakenedCoreOfMyriadItem;
import com.nx.nxtrinkets.item.CoreOfMyriadItem;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class NXTrinketsCombat {

    public static final String NBT_DAMAGE_BOOST = "nx_trinkets:damage_boost";

    private NXTrinketsCombat() {}

    public static void init() {
        DamageBoostManager.register("curio_damage_boost", NXTrinketsCombat::getTotalDamageBoost);
        NXTrinkets.LOGGER.info("[NXTrinkets] 增伤已注册");
    }

    /**
     * The method walks every slot of every curio type. Each awakened core adds its
     * inscriptionPower, and each stack tagged with NBT_DAMAGE_BOOST adds that float, so one stack
     * can add both. Stacks with m_41619_ set are skipped. If there is no curio inventory, the
     * result is 0. The whole total is dropped by DamageBoostManager when it is not positive.
     */
    public static float getTotalDamageBoost(Player player) {
        return CuriosApi.getCuriosInventory(player).map(handler -> {
            float sum = 0f;
            for (ICurioStacksHandler stacksHandler : handler.getCurios().values()) {
                IDynamicStackHandler stacks = stacksHandler.getStacks();
                int slots = stacks.getSlots();
                for (int i = 0; i < slots; i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    if (stack.m_41619_()) continue;
                    if (stack.m_41720_() instanceof AwakenedCoreOfMyriadItem) {
                        sum += (float) CoreAwakening.inscriptionPower(stack);
                    }
                    CompoundTag tag = stack.m_41783_();
                    if (tag != null && tag.m_128441_(NBT_DAMAGE_BOOST)) {
                        sum += tag.m_128457_(NBT_DAMAGE_BOOST);
                    }
                }
            }
            return sum;
        }).orElse(0f);
    }

    public static Optional<ItemStack> findEquippedCurio(Player player, Item item) {
        return CuriosApi.getCuriosInventory(player)
                .resolve()
                .flatMap(handler -> handler.findFirstCurio(item))
                .map(SlotResult::stack);
    }

    /**
     * Returns the first CoreOfMyriadItem found, in the order the curio map yields its slot types.
     * It returns empty when there is no inventory or no match.
     */
    public static Optional<ItemStack> findEquippedCore(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .resolve()
                .flatMap(handler -> {
                    for (ICurioStacksHandler stacksHandler : handler.getCurios().values()) {
                        IDynamicStackHandler stacks = stacksHandler.getStacks();
                        int slots = stacks.getSlots();
                        for (int i = 0; i < slots; i++) {
                            ItemStack stack = stacks.getStackInSlot(i);
                            if (stack.m_41720_() instanceof CoreOfMyriadItem) {
                                return Optional.of(stack);
                            }
                        }
                    }
                    return Optional.empty();
                });
    }

    /**
     * The value is written into the tag from m_41784_ and overwrites any earlier value.
     */
    public static void setDamageBoost(ItemStack stack, float value) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128350_(NBT_DAMAGE_BOOST, value);
    }

    public static float getDamageBoost(ItemStack stack) {
        // A stack with m_41619_ set, or a stack with no tag, reads as 0.
        if (stack.m_41619_()) return 0f;
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return 0f;
        return tag.m_128457_(NBT_DAMAGE_BOOST);
    }
}
