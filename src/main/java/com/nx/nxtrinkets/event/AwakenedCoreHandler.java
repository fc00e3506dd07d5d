package com.nx.nxtrinkets.event;

import com.nx.nxtrinkets.combat.NXTrinketsCombat;
import com.nx.nxtrinkets.item.AwakenedCoreOfMyriadItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side event subscribers for the Awakened Core of Myriad: boosted player arrows that
 * expire, and peace with zombies, skeletons and creepers.
 */
@Mod.EventBusSubscriber(modid = "nx_trinkets")
public final class AwakenedCoreHandler {

    /** Extra speed added along the arrow's launch direction. */
    private static final double ARROW_SPEED_BONUS = 3.0;

    /** Ticks after joining the level at which a boosted arrow is discarded (15 s). */
    private static final int ARROW_LIFETIME_TICKS = 300;

    /** Marks which arrows this handler has already processed. */
    private static final String AWAKENED_ARROW_KEY = "nx_trinkets_awakened_arrow";

    /** Arrows currently tracked for expiry, mapped to their game-time despawn time. */
    private static final Map<AbstractArrow, Long> trackedArrows = new HashMap<>();

    private AwakenedCoreHandler() {}

    @SubscribeEvent
    public static void onArrowJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        // Tridents are thrown weapons, not shot arrows — leave them untouched.
        if (arrow instanceof ThrownTrident) return;
        CompoundTag data = arrow.getPersistentData();
        MinecraftServer server = event.getLevel().m_7654_();
        // An arrow may join the level more than once (chunk reload) — boost it once, but track it
        // for expiry again on each join, whether or not its owner is still there with the core.
        if (data.m_128471_(AWAKENED_ARROW_KEY)) {
            if (server != null) trackedArrows.put(arrow, server.m_129921_() + ARROW_LIFETIME_TICKS);
            return;
        }
        // Only arrows whose owner is a player holding an Awakened Core are changed; arrows from
        // mobs or dispensers pass through unchanged.
        if (!(arrow.m_19749_() instanceof Player player)) return;
        if (!hasAwakenedCore(player)) return;

        // Set the marker before changing velocity so a second join can never stack another +3
        // boost.
        data.m_128379_(AWAKENED_ARROW_KEY, true);

        // Boosted arrows fly without gravity.
        arrow.m_20242_(true);

        Vec3 velocity = arrow.m_20184_();
        // A near-zero velocity has no direction to normalize, so the boost is skipped but the
        // arrow is still tracked for expiry.
        if (velocity.m_82556_() > 1e-7) {
            // Adds 3 blocks/tick along the current direction: a speed of 2.0 becomes 5.0 in the
            // same heading.
            arrow.m_20256_(velocity.m_82549_(velocity.m_82541_().m_82490_(ARROW_SPEED_BONUS)));
        }

        // Without a server (client side) the arrow is not tracked for expiry.
        if (server != null) {
            // The despawn time is absolute game time; with the game time at 1000 the arrow is
            // discarded at tick 1300.
            trackedArrows.put(arrow, server.m_129921_() + ARROW_LIFETIME_TICKS);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick, after the world has updated, and returns early so no iterator is
        // created while nothing is tracked.
        if (event.phase != TickEvent.Phase.END || trackedArrows.isEmpty()) return;

        long now = event.getServer().m_129921_();
        Iterator<Map.Entry<AbstractArrow, Long>> it = trackedArrows.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<AbstractArrow, Long> entry = it.next();
            AbstractArrow arrow = entry.getKey();
            // Arrows can be removed by other means (despawn, picked up, unloaded) — drop them.
            if (arrow.m_213877_()) {
                // Removal goes through the iterator; removing from the map directly during the
                // loop would throw a ConcurrentModificationException.
                it.remove();
            } else if (now >= entry.getValue()) {
                // The entry is removed before the arrow is discarded so the map never holds an
                // arrow this loop has already ended.
                it.remove();
                arrow.m_146870_();
            }
        }
    }

    /** Zombies, skeletons and creepers never target a player with an Awakened Core of Myriad equipped. */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity mob = event.getEntity();
        // Other hostile mobs can still target the player; only these three types are filtered.
        if (!(mob instanceof Zombie || mob instanceof Skeleton || mob instanceof Creeper)) return;
        if (!(event.getNewTarget() instanceof Player player)) return;
        if (hasAwakenedCore(player)) {
            // Cancelling keeps the mob's previous target, so a mob already chasing the player is
            // not made to forget them by this alone.
            event.setCanceled(true);
        }
    }

    /**
     * Any other equipped Core type, or no equipped Core, counts as false.
     */
    private static boolean hasAwakenedCore(Player player) {
        return NXTrinketsCombat.findEquippedCore(player)
                .map(stack -> stack.m_41720_() instanceof AwakenedCoreOfMyriadItem)
                .orElse(false);
    }
}
