/*
 * Cancels a server player's death when a DragonGuardRingItem sits in the player's Curios "ring"
 * slots, then sets health from the ring's ratio and plays a particle burst and a sound.
 * onLivingDeath checks its conditions in order: server player, damage tag, ring present. It only
 * cancels and heals once all of them pass. findRingSlot returns the first matching index or -1,
 * and setRingSlot writes a stack into that index; each looks up the "ring" handler again on every
 * call. After the revive, a separate random draw against BREAK_CHANCE may empty the ring's slot
 * and send the player a message.
 */
package com.nx.nxtrinkets.event;

import com.nx.nxtrinkets.item.DragonGuardRingItem;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * 龙之守护戒服务端复活逻辑：
 * 致命伤时，若在饰品栏(Curios)中找到龙之守护戒，取消死亡、原地恢复部分生命值。
 *
 * <p><ul>
 *   <li>复活成功时必定取消死亡、设置生命并播放粒子与音效。</li>
 *   <li>碎裂是复活之后独立掷骰的概率事件（25%）。</li>
 *   <li>带特定伤害标签的伤害不触发复活。</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "nx_trinkets")
public final class DragonRingReviveHandler {

    private DragonRingReviveHandler() {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Any entity other than a ServerPlayer dies normally.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // 带该标签的伤害不触发复活
        if (event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
            return;
        }
        // 未装备戒指则不处理
        if (findRingSlot(player) < 0) {
            return;
        }
        // 取消死亡：原地复活
        event.setCanceled(true);
        // Health is m_21233_() times REVIVE_HEALTH_RATIO, floored at 1. With 20 this gives 10, and
        // with 1 the product 0.5 is raised to 1, so the player is never left at zero.
        float health = Math.max(1.0F, player.m_21233_() * DragonGuardRingItem.REVIVE_HEALTH_RATIO);
        player.m_21153_(health);
        // 复活特效：粒子与音效，必触发
        player.m_284548_().m_8767_(ParticleTypes.f_123767_,
                player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(),
                128, 0.6D, 0.8D, 0.6D, 0.15D);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
        // ——— 独立的碎裂概率事件：25% ———
        if (player.m_217043_().m_188501_() < DragonGuardRingItem.BREAK_CHANCE) {
            // The slot is looked up again rather than kept from the earlier check. If no ring is
            // found now, slot is -1 and nothing is removed.
            int slot = findRingSlot(player);
            if (slot >= 0) {
                // Only the first matching slot is overwritten, so a second equipped ring survives
                // the break.
                setRingSlot(player, slot, ItemStack.f_41583_);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);
                player.m_5661_(
                        Component.m_237113_("龙之守护戒指在守护中碎裂了").m_130940_(ChatFormatting.DARK_RED), true);
            }
        }
    }

    /**
     * 返回龙之守护戒所在的戒指槽位下标，未装备返回 -1。
     */
    private static int findRingSlot(ServerPlayer player) {
        // A player without the Curios inventory yields null here and counts as not wearing a ring.
        ICuriosItemHandler handler = CuriosApi.getCuriosInventory(player).orElse(null);
        if (handler == null) {
            return -1;
        }
        // Only the slot type keyed "ring" is searched; a ring in any other Curios slot is not
        // found.
        ICurioStacksHandler ringStacks = handler.getCurios().get("ring");
        if (ringStacks == null) {
            return -1;
        }
        IDynamicStackHandler slots = ringStacks.getStacks();
        // Scans in index order and stops at the first DragonGuardRingItem, so with two rings the
        // lower index is used.
        for (int i = 0, n = slots.getSlots(); i < n; i++) {
            if (slots.getStackInSlot(i).m_41720_() instanceof DragonGuardRingItem) {
                return i;
            }
        }
        return -1;
    }

    /** 向指定戒指槽位写入物品（用于碎裂时移除）。 */
    private static void setRingSlot(ServerPlayer player, int slot, ItemStack stack) {
        // If the inventory is absent or has no "ring" handler, the write does nothing.
        CuriosApi.getCuriosInventory(player).ifPresent(handler -> {
            ICurioStacksHandler ringStacks = handler.getCurios().get("ring");
            if (ringStacks == null) {
                return;
            }
            // slot must be valid for this handler; the only caller passes a non-negative index
            // just returned by findRingSlot.
            ringStacks.getStacks().setStackInSlot(slot, stack);
        });
    }
}
