/*
 * Draws one stat for a fragment tier by weighted random choice and rolls its value. roll builds a
 * pool from each CoreStat that has an activeDef for the tier and a positive weight, then passes
 * the winner to rollValue. rollValue bends a uniform draw with the CoreStat.CURVE_EXPONENT curve,
 * maps it into the tier's range and rounds it according to the stat kind.
 */
package com.nx.nxtrinkets.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/** 碎片将词条投成具体数值的工具。 */
public final class FragmentRolls {
    private FragmentRolls() {
    }

    /** 一条滚出来的词条。*/
    public record Roll(CoreStat stat, double value) {
    }

    /**
     * 按 tier 池出权重随机挑一条词条，并投出该属性的数值。
     */
    @Nullable
    public static Roll roll(FragmentTier tier, RandomSource random) {
        List<CoreStat> options = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        int total = 0;
        for (CoreStat stat : CoreStat.values()) {
            CoreStat.Def def = stat.activeDef(tier);
            if (def == null) continue;
            // Negative weights count as zero, so those stats never enter the pool. When no stat
            // has a positive weight, roll returns null.
            int w = Math.max(0, def.weight());
            if (w > 0) {
                options.add(stat);
                weights.add(w);
                total += w;
            }
        }
        if (options.isEmpty() || total <= 0) return null;

        // Each weight is subtracted from pick in turn, and the first stat that drives pick below
        // zero wins. With weights 3 and 1, picks 0 to 2 choose the first stat and pick 3 chooses
        // the second. The last option is kept if pick never goes negative.
        int pick = random.m_188503_(total);
        CoreStat chosen = options.get(options.size() - 1);
        for (int i = 0; i < options.size(); i++) {
            pick -= weights.get(i);
            if (pick < 0) {
                chosen = options.get(i);
                break;
            }
        }
        if (chosen.activeDef(tier) == null) return null;
        return new Roll(chosen, rollValue(tier, chosen, random));
    }

    /**
     * 从该档区间里投一个内部数值（写进 NBT 的 double）。
     * <p>
     * p = 2.17 的集中曲线，公式 {@code 1 − (1−r)^(1/p)}：
     * 数值偏向弱端（非弱点词条靠近 min 端，弱点词条靠近 max 端），强端出现概率较低。
     */
    public static double rollValue(FragmentTier tier, CoreStat stat, RandomSource random) {
        CoreStat.Def def = stat.activeDef(tier);
        if (def == null) return stat.sanitize(Double.NaN);

        double lo = def.min();
        double hi = def.max();
        // Bounds given in reverse order are swapped, so the interpolation below always runs from
        // lo to hi.
        if (hi < lo) {
            double t = lo;
            lo = hi;
            hi = t;
        }

        double r = random.m_188500_();
        // Inverse-CDF shaping. With r = 0.5, shaped = 1 - 0.5^(1/2.17), about 0.27, so values
        // crowd toward lo. P(shaped >= t) = (1 - t)^2.17. FragmentDebug computes its
        // theoretical odds from the same exponent.
        double shaped = 1.0 - Math.pow(1.0 - r, 1.0 / CoreStat.CURVE_EXPONENT);

        // For lower-is-better stats the curve is mirrored, so a typical draw of 0.27 becomes 0.73
        // and values crowd toward hi.
        if (stat.isLowerBetter()) shaped = 1.0 - shaped;

        double raw = lo + (hi - lo) * shaped;

        double value;
        if (stat.kind() == CoreStat.Kind.KB) {
            // 击退强度：保留一位小数，再按档位区间钳住，不取整。
            value = Math.round(raw * 10.0) / 10.0;
            value = Math.min(hi, Math.max(lo, value));
        } else {
            // Non-knockback stats round to a whole human unit before clamping. Percent-like stats
            // then store a fraction, so a raw 12.6 becomes 13 and is stored as 0.13.
            double step = Math.round(raw);
            step = Math.min(hi, Math.max(lo, step));
            value = stat.isPercentLike() ? step / 100.0 : step;
        }
        return stat.sanitize(value);
    }
}
