/*
 * Checks how cores restore a player's state across respawn and dimension travel, and what an
 * awakened core does to its wearer's arrows and to mobs choosing targets. AW and PL share one
 * level, wearing an awakened and a plain core. Several checks post an event and then run
 * SERVER.tick(), because the restoring work only shows after the next server tick.
 */
package com.nx.nxtrinkets;

import static com.nx.nxtrinkets.NXTrinkets.*;
import static com.nx.nxtrinkets.TestHost.*;
import static com.nx.nxtrinkets.item.AwakenedCoreOfMyriadItem.*;
import static net.minecraft.world.level.Level.*;
import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;
import static org.junit.jupiter.api.Assertions.*;

import com.nx.nxtrinkets.core.CoreStat;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class CoreRecoveryTest {
    static final ServerLevel OW = SERVER.m_129783_();
    static final ServerPlayer AW = wearing(OW, "aw", true), PL = wearing(OW, "pl", false);

    static ServerPlayer wearing(ServerLevel lv, String name, boolean awakened) {
        ServerPlayer p = new ServerPlayer(lv, name);
        lv.m_7967_(p);
        equip(p, "core", new ItemStack((awakened ? AWAKENED_CORE_OF_MYRIAD : CORE_OF_MYRIAD).get()));
        return p;
    }

    static AttributeInstance reach(Player p) {
        return p.m_21051_(ForgeMod.ENTITY_REACH.get());
    }

    @Test
    void respawn() {
        ItemStack core = new ItemStack(CORE_OF_MYRIAD.get());
        CoreStat.HP_F.set(core, 30);
        ServerPlayer p = new ServerPlayer(OW, "r");
        equip(p, "core", core);
        // Removing the HP_F modifier by its UUID leaves the clone without its bonus before the
        // event.
        p.m_21051_(Attributes.f_22276_).m_22120_(CoreStat.HP_F.modifierUuid());
        p.m_21153_(5);
        EVENT_BUS.post(new PlayerEvent.Clone(p, player("r"), true));
        // Health is untouched right after the clone; one tick later max health is 20 + 30 = 50 and
        // health is filled to it.
        assertEquals(5, p.m_21223_());
        SERVER.tick();
        assertEquals(50, p.m_21233_());
        assertEquals(50, p.m_21223_());
    }

    @Test
    void endReturn() {
        ServerLevel end = SERVER.getLevel(f_46430_);
        ServerPlayer a = wearing(end, "ea", true), b = wearing(end, "eb", false);
        // a starts without the reach modifier, b with a stale +2 one.
        reach(a).m_22120_(ENTITY_REACH_MODIFIER_UUID);
        reach(b).m_22118_(new AttributeModifier(ENTITY_REACH_MODIFIER_UUID, "stale", 2, AttributeModifier.Operation.ADDITION));
        for (ServerPlayer p : new ServerPlayer[] {a, b}) {
            // Each player leaves at health 7, arrives at 1 or 15, then gets the changed-dimension
            // event.
            p.m_21153_(7);
            EVENT_BUS.post(new EntityTravelToDimensionEvent(p, f_46428_));
            p.setLevel(OW);
            p.m_21153_(p == a ? 1 : 15);
            EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(p, f_46430_, f_46428_));
        }
        SERVER.tick();
        // The awakened core brings a back to its pre-travel 7 and re-adds the +2 reach; the plain
        // core keeps b's 15 and removes the stale modifier.
        assertEquals(7, a.m_21223_());
        assertEquals(15, b.m_21223_());
        assertEquals(2, reach(a).m_22111_(ENTITY_REACH_MODIFIER_UUID).m_22218_());
        assertNull(reach(b).m_22111_(ENTITY_REACH_MODIFIER_UUID));
    }

    static AbstractArrow shoot(AbstractArrow a, Player owner) {
        a.setOwner(owner);
        // Speed 2 along x is the baseline an unboosted arrow keeps.
        a.m_20334_(2, 0, 0);
        OW.m_7967_(a);
        return a;
    }

    @Test
    void arrows() {
        AbstractArrow a = shoot(new AbstractArrow(OW), AW), t = shoot(new ThrownTrident(OW), AW),
                b = shoot(new AbstractArrow(OW), PL);
        // An awakened owner's arrow goes from 2 to 5 and loses gravity; adding it to the level
        // again does not boost it twice.
        assertEquals(new Vec3(5, 0, 0), a.m_20184_());
        assertTrue(a.isNoGravity());
        OW.m_7967_(a);
        assertEquals(new Vec3(5, 0, 0), a.m_20184_());
        AbstractArrow r = new AbstractArrow(OW); // a boosted arrow loaded again with its chunk, its owner away
        // The persistent flag alone, with no owner, keeps speed 5 unchanged when added.
        r.getPersistentData().m_128379_("nx_trinkets_awakened_arrow", true);
        r.m_20334_(5, 0, 0);
        OW.m_7967_(r);
        assertEquals(new Vec3(5, 0, 0), r.m_20184_());
        // A trident and a plain-core owner's arrow stay at 2 with gravity.
        for (AbstractArrow u : new AbstractArrow[] {t, b}) {
            assertEquals(new Vec3(2, 0, 0), u.m_20184_());
            assertFalse(u.isNoGravity());
        }
        // Flagged arrows are removed on the 300th tick; the others remain.
        for (int i = 0; i < 299; i++) SERVER.tick();
        assertFalse(a.m_213877_());
        SERVER.tick();
        assertTrue(a.m_213877_() && r.m_213877_());
        assertFalse(b.m_213877_() || t.m_213877_());
    }

    static boolean target(LivingEntity mob, Player p) {
        // Forge's post returns true when a listener cancels, so true means the mob may not take
        // this target.
        return EVENT_BUS.post(new LivingChangeTargetEvent(mob, p));
    }

    @Test
    void peace() {
        for (LivingEntity m : new LivingEntity[] {new Zombie(OW), new Skeleton(OW), new Creeper(OW)}) {
            // These mobs ignore an awakened wearer but not a plain-core wearer; the dragon is not
            // held back.
            assertTrue(target(m, AW));
            assertFalse(target(m, PL));
        }
        assertFalse(target(new EnderDragon(OW), AW));
    }
}
