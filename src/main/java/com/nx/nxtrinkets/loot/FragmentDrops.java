/*
 * Decides on each non-player death whether to spawn an origin fragment and of which tier. After
 * level, player-kill and blacklist checks, mobs listed in FIXED_LEGENDARY_MOBS always drop a
 * LEGENDARY fragment with no roll. Others are graded by health and attack against config
 * thresholds, legendary tested before rare, with MONSTER-category mobs below both getting a COMMON
 * roll. Stacks come from OriginFragmentItem.createStack and share the entity's m_217043_ source
 * with the chance roll.
 */
package com.nx.nxtrinkets.loot;

import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.core.FragmentTier;
import com.nx.nxtrinkets.item.OriginFragmentItem;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "nx_trinkets")
public final class FragmentDrops {

    private FragmentDrops() {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }
        if (entity instanceof Player) {
            return;
        }
        // With REQUIRE_PLAYER_KILL on, only deaths whose source reports a Player from m_7639_
        // continue.
        if (CoreConfig.REQUIRE_PLAYER_KILL.get() && !(event.getSource().m_7639_() instanceof Player)) {
            return;
        }

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) {
            return;
        }
        String idStr = id.toString();
        // The blacklist outranks the fixed-legendary list: an id in both drops nothing.
        if (CoreConfig.DROP_BLACKLIST.get().contains(idStr)) {
            return;
        }
        if (CoreConfig.FIXED_LEGENDARY_MOBS.get().contains(idStr)) {
            dropFragment(entity, FragmentTier.LEGENDARY);
            return;
        }

        double health = entity.m_21233_();
        // Stays 0 for mobs without the f_22281_ attribute, so they qualify only through health.
        double attack = 0.0;
        AttributeInstance attackAttr = entity.m_21051_(Attributes.f_22281_);
        if (attackAttr != null) {
            attack = attackAttr.m_22135_();
        }

        // Either stat alone is enough. With example thresholds of 200 HP or 15 attack for
        // legendary and 40 HP or 6 attack for rare, a mob with 60 health and 4 attack is rare
        // only.
        boolean legendary = health >= CoreConfig.LEGENDARY_HP_THRESHOLD.get()
            || attack >= CoreConfig.LEGENDARY_ATK_THRESHOLD.get();
        boolean rare = health >= CoreConfig.RARE_HP_THRESHOLD.get()
            || attack >= CoreConfig.RARE_ATK_THRESHOLD.get();

        // Legendary is tested first and returns, so a mob meeting both tiers rolls once, for
        // legendary only.
        if (legendary) {
            if (rollChance(entity, CoreConfig.THRESHOLD_DROP_CHANCE.get())) {
                dropFragment(entity, FragmentTier.LEGENDARY);
            }
            return;
        }
        if (rare) {
            if (rollChance(entity, CoreConfig.THRESHOLD_DROP_CHANCE.get())) {
                dropFragment(entity, FragmentTier.RARE);
            }
            return;
        }

        // Mobs below both thresholds drop only when their category is MONSTER; other categories
        // get nothing.
        if (entity.m_6095_().m_20674_() == MobCategory.MONSTER) {
            if (rollChance(entity, CoreConfig.COMMON_DROP_CHANCE.get())) {
                dropFragment(entity, FragmentTier.COMMON);
            }
        }
    }

    /**
     * Chances of 1.0 or above and 0.0 or below return without drawing, so out-of-range config
     * values act as always or never.
     */
    private static boolean rollChance(LivingEntity entity, double chance) {
        if (chance >= 1.0) {
            return true;
        }
        if (chance <= 0.0) {
            return false;
        }
        // With chance 0.25, a draw of 0.1 succeeds and 0.3 fails.
        return entity.m_217043_().m_188500_() < chance;
    }

    private static void dropFragment(LivingEntity entity, FragmentTier tier) {
        ItemStack fragment = OriginFragmentItem.createStack(tier, entity.m_217043_());
        // Nothing is spawned when m_41619_ is true for the created stack.
        if (!fragment.m_41619_()) {
            entity.m_19983_(fragment);
        }
    }
}
