/*
 * Drives the mod's world-side listeners through Forge events: the dragon guard ring stopping a
 * player's death and sometimes breaking, the ender dragon dropping its ring, and mobs dropping
 * origin fragments whose tier depends on the victim. Deaths are simulated by posting
 * LivingDeathEvent with a mob-attack damage source. Each drop case gets a fresh ServerLevel, so
 * earlier drops never show up in a later case's entity list.
 */
package com.nx.nxtrinkets;

import static com.nx.nxtrinkets.TestHost.*;
import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;
import static org.junit.jupiter.api.Assertions.*;

import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.item.OriginFragmentItem;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.tags.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.*;
import org.junit.jupiter.api.Test;

class WorldJobsTest {
    /**
     * Exact chat text expected when a ring breaks.
     */
    static final String BROKE = "龙之守护戒指在守护中碎裂了";

    static ServerPlayer ringed(String name, long seed) {
        ServerPlayer p = player(name);
        equip(p, "ring", new ItemStack(NXTrinkets.DRAGON_GUARD_RING.get()));
        p.setRandom(RandomSource.seeded(seed));
        return p;
    }

    @SafeVarargs
    static boolean die(LivingEntity e, Entity by, TagKey<DamageType>... tags) {
        return EVENT_BUS.post(new LivingDeathEvent(e, new DamageSource(DamageTypes.MOB_ATTACK, by, tags)));
    }

    @Test
    void ringRevivesAndMayBreak() {
        Zombie z = new Zombie(SERVER.m_129783_());
        // Seed 31337 breaks a's ring and seed 1 keeps b's, so both branches run deterministically.
        ServerPlayer a = ringed("a", 31337), b = ringed("b", 1); // first nextFloat 0.02 / 0.73
        assertTrue(die(a, z));
        // Both revived players end at 10f whether or not the ring broke.
        assertEquals(10f, a.m_21223_());
        assertTrue(worn(a, "ring").m_41619_());
        assertTrue(a.messages().stream().anyMatch(c -> c.getString().equals(BROKE)));
        assertTrue(die(b, z));
        assertEquals(10f, b.m_21223_());
        assertSame(NXTrinkets.DRAGON_GUARD_RING.get(), worn(b, "ring").m_41720_());
        // Only the breaking case sends BROKE; b keeps its ring and receives no message.
        assertTrue(b.messages().isEmpty());
        // With a source tagged DamageTypeTags.f_268738_ the ringed player's death is not
        // cancelled, nor is any death without a ring.
        assertFalse(die(ringed("c", 1), z, DamageTypeTags.f_268738_));
        assertFalse(die(player("d"), z));
        // The tooltip, built without a level, has four lines; indexes 1 to 3 must contain "50%",
        // "25%" and "图腾" in that order.
        List<Component> t = new ItemStack(NXTrinkets.DRAGON_GUARD_RING.get()).getTooltipLines(null, TooltipFlag.NORMAL);
        assertEquals(4, t.size());
        assertTrue(t.get(1).getString().contains("50%") && t.get(2).getString().contains("25%")
                && t.get(3).getString().contains("图腾"));
    }

    @Test
    void dragonDropsOneRing() {
        // Two death events, before and after m_21153_(0), then a tick must leave exactly one
        // entity in the new End level: an item entity holding the ring.
        ServerLevel end = new ServerLevel(SERVER, Level.f_46430_);
        EnderDragon d = new EnderDragon(end);
        die(d, null);
        d.m_21153_(0);
        die(d, null);
        EVENT_BUS.post(new LivingEvent.LivingTickEvent(d));
        assertEquals(1, end.entities().size());
        assertSame(NXTrinkets.DRAGON_GUARD_RING.get(), ((ItemEntity) end.entities().get(0)).getItem().m_41720_());
    }

    /**
     * Returns the item of the single entity in the victim's level, or null when there is none; two
     * or more fail the test.
     */
    static Item drop(LivingEntity e, Entity killer) {
        die(e, killer);
        List<Entity> l = e.m_9236_().entities();
        assertTrue(l.size() < 2);
        return l.isEmpty() ? null : ((ItemEntity) l.get(0)).getItem().m_41720_();
    }

    static ServerLevel lvl() {
        return new ServerLevel(SERVER, Level.f_46428_);
    }

    /**
     * hp and atk become base values of two attributes, so the cases below can raise one at a time.
     */
    static Zombie zombie(double hp, double atk) {
        Zombie z = new Zombie(lvl());
        z.m_21051_(Attributes.f_22276_).setBaseValue(hp);
        z.m_21051_(Attributes.f_22281_).setBaseValue(atk);
        return z;
    }

    @Test
    void fragmentDrops() {
        // With chance 1.0 the cases below don't depend on the chance roll.
        CoreConfig.COMMON_DROP_CHANCE.set(1.0);
        ServerPlayer k = player("k");
        Zombie z = zombie(20, 3);
        assertSame(NXTrinkets.ORIGIN_FRAGMENT_COMMON.get(), drop(z, k));
        assertTrue(OriginFragmentItem.hasRoll(((ItemEntity) z.m_9236_().entities().get(0)).getItem()));
        assertNull(drop(zombie(20, 3), null));
        // A warden by type id gives legendary, 300 hp rare and 80 atk legendary; a CREATURE pig
        // and a player victim give nothing.
        EntityType<LivingEntity> warden = new EntityType<>("minecraft:warden", MobCategory.MONSTER);
        assertSame(NXTrinkets.ORIGIN_FRAGMENT_LEGENDARY.get(), drop(new LivingEntity(warden, lvl()), k));
        assertSame(NXTrinkets.ORIGIN_FRAGMENT_RARE.get(), drop(zombie(300, 3), k));
        assertSame(NXTrinkets.ORIGIN_FRAGMENT_LEGENDARY.get(), drop(zombie(20, 80), k));
        EntityType<LivingEntity> pig = new EntityType<>("minecraft:pig", MobCategory.CREATURE);
        assertNull(drop(new LivingEntity(pig, lvl()), k));
        assertNull(drop(new ServerPlayer(lvl(), "v"), k));
        // Blacklisting zombies stops even the legendary-tier zombie; the list is emptied
        // afterwards so later tests see no blacklist.
        CoreConfig.DROP_BLACKLIST.set(List.of("minecraft:zombie"));
        assertNull(drop(zombie(20, 80), k));
        CoreConfig.DROP_BLACKLIST.set(List.of());
    }
}
