/*
 * Clamps the damage a player takes when a core item is equipped in a curio slot, reading two caps
 * from that core. The first cap is a fixed amount from CAP_F. The second is CAP_P times the value
 * of player.m_21233_(). The lower of the two applies. Sources matched by isBypassDamage are never
 * capped.
 */
package com.nx.nxtrinkets.combat;

import com.nx.nxtrinkets.core.CoreStat;

import java.util.Optional;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nx_trinkets")
public final class DamageCapHandler {

    private DamageCapHandler() {}

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;

        DamageSource source = event.getSource();
        if (isBypassDamage(source)) return;

        Optional<ItemStack> coreOpt = NXTrinketsCombat.findEquippedCore(player);
        if (coreOpt.isEmpty()) return;

        ItemStack core = coreOpt.get();
        float amount = event.getAmount();
        // Zero, negative and non-finite amounts pass through untouched.
        if (amount <= 0 || !Float.isFinite(amount)) return;

        double capFixed   = CoreStat.CAP_F.get(core);
        double capPercent = CoreStat.CAP_P.get(core);
        double capped = amount;

        // A non-finite cap is skipped, and a negative cap is raised to 0, so it blocks all of the
        // damage.
        if (Double.isFinite(capFixed)) {
            capped = Math.min(capped, Math.max(0.0, capFixed));
        }
        if (Double.isFinite(capPercent)) {
            capped = Math.min(capped, Math.max(0.0, player.m_21233_() * capPercent));
        }
        // For example, a 20-point hit with CAP_F 12, CAP_P 0.25 and m_21233_ 40 is capped to 10.
        // The early return leaves the amount alone when no cap is lower or when the result is NaN.
        if (Double.isNaN(capped) || capped >= amount) return;

        event.setAmount((float) capped);
    }

    /**
     * This matches one damage-type tag and two specific damage types.
     */
    private static boolean isBypassDamage(DamageSource source) {
        return source.m_269533_(DamageTypeTags.f_268738_)
                || source.m_276093_(DamageTypes.f_268724_)
                || source.m_276093_(DamageTypes.f_286979_);
    }
}
