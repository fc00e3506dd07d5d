/*
 * Tests the combat hooks by posting Forge events straight onto the event bus and reading back the
 * amount the listeners leave. hurt() sends a 10-point player attack from a given source to measure
 * damage boosts, and dmg() sends 200 damage to a player to measure the per-hit cap. Worn items go
 * in through the host's equip helper. Several cases change shared state such as registered boosts,
 * game time or the Shift flag.
 */
package com.nx.nxtrinkets;

import static com.nx.nxtrinkets.NXTrinkets.*;
import static com.nx.nxtrinkets.TestHost.*;
import static net.minecraft.world.damagesource.DamageTypes.*;
import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;
import static org.junit.jupiter.api.Assertions.*;

import com.nx.nxtrinkets.combat.DamageBoostManager;
import com.nx.nxtrinkets.combat.NXTrinketsCombat;
import com.nx.nxtrinkets.core.CoreStat;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.Test;

class CombatTest {
    /**
     * Shared zombie target; hurting it from a player measures that player's boost.
     */
    static final Zombie Z = new Zombie(SERVER.m_129783_());

    static float hurt(LivingEntity t, Entity by) {
        LivingHurtEvent e = new LivingHurtEvent(t, new DamageSource(PLAYER_ATTACK, by), 10);
        EVENT_BUS.post(e);
        return e.getAmount();
    }

    static float dmg(Player p, DamageSource s) {
        LivingDamageEvent e = new LivingDamageEvent(p, s, 200);
        EVENT_BUS.post(e);
        return e.getAmount();
    }

    static ServerPlayer wearing(String name, String slot, ItemStack s) {
        ServerPlayer p = player(name);
        equip(p, slot, s);
        return p;
    }

    @Test
    void boost() {
        ServerPlayer p = wearing("b", "belt", new ItemStack(SPEED_BELT.get()));
        equip(p, "charm", new ItemStack(WARRIOR_CHARM.get()));
        // The belt's 0.15 and the charm's 0.25 add rather than multiply: 10 × (1 + 0.4) = 14, not
        // 10 × 1.15 × 1.25.
        assertEquals(14, hurt(Z, p), 1e-4);
        // A player hitting itself gets no boost.
        assertEquals(10, hurt(p, p));
        // A target in a separately built level is left at 10.
        assertEquals(10, hurt(new Zombie(new Level(Level.f_46428_, true)), p));
        DamageBoostManager.register("extra", q -> 0.5f);
        // A registered provider joins the same sum: 10 × (1 + 0.4 + 0.5) = 19.
        assertEquals(19, hurt(Z, p), 1e-4);
        // Registering "extra" again replaces its 0.5 with 1, and the throwing and NaN providers
        // add nothing, giving 10 × (1 + 0.4 + 1) = 24.
        DamageBoostManager.register("extra", q -> 1f);
        DamageBoostManager.register("bad", q -> { throw new IllegalStateException(); });
        DamageBoostManager.register("nan", q -> Float.NaN);
        assertEquals(24, hurt(Z, p), 1e-4);
        // Providers are removed by their full nx_trinkets id, bringing the result back to 14.
        for (String id : List.of("extra", "bad", "nan"))
            DamageBoostManager.unregister(new ResourceLocation("nx_trinkets", id));
        assertEquals(14, hurt(Z, p), 1e-4);
    }

    @Test
    void boostCache() {
        ServerPlayer p = wearing("bc", "charm", new ItemStack(WARRIOR_CHARM.get()));
        SERVER.m_129783_().setGameTime(1000);
        // Charm alone: 10 × 1.25 = 12.5, computed at tick 1000.
        assertEquals(12.5, hurt(Z, p), 1e-4);
        // The raised stack boost is not seen at tick 1004, so the value from tick 1000 is reused;
        // at 1005 it is read again and 10 × 2 = 20.
        NXTrinketsCombat.setDamageBoost(worn(p, "charm"), 1f);
        SERVER.m_129783_().setGameTime(1004);
        assertEquals(12.5, hurt(Z, p), 1e-4);
        SERVER.m_129783_().setGameTime(1005);
        assertEquals(20, hurt(Z, p), 1e-4);
    }

    @Test
    void awakenedBoost() {
        ItemStack a = new ItemStack(AWAKENED_CORE_OF_MYRIAD.get()), c = new ItemStack(CORE_OF_MYRIAD.get());
        CoreStat.HP_F.set(a, 50);
        CoreStat.HP_F.set(c, 50);
        // HP_F at its survival maximum: progress 1/14, power 0.15/14
        assertEquals(10 * (1 + .15 / 14), hurt(Z, wearing("aw", "core", a)), 1e-4);
        // The plain core with the same stat gives no boost.
        assertEquals(10, hurt(Z, wearing("pl", "core", c)));
    }

    @Test
    void tooltip() {
        Player c = new Player(new Level(Level.f_46428_, true), "tt");
        ItemStack core = new ItemStack(CORE_OF_MYRIAD.get());
        // The extra listener appends "other", which shows where the mod's lines land relative to
        // other listeners.
        EVENT_BUS.addListener((ItemTooltipEvent e) -> e.getToolTip().add(Component.m_237113_("other")));
        List<String> l = lines(core, c);
        // For this player, built in a separate level, the Shift hint is the very last line.
        assertEquals("按住 [Shift] 查看属性", l.get(l.size() - 1));
        // For a server player "other" sits at index l.size(), one past where the hint sits for the
        // first player.
        assertEquals("other", lines(core, player("ts")).get(l.size()));
        Screen.shiftDown = true;
        try {
            l = lines(core, c);
            // With Shift held the mod's three stat lines (boost and two cap forms) follow "other".
            assertEquals(List.of("other", "伤害加成 +0%", "单次最大受伤 30000000", "单次最大受伤 100%"),
                    l.subList(l.size() - 4, l.size()));
        } finally {
            // The Shift flag is a shared static, so it is reset even if the assertion fails.
            Screen.shiftDown = false;
        }
    }

    static List<String> lines(ItemStack s, Player p) {
        return s.getTooltipLines(p, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void cap() {
        ServerPlayer p = player("c");
        // No core worn: the 200 passes unchanged.
        assertEquals(200, dmg(p, new DamageSource(MOB_ATTACK, Z)));
        equip(p, "core", new ItemStack(CORE_OF_MYRIAD.get()));
        // A plain core caps a mob hit at 20 by default.
        assertEquals(20, dmg(p, new DamageSource(MOB_ATTACK, Z)));
        CoreStat.CAP_F.set(worn(p, "core"), 5);
        // Setting CAP_F to 5 lowers the cap to 5.
        assertEquals(5, dmg(p, new DamageSource(MOB_ATTACK, Z)));
        // A source carrying this extra tag, and the two types built with no entity, are not
        // capped.
        assertEquals(200, dmg(p, new DamageSource(MOB_ATTACK, Z, DamageTypeTags.f_268738_)));
        assertEquals(200, dmg(p, new DamageSource(f_268724_, null)));
        assertEquals(200, dmg(p, new DamageSource(f_286979_, null)));
    }
}
