/*
 * Covers how the Core of Myriad is obtained and grown: the one-time grant on login, anvil
 * inscription of origin fragments into a core, awakening once progress is high enough, and how
 * fragments roll and show their values. Anvil cases post an AnvilUpdateEvent with preset output
 * and cost, so blocked() can see both cleared and inscribed() can see a single core with HP_F 20,
 * the expected XP cost and one fragment used. Config changes are restored in finally blocks.
 */
package com.nx.nxtrinkets;

import static com.nx.nxtrinkets.NXTrinkets.*;
import static com.nx.nxtrinkets.TestHost.*;
import static com.nx.nxtrinkets.core.CoreStat.*;
import static org.junit.jupiter.api.Assertions.*;

import com.nx.nxtrinkets.core.*;
import com.nx.nxtrinkets.item.OriginFragmentItem;
import java.util.*;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.PlayerEvent.*;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;

class CoreProgressionTest {
    static {
        // Reading SERVER here forces the test host's static setup before any test runs.
        assertNotNull(SERVER);
    }

    static int cores(Player p) {
        // Counts plain cores by summing stack sizes across the main inventory.
        return p.m_150109_().items().stream().filter(s -> s.m_41720_() == CORE_OF_MYRIAD.get()).mapToInt(ItemStack::m_41613_).sum();
    }

    static Player login(String name) {
        Player p = player(name);
        MinecraftForge.EVENT_BUS.post(new PlayerLoggedInEvent(p));
        return p;
    }

    /**
     * Builds rare fragments with hand-set frag_line and frag_value tags rather than rolled ones.
     */
    static ItemStack frag(int n, String line, double v) {
        ItemStack s = new ItemStack(ORIGIN_FRAGMENT_RARE.get(), n);
        s.m_41784_().m_128359_("frag_line", line);
        s.m_41784_().m_128347_("frag_value", v);
        return s;
    }

    static ItemStack core(double hp) {
        ItemStack c = new ItemStack(CORE_OF_MYRIAD.get());
        HP_F.set(c, hp);
        return c;
    }

    // The output and cost are preset so that "blocked" (cleared) and "untouched" differ.
    static AnvilUpdateEvent anvil(ItemStack l, ItemStack r, String name) {
        AnvilUpdateEvent e = new AnvilUpdateEvent(l, r, name);
        e.setOutput(new ItemStack(SPEED_BELT.get()));
        e.setCost(7);
        MinecraftForge.EVENT_BUS.post(e);
        return e;
    }

    static void blocked(AnvilUpdateEvent e) {
        assertTrue(e.getOutput().m_41619_());
        assertEquals(0, e.getCost());
    }

    static void inscribed(AnvilUpdateEvent e, int cost) {
        assertEquals(CORE_OF_MYRIAD.get(), e.getOutput().m_41720_());
        assertEquals(1, e.getOutput().m_41613_());
        assertEquals(20, HP_F.get(e.getOutput()));
        assertEquals(cost, e.getCost());
        assertEquals(1, e.getMaterialCost());
    }

    @Test
    void grant() {
        Player p = login("first");
        // A second login still leaves one core, so the grant happens once per player.
        MinecraftForge.EVENT_BUS.post(new PlayerLoggedInEvent(p));
        assertEquals(1, cores(p));
    }

    @Test
    void grantRules() {
        Player full = player("full");
        full.m_6021_(3, 70, -9);
        full.m_150109_().items().replaceAll(s -> new ItemStack(SPEED_BELT.get()));
        MinecraftForge.EVENT_BUS.post(new PlayerLoggedInEvent(full));
        // With every slot filled, the core is dropped as an item entity at the player's set
        // position (3, 70, -9).
        assertEquals(0, cores(full));
        assertTrue(full.m_9236_().entities().stream().anyMatch(e -> e instanceof ItemEntity i
                && i.getItem().m_41720_() == CORE_OF_MYRIAD.get()
                && i.m_20185_() == 3 && i.m_20186_() == 70 && i.m_20189_() == -9));

        Player clone = player("clone");
        // A clone made from a player who already logged in gets no core on its own login.
        MinecraftForge.EVENT_BUS.post(new Clone(clone, login("orig"), true));
        MinecraftForge.EVENT_BUS.post(new PlayerLoggedInEvent(clone));
        assertEquals(0, cores(clone));

        // With the grant switched off a new player gets nothing.
        CoreConfig.GRANT_ON_FIRST_JOIN.set(false);
        try {
            assertEquals(0, cores(login("off")));
        } finally {
            CoreConfig.GRANT_ON_FIRST_JOIN.set(true);
        }
    }

    @Test
    void anvil() {
        // Core left, one HP_F 20 fragment right, empty name: inscribed at the default cost 10.
        inscribed(anvil(core(0), frag(1, "hp_f", 20), ""), 10);
    }

