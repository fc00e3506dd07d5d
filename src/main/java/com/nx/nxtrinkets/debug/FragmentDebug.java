/*
 * Measures how rollValue spreads its results by calling it many times with a fresh random source.
 * simulateDistribution records the mean, the median, the observed range, five equal-width bands
 * and the share of rolls at or past a strong-end threshold. It sets that share beside the
 * closed-form odds from the same curve exponent and returns the whole report as newline-separated
 * text. giveRandomFragments builds stacks through OriginFragmentItem.createStack and places each
 * one on a player.
 */
package com.nx.nxtrinkets.debug;

import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.core.FragmentRolls;
import com.nx.nxtrinkets.core.FragmentTier;
import com.nx.nxtrinkets.item.OriginFragmentItem;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 出货概率模拟（调试用）。
 * 模拟只复用 {@link FragmentRolls#rollValue} + {@link FragmentTier} + {@link CoreStat}，
 * <b>不写任何 NBT，不影响正常玩法与存档</b>；供 {@code /nxtest} 命令调用。
 */
public final class FragmentDebug {
    /** 模拟样本数上限。 */
    public static final int MAX_SAMPLES = 2_000_000;

    private FragmentDebug() {
    }

    /**
     * 模拟「指定档位 / 指定词条」单次投值的出货分布。
     *
     * @param threshold 强端阈值（人类单位）；NaN = 用默认（正向词条=区间上 10%，弱点词条=区间下 10%）
     */
    public static String simulateDistribution(FragmentTier tier, CoreStat stat, int samples, double threshold) {
        CoreStat.Def def = stat.activeDef(tier);
        if (def == null) {
            return "【模拟】" + tier.id() + " / " + stat.id() + "：该词条不在这个档的池子里，无法模拟";
        }
        // The sample count is held between 100 and MAX_SAMPLES, so a request for 50 runs 100
        // draws.
        samples = Math.max(100, Math.min(samples, MAX_SAMPLES));

        double lo = def.min();
        double hi = def.max();
        if (hi < lo) {
            double t = lo;
            lo = hi;
            hi = t;
        }
        // Def bounds are in human units, while rollValue returns internal values. Percent-like
        // bounds and the threshold are therefore divided by 100 before any comparison.
        double scale = stat.isPercentLike() ? 100.0 : 1.0;
        double minInternal = lo / scale;
        double maxInternal = hi / scale;

        boolean autoThreshold = Double.isNaN(threshold);
        // With a range of 10 to 30, the default threshold is 28 for ordinary stats and 12 for
        // lower-is-better stats, which is the strongest 10% edge in each case.
        double thresholdHuman = autoThreshold
                ? (stat.isLowerBetter() ? lo + (hi - lo) * 0.10 : lo + (hi - lo) * 0.90)
                : threshold;
        double threshold01 = thresholdHuman / scale;

        RandomSource rnd = RandomSource.m_216327_();
        double[] vals = new double[samples];
        double sum = 0;
        int strong = 0;
        for (int i = 0; i < samples; i++) {
            double v = FragmentRolls.rollValue(tier, stat, rnd);
            vals[i] = v;
            sum += v;
            // A lower-is-better stat counts as strong at or below the threshold; every other stat
            // counts as strong at or above it.
            boolean isStrong = stat.isLowerBetter() ? v <= threshold01 : v >= threshold01;
            if (isStrong) strong++;
        }
        Arrays.sort(vals);

        int[] bands = new int[5];
        double span = maxInternal - minInternal;
        for (double v : vals) {
            // Each value falls into one of five equal-width bands. With an internal range of 0.10
            // to 0.30, a value of 0.17 gives 0.35 × 5 = 1.75, which is band 1. The maximum itself
            // gives 5 and is clamped into band 4. A zero-width range puts every value in the
            // middle band.
            int idx = span <= 0.0 ? 2 : (int) Math.floor((v - minInternal) / span * 5.0);
            if (idx < 0) idx = 0;
            if (idx > 4) idx = 4;
            bands[idx]++;
        }

        double t = span <= 0.0 ? 0.0 : Math.min(1.0, Math.max(0.0, (threshold01 - minInternal) / span));
        // t = 0.9 gives 0.1^2.17, about 0.68%, for ordinary stats, while mirrored stats use t^p.
        // The formula ignores the rounding inside rollValue, so measured and theoretical figures
        // need not match exactly.
        double theoPStrong = stat.isLowerBetter() ? Math.pow(t, CoreStat.CURVE_EXPONENT) : Math.pow(1.0 - t, CoreStat.CURVE_EXPONENT);

        StringBuilder sb = new StringBuilder();
        sb.append("【模拟】").append(tierName(tier)).append(" / ").append(stat.label()).append('(').append(stat.id()).append(')')
                .append("  样本=").append(samples).append("  曲线p=").append(fmtNum(CoreStat.CURVE_EXPONENT));
        sb.append('\n').append("区间 ").append(fmtValue(stat, minInternal)).append(" ~ ").append(fmtValue(stat, maxInternal))
                .append("   均值=").append(fmtValue(stat, sum / samples))
                .append("   中位=").append(fmtValue(stat, vals[samples / 2]))
                .append("   实际范围=").append(fmtValue(stat, vals[0])).append(" ~ ").append(fmtValue(stat, vals[samples - 1]));
        sb.append('\n').append("五段占比（低值→高值）：");
        for (int i = 0; i < 5; i++) {
            if (i > 0) sb.append(" | ");
            sb.append(String.format(Locale.ROOT, "%.1f%%", bands[i] * 100.0 / samples));
        }
        sb.append('\n').append("强端概率 P(").append(stat.isLowerBetter() ? "≤" : "≥")
                .append(fmtValue(stat, threshold01)).append(")   实测=")
                .append(String.format(Locale.ROOT, "%.3f%%", strong * 100.0 / samples))
                .append("   理论=").append(String.format(Locale.ROOT, "%.3f%%", theoPStrong * 100.0));
        if (autoThreshold) sb.append("（未传阈值，默认=强端侧10%边界）");
        return sb.toString();
    }

    /**
     * 发放若干「随机某属性 + 随机滚值」碎片。对 /nxtest give &lt;tier&gt; &lt;count&gt; 暴露。
     */
    public static int giveRandomFragments(Player player, FragmentTier tier, int count) {
        // Nothing is given, and 0 is returned, when the flag read from the player's level is set
        // or when count is zero or negative.
        if (player.m_9236_().f_46443_ || count <= 0) return 0;
        RandomSource rnd = player.m_217043_();
        int given = 0;
        for (int i = 0; i < count; i++) {
            ItemStack out = OriginFragmentItem.createStack(tier, rnd);
            // Empty stacks and stacks without a roll are skipped and not counted, so the result
            // can be lower than count.
            if (out.m_41619_() || !OriginFragmentItem.hasRoll(out)) continue;
            // When the inventory call returns false, the stack goes through the player's second
            // call instead and still counts as given.
            if (!player.m_150109_().m_36054_(out)) player.m_36176_(out, false);
            given++;
        }
        return given;
    }

    private static String tierName(FragmentTier tier) {
        return switch (tier) {
            case COMMON -> "普通";
            case RARE -> "稀有";
            case LEGENDARY -> "传说";
        };
    }

    /** 内部值 → 人类可读数（% 类 ×100）。 */
    private static String fmtValue(CoreStat stat, double internal) {
        double human = stat.isPercentLike() ? internal * 100.0 : internal;
        return fmtNum(human) + (stat.isPercentLike() ? "%" : "");
    }

    private static String fmtNum(double v) {
        // Values within 1e-6 of a whole number print with no decimals, and all others print with
        // two. For example, 28.0 prints as "28" and 12.5 prints as "12.50".
        return Math.abs(v - Math.rint(v)) < 1e-6
                ? String.format(Locale.ROOT, "%.0f", v)
                : String.format(Locale.ROOT, "%.2f", v);
    }
}
