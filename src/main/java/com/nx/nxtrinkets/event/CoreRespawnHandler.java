package com.nx.nxtrinkets.event;

import com.nx.nxtrinkets.combat.NXTrinketsCombat;
import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.item.AwakenedCoreOfMyriadItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Repairs the Core of Myriad state after a player is cloned (death or End
 * return) or arrives in the Overworld from the End.
 *
 * <p>On the next server task, if a Core is equipped:
 * <ul>
 *   <li><b>Modifiers:</b> if any Core modifier or the reach bonus is missing or
 *       stale, all of them are removed and re-added.</li>
 *   <li><b>Health:</b> after a death, health is raised to the maximum; otherwise
 *       it is raised to the health known before the transfer, capped at the
 *       maximum.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "nx_trinkets")
public final class CoreRespawnHandler {

    /**
     * Health of players leaving the End for the Overworld, keyed by player
     * UUID and consumed by {@link #refresh}.
     */
    private static final Map<UUID, Float> END_RETURN_HEALTH = new HashMap<>();

    private CoreRespawnHandler() {}

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player clone = event.getEntity();
        if (clone.m_9236_().f_46443_) return;
        float originalHealth = event.getOriginal().m_21223_();
        // The health is read now, from the original entity, because that entity is gone once the
        // deferred refresh runs.
        schedule(clone, event.isWasDeath(), originalHealth);
    }

    /**
     * Remembers the player's health when travelling from the End to the
     * Overworld.
     */
    @SubscribeEvent
    public static void onTravelToDimension(EntityTravelToDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ResourceKey<Level> fromDim = player.m_9236_().m_46472_();
        ResourceKey<Level> toDim = event.getDimension();
        // The keys are compared by identity; this only records End to Overworld trips, which
        // create a new player entity.
        if (fromDim == Level.f_46430_ && toDim == Level.f_46428_) {
            END_RETURN_HEALTH.put(player.m_20148_(), player.m_21223_());
        }
    }

    /**
     * Schedules a refresh after the player arrives in the Overworld from the End.
     */
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        if (event.getFrom() == Level.f_46430_ && event.getTo() == Level.f_46428_) {
            // NaN means no health hint is given, so refresh relies on the health stored by
            // onTravelToDimension.
            schedule(player, false, Float.NaN);
        }
    }

    /**
     * Defers the refresh to the server's task queue so it runs outside the
     * current event.
     */
    private static void schedule(Player player, boolean wasDeath, float originalHealthHint) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        // The deferred task runs after equipment and attributes have been copied to the new
        // entity, so its checks see the final state.
        server.execute(() -> refresh(player, wasDeath, originalHealthHint));
    }

    private static void refresh(Player player, boolean wasDeath, float originalHealthHint) {
        // The entry is removed before the early returns, so an entry cannot outlive a refresh,
        // even for a dead or spectating player.
        Float endReturnHp = END_RETURN_HEALTH.remove(player.m_20148_());

        if (!player.m_6084_()) return;
        if (player.m_5833_()) return;
        Optional<ItemStack> core = NXTrinketsCombat.findEquippedCore(player);
        if (core.isEmpty()) return;

        // Re-add the Core's modifiers if any are missing or stale.
        if (!modifiersIntact(player, core.get())) {
            reapply(player, core.get());
        }

        float maxHp = player.m_21233_();
        if (wasDeath) {
            if (player.m_21223_() < maxHp) player.m_21153_(maxHp);
            return;
        }
        // The stored End-return health wins over the hint; if both are missing (NaN) health is
        // left as it is.
        float targetHp = endReturnHp != null ? endReturnHp : originalHealthHint;
        if (!Float.isNaN(targetHp)) {
            // Health is only raised, never lowered: with 14 stored, a max of 20 and a current 20,
            // nothing changes.
            float safe = Math.min(targetHp, maxHp);
            if (player.m_21223_() < safe) player.m_21153_(safe);
        }
    }

    /**
     * True only when every attribute stat of the Core has a matching modifier
     * on the player: a non-zero stat needs a modifier with that value, a zero
     * stat needs no modifier at that UUID. The reach bonus is checked too.
     */
    private static boolean modifiersIntact(Player player, ItemStack core) {
        AttributeMap attrs = player.m_21204_();
        for (CoreStat stat : CoreStat.values()) {
            if (!stat.hasAttribute()) continue;
            AttributeInstance inst = attrs.m_22146_(stat.attribute());
            AttributeModifier mod = inst == null ? null : inst.m_22111_(stat.modifierUuid());
            double expected = stat.get(core);
            if (expected == 0.0) {
                if (mod != null) return false;
            } else {
                if (mod == null) return false;
                // A small tolerance, because the values are doubles that may have gone through
                // NBT.
                if (Math.abs(mod.m_22218_() - expected) > 1e-6) return false;
            }
        }
        return reachIntact(player, core);
    }

    /**
     * Verify the Awakened Core of Myriad's flat block / entity reach bonus is
     * present exactly while the equipped Core is awakened.
     */
    private static boolean reachIntact(Player player, ItemStack core) {
        boolean awakened = core.m_41720_() instanceof AwakenedCoreOfMyriadItem;
        AttributeMap attrs = player.m_21204_();
        return reachMatches(attrs, ForgeMod.ENTITY_REACH.get(),
                AwakenedCoreOfMyriadItem.ENTITY_REACH_MODIFIER_UUID, awakened)
                && reachMatches(attrs, ForgeMod.BLOCK_REACH.get(),
                AwakenedCoreOfMyriadItem.BLOCK_REACH_MODIFIER_UUID, awakened);
    }

    /**
     * One reach modifier matches when it is present iff the Core is awakened,
     * and when present carries exactly the +2 bonus that {@link #reapply}
     * installs.
     */
    private static boolean reachMatches(AttributeMap attrs, Attribute attribute, UUID uuid, boolean awakened) {
        AttributeInstance inst = attrs.m_22146_(attribute);
        // A missing attribute counts as intact, otherwise modifiersIntact would return false
        // forever and reapply on every refresh.
        if (inst == null) return true; // attribute absent; nothing to verify
        AttributeModifier mod = inst.m_22111_(uuid);
        if (!awakened) return mod == null;
        // Compared with the same bonus that reapplyReach installs, or the check would reapply every
        // time.
        return mod != null && Math.abs(mod.m_22218_() - AwakenedCoreOfMyriadItem.REACH_BONUS) < 1e-6;
    }

    /**
     * Removes every Core-owned modifier and re-adds them from the Core's
     * current values, then reconciles the reach bonus.
     */
    private static void reapply(Player player, ItemStack core) {
        AttributeMap attrs = player.m_21204_();
        for (CoreStat stat : CoreStat.values()) {
            if (!stat.hasAttribute()) continue;
            AttributeInstance inst = attrs.m_22146_(stat.attribute());
            if (inst == null) continue;
            // Remove first so re-adding cannot collide with an existing modifier.
            inst.m_22120_(stat.modifierUuid());
            double value = stat.get(core);
            // A zero stat is left with no modifier, which matches what modifiersIntact expects.
            if (value != 0.0) {
                inst.m_22118_(new AttributeModifier(stat.modifierUuid(),
                        stat.modifierName(), value, stat.operation()));
            }
        }
        // Awakened Core bonus: +2 reach while the equipped Core is an
        // Awakened Core of Myriad, removed otherwise.
        boolean awakened = core.m_41720_() instanceof AwakenedCoreOfMyriadItem;
        reapplyReach(player, ForgeMod.ENTITY_REACH.get(),
                AwakenedCoreOfMyriadItem.ENTITY_REACH_MODIFIER_UUID,
                "nx_trinkets_core_awakened_entity_reach", awakened);
        reapplyReach(player, ForgeMod.BLOCK_REACH.get(),
                AwakenedCoreOfMyriadItem.BLOCK_REACH_MODIFIER_UUID,
                "nx_trinkets_core_awakened_block_reach", awakened);
    }

    private static void reapplyReach(Player player, Attribute attribute,
                                     UUID uuid, String name, boolean awakened) {
        AttributeInstance inst = player.m_21204_().m_22146_(attribute);
        if (inst == null) return;
        // Removed in every case, so a Core that is no longer awakened also loses the bonus.
        inst.m_22120_(uuid);
        if (awakened) {
            inst.m_22118_(new AttributeModifier(uuid, name, AwakenedCoreOfMyriadItem.REACH_BONUS,
                    AttributeModifier.Operation.ADDITION));
        }
    }
}
