/*
 * Adds extra loot pools to chest tables as each one loads. Village chests get a speed-belt pool;
 * the dungeon, end city and nether bridge tables get one pool each for the speed belt and the
 * warrior charm. Then every table under "chests/" also gets a common origin-fragment pool whose
 * chance comes from config and whose stack is rolled by RollFragmentFunction. Each pool is named
 * and skipped if a pool of that name exists.
 */
package com.nx.nxtrinkets.loot;

import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.core.CoreConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nx_trinkets")
public class LootInjector {

    /**
     * Chance per loot roll; 0.05 gives the belt in about one village chest in twenty.
     */
    private static final float VILLAGE_CHANCE = 0.05f;
    private static final float STRUCTURE_CHANCE = 0.05f;

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation id = event.getName();
        String path = id.m_135815_();
        LootTable table = event.getTable();

        // Only one branch matches per table, and village paths use a prefix while the others need
        // an exact match.
        if (path.startsWith("chests/village/")) {
            inject(table, "nx_trinkets_speed_belt_village", NXTrinkets.SPEED_BELT.get(), VILLAGE_CHANCE);
        } else if (path.equals("chests/simple_dungeon")) {
            inject(table, "nx_trinkets_speed_belt_dungeon", NXTrinkets.SPEED_BELT.get(), STRUCTURE_CHANCE);
            inject(table, "nx_trinkets_warrior_charm_dungeon", NXTrinkets.WARRIOR_CHARM.get(), STRUCTURE_CHANCE);
        } else if (path.equals("chests/end_city_treasure")) {
            inject(table, "nx_trinkets_speed_belt_end_city", NXTrinkets.SPEED_BELT.get(), STRUCTURE_CHANCE);
            inject(table, "nx_trinkets_warrior_charm_end_city", NXTrinkets.WARRIOR_CHARM.get(), STRUCTURE_CHANCE);
        } else if (path.equals("chests/nether_bridge")) {
            inject(table, "nx_trinkets_speed_belt_nether_bridge", NXTrinkets.SPEED_BELT.get(), STRUCTURE_CHANCE);
            inject(table, "nx_trinkets_warrior_charm_nether_bridge", NXTrinkets.WARRIOR_CHARM.get(), STRUCTURE_CHANCE);
        }

        // Independent of the branches above, so village and structure chests get the fragment pool
        // as well.
        if (path.startsWith("chests/")) {
            injectFragment(
                table,
                "nx_trinkets_origin_fragment_common",
                NXTrinkets.ORIGIN_FRAGMENT_COMMON.get(),
                CoreConfig.CHEST_FRAGMENT_CHANCE.get()
            );
        }
    }

    private static void inject(LootTable table, String poolName, Item item, float chance) {
        // A pool already carrying this name is left alone, so a table reaching this handler twice
        // still gets only one pool of each name.
        if (table.getPool(poolName) != null) {
            return;
        }
        // One roll per chest; the entry yields the item only when its random-chance condition
        // passes.
        LootPool pool = LootPool.m_79043_()
            .name(poolName)
            .m_165133_(ConstantValue.m_165692_(1.0f))
            .m_79076_(LootItem.m_79579_(item).m_79080_(LootItemRandomChanceCondition.m_81927_(chance)))
            .m_79082_();
        table.addPool(pool);
    }

    private static void injectFragment(LootTable table, String poolName, Item item, double chance) {
        if (table.getPool(poolName) != null) {
            return;
        }
        // Config values outside 0 to 1 are pinned: 1.5 becomes 1.0 and -0.2 becomes 0.0.
        float clamped = (float) Math.max(0.0, Math.min(1.0, chance));
        // Same shape as inject, plus RollFragmentFunction applied to the produced stack.
        LootPool pool = LootPool.m_79043_()
            .name(poolName)
            .m_165133_(ConstantValue.m_165692_(1.0f))
            .m_79076_(LootItem.m_79579_(item)
                .m_79080_(LootItemRandomChanceCondition.m_81927_(clamped))
                .m_79078_(RollFragmentFunction.builder()))
            .m_79082_();
        table.addPool(pool);
    }
}
