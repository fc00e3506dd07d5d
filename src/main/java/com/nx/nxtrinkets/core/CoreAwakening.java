/*
 * Rates how fully a core's stats are inscribed and uses that rating to gate and power awakening.
 * inscriptionProgress averages one score per CoreStat. Each score is clamped to [0, 1], so the
 * average is also in that range. inscriptionPower scales that average by a configured bonus.
 * awaken turns a ready core into an awakened core stack.
 */
package com.nx.nxtrinkets.core;

import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.item.AwakenedCoreOfMyriadItem;
import com.nx.nxtrinkets.item.CoreOfMyriadItem;

import net.minecraft.world.item.ItemStack;

public final class CoreAwakening {

    private CoreAwakening() {}

    public static boolean enabled() {
        return CoreConfig.AWAKENING_ENABLED.get();
    }

    public static boolean isAwakened(ItemStack stack) {
        return stack.m_41720_() instanceof AwakenedCoreOfMyriadItem;
    }

    public static double inscriptionProgress(ItemStack stack) {
        if (!(stack.m_41720_() instanceof CoreOfMyriadItem)) return 0.0;
        CoreStat[] stats = CoreStat.values();
        double sum = 0.0;
        for (CoreStat stat : stats) {
            sum += statProgress(stat, stack);
        }
        return sum / stats.length;
    }

    public static double inscriptionPower(ItemStack stack) {
        // For example, a progress of 0.6 with a bonus of 0.5 gives 0.3.
        return inscriptionProgress(stack) * CoreConfig.INSCRIPTION_POWER_BONUS.get();
    }

    public static boolean isReady(ItemStack stack) {
        // The 1e-6 slack lets floating-point rounding still reach the threshold.
        return enabled()
                && !isAwakened(stack)
                && inscriptionProgress(stack) >= CoreConfig.AWAKENING_PROGRESS.get() - 1e-6;
    }

    public static ItemStack awaken(ItemStack stack) {
        // Callers must handle null when the core is not ready.
        if (!isReady(stack)) return null;

        ItemStack awakened = new ItemStack(NXTrinkets.AWAKENED_CORE_OF_MYRIAD.get(), stack.m_41613_());
        if (stack.m_41783_() != null) {
            awakened.m_41751_(stack.m_41783_().m_6426_());
        }
        return awakened;
    }

    /**
     * The reference range is the widest min and max over all tiers with an active def.
     * Percent-like bounds are divided by 100. A higher-is-better value of 0.15 against refMax 0.3
     * scores 0.5. A lower-is-better value of 4 within the range 2 to 10 scores 0.75.
     */
    private static double statProgress(CoreStat stat, ItemStack stack) {
        double refMax = Double.NEGATIVE_INFINITY;
        double refMin = Double.POSITIVE_INFINITY;

        for (FragmentTier tier : FragmentTier.values()) {
            CoreStat.Def def = stat.activeDef(tier);
            if (def == null) continue;

            double min = stat.isPercentLike() ? def.min() / 100.0 : def.min();
            double max = stat.isPercentLike() ? def.max() / 100.0 : def.max();
            if (max > refMax) refMax = max;
            if (min < refMin) refMin = min;
        }

        if (!Double.isFinite(refMax)) return 0.0; // 没有可用 tier

        double value = stat.get(stack);

        if (stat.isLowerBetter()) {
            if (!Double.isFinite(refMin) || refMax <= refMin) return 0.0;
            return clamp((refMax - value) / (refMax - refMin));
        } else {
            return clamp(value / refMax);
        }
    }

    private static double clamp(double value) {
        // NaN, infinity and negative ratios all collapse to 0, so a refMax of 0 also scores 0.
        if (!Double.isFinite(value) || value < 0.0) return 0.0;
        return Math.min(value, 1.0);
    }

}
