/*
 * Exercises the Curios side: the four one-slot slot types, which item each slot accepts, the
 * attribute and damage-boost effects of worn belt, charm and cores, the guarded entity of a
 * dropped core, and core tooltips. Effects are read back from attribute values after equip(), and
 * health changes after SERVER.tick().
 */
package com.nx.nxtrinkets;

import static com.nx.nxtrinkets.NXTrinkets.*;
import static com.nx.nxtrinkets.TestHost.*;
import static com.nx.nxtrinkets.combat.NXTrinketsCombat.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.nx.nxtrinkets.core.*;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

class CuriosSlotsTest {
    /**
     * Referencing SERVER makes the host start before any test.
     */
    static final Object HOST = SERVER;

    static ItemStack st(RegistryObject<Item> i) {
        return new ItemStack(i.get());
    }

    static double v(LivingEntity e, Attribute a) {
        return e.m_21051_(a).m_22135_();
    }

    static List<String> tip(ItemStack s) {
        return tip(s, null);
    }

    static List<String> tip(ItemStack s, Player p) {
        return s.getTooltipLines(p, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void slots() {
        var c = CuriosApi.getCuriosInventory(player("s")).resolve().orElseThrow().getCurios();
        // Slot order is ring, belt, charm, core, each with one slot.
        assertEquals(List.of("ring", "belt", "charm", "core"), List.copyOf(c.keySet()));
        c.values().forEach(h -> assertEquals(1, h.getSlots()));
    }

    @Test
    void beltAndCharm() {
        Player p = player("b");
        ItemStack b = st(SPEED_BELT), c = st(WARRIOR_CHARM);
        equip(p, "belt", b);
        equip(p, "charm", c);
        // The belt lifts f_22279_ from 0.1 to 0.12 and the charm lifts f_22281_ from 1 to 4, the
        // +3 its tooltip lists.
        assertEquals(0.12, v(p, f_22279_), 1e-9);
        assertEquals(4, v(p, f_22281_), 1e-9);
        assertEquals(0.15f, getDamageBoost(b));
        assertEquals(0.25f, getDamageBoost(c));
        // Putting the empty stack in the belt slot removes the belt's bonus.
        equip(p, "belt", ItemStack.f_41583_);
        assertEquals(0.1, v(p, f_22279_), 1e-9);
        assertTrue(tip(b).contains("佩戴时：伤害 +15.0%"));
        assertTrue(tip(c).containsAll(List.of("佩戴时：攻击力 +3", "佩戴时：伤害 +25.0%")));
    }

    @Test
    void rules() {
        Player p = player("r");
        var ok = Map.of(SPEED_BELT, "belt", WARRIOR_CHARM, "charm", DRAGON_GUARD_RING, "ring",
                CORE_OF_MYRIAD, "core", AWAKENED_CORE_OF_MYRIAD, "core");
        // Each item is accepted only by its own slot; both cores go in core.
        ok.forEach((i, slot) -> {
            for (String s : List.of("ring", "belt", "charm", "core"))
                assertEquals(s.equals(slot), ((ICurioItem) i.get()).canEquip(new SlotContext(s, p, 0), st(i)), s);
        });
        // Items forced into the wrong slot give no attribute bonus.
        equip(p, "charm", st(SPEED_BELT));
        equip(p, "belt", st(WARRIOR_CHARM));
        assertEquals(0.1, v(p, f_22279_), 1e-9);
        assertEquals(1, v(p, f_22281_), 1e-9);
        ItemStack b = st(SPEED_BELT), c = st(WARRIOR_CHARM), k = st(SPEED_BELT);
        // Fresh stacks passed through m_7836_ carry the default boosts 0.15 and 0.25.
        b.m_41720_().m_7836_(b, p.m_9236_(), p);
        c.m_41720_().m_7836_(c, p.m_9236_(), p);
        assertEquals(0.15f, getDamageBoost(b));
        assertEquals(0.25f, getDamageBoost(c));
        // A boost set on the stack beforehand is kept after equipping.
        setDamageBoost(k, 0.5f);
        equip(p, "belt", k);
        assertEquals(0.5f, getDamageBoost(k));
    }

    @Test
    void core() {
        Player p = player("c");
        ItemStack k = st(CORE_OF_MYRIAD);
        CoreStat.HP_F.set(k, 100);
        // A core in the ring slot does nothing; in the core slot HP_F 100 lifts max health to 20 +
        // 100 = 120.
        equip(p, "ring", k);
        assertEquals(20, p.m_21233_());
        equip(p, "ring", ItemStack.f_41583_);
        equip(p, "core", k);
        assertEquals(120, p.m_21233_());
        p.m_21153_(120);
        // Removing the core leaves health at 120 until the next tick lowers it to 20.
        equip(p, "core", ItemStack.f_41583_);
        assertEquals(120, p.m_21223_());
        SERVER.tick();
        assertEquals(20, p.m_21223_());
        ItemStack a = st(AWAKENED_CORE_OF_MYRIAD);
        equip(p, "core", a);
        // The awakened core brings entity reach to 5 and block reach to 6.5.
        assertEquals(5, v(p, ForgeMod.ENTITY_REACH.get()), 1e-9);
        assertEquals(6.5, v(p, ForgeMod.BLOCK_REACH.get()), 1e-9);
        assertTrue(a.m_41720_().m_5812_(a));
        assertFalse(k.m_41720_().m_5812_(k));
    }

    @Test
    void dropped() {
        Player p = player("d");
        p.m_6021_(900, 70, 900);
        // A dropped core is invulnerable with unlimited lifetime; at y -94 it stays put after a
        // tick.
        ItemEntity e = drop(SERVER.m_129783_(), -94);
        assertTrue(e.isInvulnerable() && e.hasUnlimitedLifetime());
        assertEquals(-94, e.m_20186_());
        // Moved to -95 and ticked, it jumps to player d's position.
        e.m_6021_(901, -95, 901);
        e.tick();
        assertEquals(List.of(900.0, 70.0, 900.0), List.of(e.m_20185_(), e.m_20186_(), e.m_20189_()));
        // In this other level, y -100 moves it up to -63 with x and z kept.
        e = drop(SERVER.getLevel(Level.f_46430_), -100);
        assertEquals(List.of(5.0, -63.0, 5.0), List.of(e.m_20185_(), e.m_20186_(), e.m_20189_()));
    }

    static ItemEntity drop(Level l, double y) {
        ItemEntity e = new ItemEntity(l, 5, y, 5, st(CORE_OF_MYRIAD));
        l.m_7967_(e);
        e.tick();
        return e;
    }

    @Test
    void coreTooltip() {
        assertEquals(List.of("刻印进度：0 / 60", "", "万象始于空无，", "刻印本源，静待其成。", "按住 [Shift] 查看属性"),
                tip(st(CORE_OF_MYRIAD)).subList(1, 6));
        assertTrue(tip(st(AWAKENED_CORE_OF_MYRIAD)).containsAll(List.of("◆ 已觉醒 · 刻印进度 0", "万象归位，刻印大成。")));
        CoreConfig.AWAKENING_PROGRESS.set(0.0);
        Screen.shiftDown = true;
        try {
            var t = tip(st(CORE_OF_MYRIAD), new Player(new Level(Level.f_46428_, true), "x"));
            assertEquals("刻印进度 0：已达觉醒条件，拿任意本源碎片在铁砧上刻印即可", t.get(1));
            assertFalse(t.contains("按住 [Shift] 查看属性"));
        } finally {
            CoreConfig.AWAKENING_PROGRESS.set(0.6);
            Screen.shiftDown = false;
        }
    }
}
