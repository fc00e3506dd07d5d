/*
 * Checks three mod features against the mod and server that TestHost loads: the pools its
 * listeners add to vanilla loot tables and the fragment they generate, the core stash keeping
 * stacks through a save of the overworld data storage, and the speed belt renderer. Loot cases
 * post LootTableLoadEvent on the Forge event bus and read the table object afterwards, since
 * listeners fill it in place. The render case counts calls to m_5752_ on a proxy vertex consumer.
 */
package com.nx.nxtrinkets;

import static com.nx.nxtrinkets.TestHost.SERVER;
import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;
import com.mojang.blaze3d.vertex.*;
import com.nx.nxtrinkets.client.TrinketRenderer;
import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.event.CoreStashData;
import com.nx.nxtrinkets.loot.RollFragmentFunction;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.model.*;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.loot.*;
import net.minecraft.world.level.storage.loot.functions.*;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraftforge.event.LootTableLoadEvent;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.SlotContext;

class LootStashRenderTest {
    static final String P = "nx_trinkets_", FRAG = P + "origin_fragment_common";
    static { assertNotNull(SERVER); } // loads the mod

    static LootTable load(String id, LootTable t) {
        EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation(id), t));
        return t;
    }

    static List<String> pools(String id) {
        return load(id, new LootTable()).pools().stream().map(LootPool::getName).toList();
    }

    @Test
    void chestLoot() {
        List<String> d = List.of(P + "speed_belt_dungeon", P + "warrior_charm_dungeon", FRAG);
        LootTable t = load("minecraft:chests/simple_dungeon", new LootTable());
        assertEquals(d, t.pools().stream().map(LootPool::getName).toList());
        // Posting the event again on the already filled table must keep it at 3 pools, so loading
        // twice adds no duplicates.
        assertEquals(3, load("minecraft:chests/simple_dungeon", t).pools().size());
        // An entity table such as the zombie's gets no pools at all.
        assertEquals(List.of(P + "speed_belt_village", FRAG), pools("minecraft:chests/village/village_weaponsmith"));
        assertEquals(List.of(), pools("minecraft:entities/zombie"));
        // A chance of 1.0 makes the fragment pool always roll, so with seed 1 exactly one common
        // fragment is expected.
        CoreConfig.CHEST_FRAGMENT_CHANCE.set(1.0);
        List<ItemStack> f = load("minecraft:chests/simple_dungeon", new LootTable()).generate(new LootContext(
                net.minecraft.util.RandomSource.seeded(1))).stream()
                .filter(s -> s.m_41720_() == NXTrinkets.ORIGIN_FRAGMENT_COMMON.get()).toList();
        assertEquals(1, f.size());
        assertTrue(f.get(0).m_41783_().m_128441_("frag_line") && f.get(0).m_41783_().m_128441_("frag_value"));
        // One random-chance condition (0.5f) is attached, so the serialized form must hold a
        // conditions array of size 1.
        LootItemFunction roll = ((LootItemConditionalFunction.Builder<?>) RollFragmentFunction.builder())
                .m_79080_(LootItemRandomChanceCondition.m_81927_(0.5f)).m_7453_();
        // The adapter writes through the mod's own Serializer into a fresh JsonObject, so the
        // check covers what that serializer emits.
        Gson gson = new GsonBuilder().registerTypeAdapter(RollFragmentFunction.class, (JsonSerializer<RollFragmentFunction>) (v, type, c) -> {
            JsonObject json = new JsonObject();
            new RollFragmentFunction.Serializer().m_6170_(json, v, c);
            return json;
        }).create();
        assertEquals(1, gson.toJsonTree(roll).getAsJsonObject().getAsJsonArray("conditions").size());
    }

    @Test
    void coreStashSurvivesSave() {
        UUID u = UUID.randomUUID();
        ItemStack a = new ItemStack(NXTrinkets.CORE_OF_MYRIAD.get()), b = new ItemStack(NXTrinkets.ORIGIN_FRAGMENT_RARE.get(), 5);
        a.m_41784_().m_128359_("k", "v");
        CoreStashData.get(SERVER).add(u, List.of(a, b));
        ServerLevel ow = SERVER.m_129783_();
        // A new storage built from the old one's save() output forces the next CoreStashData.get
        // to read the saved form.
        ow.setDataStorage(new DimensionDataStorage(ow.m_8895_().save()));
        List<ItemStack> got = CoreStashData.get(SERVER).take(u);
        assertEquals(2, got.size());
        // Stacks must come back in the order added, each matching its original on the three
        // compared properties.
        for (int i = 0; i < 2; i++) {
            ItemStack w = List.of(a, b).get(i), g = got.get(i);
            assertSame(w.m_41720_(), g.m_41720_());
            assertEquals(w.m_41613_(), g.m_41613_());
            assertEquals(w.m_41783_(), g.m_41783_());
        }
        // take removes the entry: a second take for the same UUID gives null, not an empty list.
        assertNull(CoreStashData.get(SERVER).take(u));
    }

    /**
     * Renders one speed belt for p with model m and returns how often m_5752_ reached the belt's
     * consumer.
     */
    static int draw(Player p, EntityModel<Player> m) {
        int[] n = {0};
        VertexConsumer vc = (VertexConsumer) Proxy.newProxyInstance(VertexConsumer.class.getClassLoader(),
                new Class<?>[] {VertexConsumer.class}, (o, x, a) -> {
                    // Every call returns the proxy itself so chained calls go on; only m_5752_
                    // calls are counted.
                    n[0] += x.getName().equals("m_5752_") ? 1 : 0;
                    return o;
                });
        RenderType belt = RenderType.m_110458_(new ResourceLocation("nx_trinkets", "textures/models/armor/speed_belt_entities.png"));
        PoseStack ps = new PoseStack();
        RenderLayerParent<Player, EntityModel<Player>> parent = () -> m;
        // The buffer lambda gives the counting consumer only for a render type equal to belt and
        // null for any other; 15 and zeros fill the remaining arguments.
        TrinketRenderer.INSTANCE.render(new ItemStack(NXTrinkets.SPEED_BELT.get()), new SlotContext("belt", p, 0), ps,
                parent, t -> t.equals(belt) ? vc : null, 15, 0, 0, 0, 0, 0, 0);
        // Every pose the renderer pushes must be popped again.
        assertTrue(ps.isClear());
        return n[0];
    }

    @Test
    void beltRenderer() {
        Player p = new Player(new Level(Level.f_46428_, true), "r");
        // A humanoid model yields exactly 16 calls; a bare EntityModel and an invisible player
        // yield none.
        assertEquals(16, draw(p, new HumanoidModel<>()));
        assertEquals(0, draw(p, new EntityModel<>() {}));
        p.setInvisible(true);
        assertEquals(0, draw(p, new HumanoidModel<>()));
    }
}
