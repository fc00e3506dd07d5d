/*
 * Spawns one DRAGON_GUARD_RING item when an EnderDragon dies, reached both from the death event
 * and from tick updates where m_21224_ is true. Both paths end in tryDropRing, whose
 * persistent-data flag lets only the first call spawn the ring.
 */
package com.nx.nxtrinkets.loot;

import com.nx.nxtrinkets.NXTrinkets;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nx_trinkets")
public final class EnderDragonDrops {

    private static final String RING_DROPPED_KEY = "nx_trinkets_ring_dropped";

    private EnderDragonDrops() {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof EnderDragon dragon)) {
            return;
        }
        tryDropRing(dragon);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EnderDragon dragon)) {
            return;
        }
        // Returns early on levels where m_5776_ is true, before any check on the dragon itself.
        if (dragon.m_9236_().m_5776_()) {
            return;
        }
        if (!dragon.m_21224_()) {
            return;
        }
        tryDropRing(dragon);
    }

    private static void tryDropRing(EnderDragon dragon) {
        // Repeated here because onLivingDeath reaches this method without that level check.
        if (dragon.m_9236_().m_5776_()) {
            return;
        }

        // Persistent flag ensures the ring drops only once per dragon
        CompoundTag tag = dragon.getPersistentData();
        if (tag.m_128471_(RING_DROPPED_KEY)) {
            return;
        }
        // The flag is set before spawning, so any later tick or death call returns even if the
        // spawn gives null.
        tag.m_128379_(RING_DROPPED_KEY, true);

        ItemEntity drop = dragon.m_19983_(new ItemStack(NXTrinkets.DRAGON_GUARD_RING.get()));
        // m_19983_ can return null, so m_146915_ is applied only to an entity that was spawned.
        if (drop != null) {
            drop.m_146915_(true);
        }
    }
}
