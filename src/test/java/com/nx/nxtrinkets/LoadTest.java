/*
 * Checks registration and bundled resources: the eight items in order with stack size, rarity and
 * fire resistance, the creative tab and its contents, the loot function type, the belt's boost
 * through the manager and its Curios renderer, then language keys, models and textures for
 * registered items.
 */
package com.nx.nxtrinkets;

import static com.nx.nxtrinkets.NXTrinkets.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static net.minecraft.world.item.Rarity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nx.nxtrinkets.client.TrinketRenderer;
import com.nx.nxtrinkets.combat.DamageBoostManager;
import com.nx.nxtrinkets.loot.RollFragmentFunction;
import java.io.InputStreamReader;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

class LoadTest {
    static final ClassLoader CL = LoadTest.class.getClassLoader();
    static final ServerPlayer P = TestHost.player("a");

    @Test
    void load() {
        List<Item> items = List.of(SPEED_BELT.get(), WARRIOR_CHARM.get(), DRAGON_GUARD_RING.get(),
                CORE_OF_MYRIAD.get(), AWAKENED_CORE_OF_MYRIAD.get(), ORIGIN_FRAGMENT_COMMON.get(),
                ORIGIN_FRAGMENT_RARE.get(), ORIGIN_FRAGMENT_LEGENDARY.get());
        // Registry order within the mod namespace must match this list.
        assertEquals(items, ForgeRegistries.ITEMS.getEntries().stream()
                .filter(e -> e.getKey().getNamespace().equals(MOD_ID)).map(e -> e.getValue()).toList());
        // Rarities follow the list order; the index checks below mean the first five stack to 1,
        // the fragments to 64, and only the two cores resist fire.
        Rarity[] rar = {COMMON, COMMON, EPIC, COMMON, EPIC, COMMON, RARE, EPIC};
        for (int i = 0; i < 8; i++) {
            Item it = items.get(i);
            assertEquals(i < 5 ? 1 : 64, it.getMaxStackSize(), it + "");
            assertEquals(rar[i], it.getRarity(), it + "");
            assertEquals(i == 3 || i == 4, it.isFireResistant(), it + "");
        }
        CreativeModeTab tab = ForgeRegistries.registry(Registries.f_279569_).getValue(new ResourceLocation(MOD_ID, "nx_trinkets_tab"));
        // The display name comes back as the raw translation key.
        assertEquals("itemGroup.nx_trinkets", tab.getDisplayName().getString());
        assertSame(SPEED_BELT.get(), tab.getIconItem().m_41720_());
        // Tab contents equal the item list in the same order, with the belt as its icon.
        assertEquals(items, tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList());
        assertSame(RollFragmentFunction.FRAGMENT_ROLL,
                ForgeRegistries.registry(Registries.f_257015_).getValue(new ResourceLocation(MOD_ID, "fragment_roll")));
        TestHost.equip(P, "belt", new ItemStack(SPEED_BELT.get()));
        // One worn belt gives the manager exactly its 0.15.
        assertEquals(0.15f, DamageBoostManager.getBoost(P), 1e-6);
        assertSame(TrinketRenderer.INSTANCE, CuriosRendererRegistry.getRenderer(SPEED_BELT.get()).orElseThrow());
    }

    @Test
    void resources() throws Exception {
        String a = "assets/nx_trinkets/";
        JsonObject lang;
        try (var r = new InputStreamReader(CL.getResourceAsStream(a + "lang/en_us.json"), UTF_8)) {
            lang = JsonParser.parseReader(r).getAsJsonObject();
        }
        assertTrue(lang.has("itemGroup.nx_trinkets"));
        assertNotNull(CL.getResource(a + "textures/models/armor/speed_belt_entities.png"));
        assertNotNull(CL.getResource("pack.mcmeta"));
        // Iterates the whole item registry with no namespace filter, each entry needing a lang
        // key, item model and texture under this mod's assets.
        for (var e : ForgeRegistries.ITEMS.getEntries()) {
            String id = e.getKey().getPath();
            assertTrue(lang.has(e.getValue().getDescriptionId()), id);
            assertNotNull(CL.getResource(a + "models/item/" + id + ".json"), id);
            assertNotNull(CL.getResource(a + "textures/item/" + id + ".png"), id);
        }
    }
}