    @Test
    void anvilRules() {
        // A core whose HP_F is already 30 is blocked from an HP_F 20 fragment.
        blocked(anvil(core(30), frag(1, "hp_f", 20), null));
        // The fragment may sit on the left, but only as a single item: a stack of two is blocked,
        // one is inscribed.
        blocked(anvil(frag(2, "hp_f", 20), core(0), null));
        inscribed(anvil(frag(1, "hp_f", 20), core(0), null), 10);
        // A fragment lacking line and value tags is blocked.
        blocked(anvil(core(0), new ItemStack(ORIGIN_FRAGMENT_RARE.get()), null));
        ItemStack boosted = core(0);
        BOOST.set(boosted, 0.35);
        // A core already holding boost 0.35 is likewise blocked from a boost fragment.
        blocked(anvil(boosted, frag(1, "boost", 0.35), null));
        // A name typed in the anvil is applied to the output.
        assertEquals("Mine", anvil(core(0), frag(1, "hp_f", 20), "Mine").getOutput().getHoverName().getString());

        // 8 stats at their best and hp_f 20 of 50: progress (8 + 0.4) / 14 = 0.6
        ItemStack ready = core(20);
        // Sets the eight constants after the first to their best values.
        for (int i = 1; i <= 8; i++) values()[i].set(ready, values()[i].bestValue());
        ItemStack out = anvil(ready, frag(1, "hp_f", 20), null).getOutput();
        // At the 0.6 threshold the output becomes the awakened core, with a tag equal to the input
        // core's.
        assertEquals(AWAKENED_CORE_OF_MYRIAD.get(), out.m_41720_());
        assertEquals(ready.m_41783_(), out.m_41783_());

        // Inputs without a core are left as preset: belt output, cost 7.
        AnvilUpdateEvent other = anvil(new ItemStack(SPEED_BELT.get()), frag(1, "hp_f", 20), null);
        assertEquals(SPEED_BELT.get(), other.getOutput().m_41720_());
        assertEquals(7, other.getCost());

        // ANVIL_XP_COST sets the inscription cost directly.
        CoreConfig.ANVIL_XP_COST.set(3);
        try {
            inscribed(anvil(core(0), frag(1, "hp_f", 20), null), 3);
        } finally {
            CoreConfig.ANVIL_XP_COST.set(10);
        }
    }

    @Test
    void fragmentRolls() {
        // The addon mod is absent, so the vanillaDef ranges are the ones that apply.
        assertFalse(ModList.get().isLoaded(ADDON_MOD_ID));
        for (FragmentTier t : FragmentTier.values()) {
            Set<CoreStat> seen = EnumSet.noneOf(CoreStat.class), pool = EnumSet.noneOf(CoreStat.class);
            // The pool is every stat with a range for this tier.
            for (CoreStat s : values()) if (s.vanillaDef(t) != null) pool.add(s);
            for (int seed = 0; seed < 600; seed++) {
                ItemStack f = OriginFragmentItem.createStack(t, RandomSource.seeded(seed));
                assertEquals(OriginFragmentItem.itemFor(t), f.m_41720_());
                CoreStat s = OriginFragmentItem.getStat(f);
                // Percent-like stats are stored as fractions, so ×100 puts them on the range's
                // scale, e.g. 0.25 becomes 25.
                double v = OriginFragmentItem.getValue(f) * (s.isPercentLike() ? 100 : 1);
                Def d = s.vanillaDef(t);
                assertTrue(d.min() - 1e-9 <= v && v <= d.max() + 1e-9, s + " " + v);
                // KB rolls land on tenths, every other stat on whole numbers.
                if (s == KB) assertEquals(Math.rint(v * 10), v * 10, 1e-9);
                else assertEquals(Math.rint(v), v, 1e-9);
                seen.add(s);
            }
            // 600 seeds must reach every stat in the pool, and common never rolls boost or either
            // cap.
            assertEquals(pool, seen);
            assertFalse(t == FragmentTier.COMMON && (seen.contains(BOOST) || seen.contains(CAP_F) || seen.contains(CAP_P)));
        }
    }

    @Test
    void tooltip() {
        for (FragmentTier t : FragmentTier.values()) {
            ItemStack f = new ItemStack(OriginFragmentItem.itemFor(t));
            // Every tier gets the same hp_p 0.25 tag, so only the line colour should differ,
            // following the tier.
            f.m_41751_(frag(1, "hp_p", 0.25).m_41783_());
            Component line = f.getTooltipLines(null, TooltipFlag.NORMAL).get(1);
            assertEquals(HP_P.label() + " +25%", line.getString());
            assertEquals(List.of(t.color()), line.formatting());
        }
        // A fragment with no tag shows a dark-gray blank notice on its value line.
        Component blank = new ItemStack(ORIGIN_FRAGMENT_COMMON.get()).getTooltipLines(null, TooltipFlag.NORMAL).get(1);
        assertEquals("（空白碎片：缺少刻纹数据）", blank.getString());
        assertEquals(List.of(ChatFormatting.DARK_GRAY), blank.formatting());
    }
}
