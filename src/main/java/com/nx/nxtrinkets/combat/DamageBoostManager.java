/*
 * Sums a damage bonus for each player from providers registered under ResourceLocation keys, and
 * multiplies hurt amounts dealt by players by one plus that sum. Registering or unregistering a
 * provider clears every cached total, so the next hit recomputes with the new set. Totals are
 * cached per player UUID with the time read from m_46467_. An entry is reused while it is younger
 * than CACHE_TTL_TICKS. Logging out removes the player's entry, and a server stop clears them all.
 */
package com.nx.nxtrinkets.combat;

import com.nx.nxtrinkets.NXTrinkets;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "nx_trinkets")
public final class DamageBoostManager {

    private static final Map<ResourceLocation, DamageBoostProvider> PROVIDERS = new ConcurrentHashMap<>();

    @FunctionalInterface
    public interface DamageBoostProvider {
        float getBoost(@NotNull Player player);
    }

    public static void register(@NotNull ResourceLocation id, @NotNull DamageBoostProvider provider) {
        // put replaces any provider already stored under the same id, so registering an id twice
        // keeps only the latest provider.
        PROVIDERS.put(id, provider);
        invalidateAll();
    }

    public static void register(@NotNull String path, @NotNull DamageBoostProvider provider) {
        register(new ResourceLocation("nx_trinkets", path), provider);
    }

    public static void registerConstant(@NotNull String path, float constant) {
        // The lambda ignores its player, so every player gets the same value from this provider.
        register(path, p -> constant);
    }

    public static void unregister(@NotNull ResourceLocation id) {
        PROVIDERS.remove(id);
        invalidateAll();
    }

    // —— 缓存 ——

    private record CachedBoost(float total, long refreshedAt) {}

    private static final Map<UUID, CachedBoost> CACHE = new ConcurrentHashMap<>();

    /**
     * With a TTL of 5, a total refreshed at time 100 is reused through 104 and recomputed at 105.
     */
    private static final long CACHE_TTL_TICKS = 5L;

    public static void invalidate(@NotNull Player player) {
        CACHE.remove(player.m_20148_());
    }

    public static void invalidateAll() {
        CACHE.clear();
    }

    /**
     * This is not a pure lookup: a stale or missing entry is recomputed and written back, stamped
     * with the current time.
     */
    public static float getBoost(@NotNull Player player) {
        long now = player.m_9236_().m_46467_();
        CachedBoost cached = CACHE.get(player.m_20148_());
        if (cached != null && now - cached.refreshedAt() < CACHE_TTL_TICKS) {
            return cached.total();
        }
        float total = computeTotal(player);
        CACHE.put(player.m_20148_(), new CachedBoost(total, now));
        return total;
    }

    /**
     * Providers are summed independently. A provider that returns zero, a negative value, NaN or
     * infinity adds nothing. A provider that throws is logged and skipped, and the other providers
     * still count. The result is never negative.
     */
    private static float computeTotal(@NotNull Player player) {
        if (PROVIDERS.isEmpty()) return 0f;
        float sum = 0f;
        for (Map.Entry<ResourceLocation, DamageBoostProvider> entry : PROVIDERS.entrySet()) {
            try {
                float v = entry.getValue().getBoost(player);
                if (v > 0 && Float.isFinite(v)) sum += v;
            } catch (Throwable t) {
                NXTrinkets.LOGGER.error("[DamageBoostManager] provider '{}' 抛出异常", entry.getKey(), t);
            }
        }
        return sum;
    }

    // —— 事件 ——

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        Entity source = event.getSource().m_7639_();
        // Only hits whose m_7639_ source is a Player are boosted.
        if (!(source instanceof Player player)) return;
        if (event.getEntity() == player) return; // 忽略自伤

        float boost = getBoost(player);
        if (boost <= 0f) return;

        // With providers returning 0.25 and 0.5, the boost is 0.75, so an 8-point hit becomes 8 ×
        // 1.75 = 14.
        event.setAmount(event.getAmount() * (1.0f + boost));
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        CACHE.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        invalidateAll();
    }

    private DamageBoostManager() {}
}
