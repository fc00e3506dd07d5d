/*
 * Catalogues the core stats a fragment can roll, each with a string id, label, kind, optional
 * attribute and operation, and a design ceiling. Per-tier ranges come from two tables, and
 * activeDef picks one from a lazily cached static flag. isDesignPreset sets that flag from
 * ModList, and applyDesignPreset can force it to true. get and set move values between an
 * ItemStack and callers: BOOST goes through NXTrinketsCombat, and the rest are stored in the
 * stack's tag under the stat id. Both paths run through sanitize, which clamps against the
 * envelope from valueCeiling, while bestValue and isBetter flip direction for lower-is-better
 * kinds.
 */
package com.nx.nxtrinkets.core;

import com.mojang.logging.LogUtils;
import com.nx.nxtrinkets.combat.NXTrinketsCombat;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * 核心属性词条。生命、攻击、护甲、攻速、幸运、击退抗性映射原版属性修改器；
 * 伤害加成与单次最大受伤没有原版属性，数值存放在物品 NBT 中。
 *
 * <p>每个词条有两套区间：</p>
 * <ul>
 *   <li>{@link #designDef(FragmentTier)} - <b>设计档</b>：装了 {@value #ADDON_MOD_ID} 附属时生效；</li>
 *   <li>{@link #vanillaDef(FragmentTier)} - <b>生存档</b>：未装附属时生效；</li>
 *   <li>{@link #designCeiling} - 设计上限，供 {@link #sanitize} 钳位使用。</li>
 * </ul>
 */
public enum CoreStat {

    // ---- 生命 ---------------------------------------------------------
    HP_F("hp_f", "最大生命", Kind.FIXED, Attributes.f_22276_, AttributeModifier.Operation.ADDITION, 1000),
    /**
     * Ceilings of percent-like entries are in stored fraction units, so 5 here means 500%, which
     * equals the LEGENDARY design max of 500 divided by 100.
     */
    HP_P("hp_p", "最大生命", Kind.PERCENT, Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, 5),
    // ---- 攻击 ---------------------------------------------------------
    ATK_F("atk_f", "攻击力", Kind.FIXED, Attributes.f_22281_, AttributeModifier.Operation.ADDITION, 300),
    ATK_P("atk_p", "攻击力", Kind.PERCENT, Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, 5),
    // ---- 护甲 ---------------------------------------------------------
    ARM_F("arm_f", "护甲值", Kind.FIXED, Attributes.f_22284_, AttributeModifier.Operation.ADDITION, 300),
    ARM_P("arm_p", "护甲值", Kind.PERCENT, Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, 3),
    // ---- 攻速 ---------------------------------------------------------
    AS_F("as_f", "攻速", Kind.FIXED, Attributes.f_22283_, AttributeModifier.Operation.ADDITION, 100),
    AS_P("as_p", "攻速", Kind.PERCENT, Attributes.f_22283_, AttributeModifier.Operation.MULTIPLY_TOTAL, 5),
    // ---- 幸运 ---------------------------------------------------------
    LUCK_F("luck_f", "幸运", Kind.FIXED, Attributes.f_22286_, AttributeModifier.Operation.ADDITION, 1000),
    LUCK_P("luck_p", "幸运", Kind.PERCENT, Attributes.f_22286_, AttributeModifier.Operation.MULTIPLY_TOTAL, 5),
    // ---- 击退抗性 -----------------------------------------------------
    KB("kb", "击退抗性", Kind.KB, Attributes.f_22278_, AttributeModifier.Operation.ADDITION, 1),
    // ---- 伤害加成（无原版属性）----------------------------------------
    BOOST("boost", "伤害加成", Kind.BOOST, null, null, 10.24),
    // ---- 单次最大受伤（上限封顶，越小越强）---------------------------
    CAP_F("cap_f", "单次最大受伤", Kind.CAP_FIXED, null, null, 3e7),
    /**
     * CAP_F's ceiling of 3e7 and CAP_P's ceiling of 1.0 equal their defaultValue, so an unset cap
     * already sits at the ceiling, the weakest value.
     */
    CAP_P("cap_p", "单次最大受伤", Kind.CAP_PERCENT, null, null, 1.0);

    /**
     * Kind drives isPercentLike, isLowerBetter, defaultValue, kindNote and format; kindNote and
     * format switch on it with no default branch, so a new constant will not compile until those
     * switches cover it.
     */
    public enum Kind {
        /** 固定值。 */
        FIXED,
        /** 百分比。 */
        PERCENT,
        /** 击退抗性固定值，0.1 步进（仅普通碎片可抽）。 */
        KB,
        /** 伤害加成百分比。 */
        BOOST,
        /** 固定值上限，越小越强。 */
        CAP_FIXED,
        /** 百分比上限，越小越强。 */
        CAP_PERCENT
    }

    /** 单档的权重与区间。 */
    public record Def(int weight, double min, double max) { }

    /** 装了该附属 = 设计档，否则生存档。 */
    public static final String ADDON_MOD_ID = "nx_trinkets_myriad_ring";

    /** 数值曲线指数。 */
    public static final double CURVE_EXPONENT = 2.17;

    /**
     * Used only to report which value preset is active.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    private final String id;
    private final String label;
    private final Kind kind;
    @Nullable
    private final Attribute attribute;
    @Nullable
    private final AttributeModifier.Operation operation;
    /**
     * Stored in the same units get returns (fractions for percent-like kinds); it is the first
     * bound sanitize clamps to.
     */
    private final double designCeiling;
    /**
     * Name-based UUID, so it is identical on every run for the same id; renaming an id yields a
     * different UUID.
     */
    private final UUID modifierUuid;
    private final String modifierName;

    CoreStat(String id, String label, Kind kind, @Nullable Attribute attribute,
            @Nullable AttributeModifier.Operation operation, double designCeiling) {
        this.id = id;
        this.label = label;
        this.kind = kind;
        this.attribute = attribute;
        this.operation = operation;
        this.designCeiling = designCeiling;
        // 由 id 派生的确定性 UUID，同一词条始终对应同一个修改器。
        this.modifierUuid = UUID.nameUUIDFromBytes(("nx_trinkets:core/" + id).getBytes(StandardCharsets.UTF_8));
        // For example, HP_F gets the name "nx_trinkets_core_hp_f".
        this.modifierName = "nx_trinkets_core_" + id;
    }

    public String id() {
        return this.id;
    }

    public String label() {
        return this.label;
    }

    public Kind kind() {
        return this.kind;
    }

    @Nullable
    public Attribute attribute() {
        return this.attribute;
    }

    @Nullable
    public AttributeModifier.Operation operation() {
        return this.operation;
    }

    public UUID modifierUuid() {
        return this.modifierUuid;
    }

    public String modifierName() {
        return this.modifierName;
    }

    /**
     * True for the five FIXED/PERCENT pairs and KB; BOOST, CAP_F and CAP_P pass null for both
     * attribute and operation.
     */
    public boolean hasAttribute() {
        return this.attribute != null && this.operation != null;
    }

    /** 比例类词条：区间表里填整数（如 30），实际取值 0.30。 */
    public boolean isPercentLike() {
        // KB is not included, so its 0.1 to 1 table values are used as they stand, without
        // dividing by 100.
        return this.kind == Kind.PERCENT || this.kind == Kind.BOOST || this.kind == Kind.CAP_PERCENT;
    }

    /** 上限类词条：成员值越小越强。 */
    public boolean isLowerBetter() {
        // Drives the inverted comparisons in bestValue and isBetter.
        return this.kind == Kind.CAP_FIXED || this.kind == Kind.CAP_PERCENT;
    }

    /**
     * 生存档区间。{@code null} 表示该品级不产出此词条
     * （普通档不出伤害加成 / 上限；击退抗性仅普通档可抽）。
     */
    @Nullable
    public Def vanillaDef(FragmentTier tier) {
        // The outer switch picks the stat and the inner one the tier; both are exhaustive, and
        // each call builds a new Def. Ordinary stats weigh 10, caps 6 and BOOST 4. For cap kinds
        // the lower min is the stronger end, for example LEGENDARY CAP_F 45 to 130 against RARE
        // 150 to 300.
        return switch (this) {
        case HP_F -> switch (tier) {
            case COMMON -> new Def(10, 1, 12);
            case RARE -> new Def(10, 16, 30);
            case LEGENDARY -> new Def(10, 24, 50);
        };
        case HP_P -> switch (tier) {
            case COMMON -> new Def(10, 1, 10);
            case RARE -> new Def(10, 10, 24);
            case LEGENDARY -> new Def(10, 20, 50);
        };
        case ATK_F -> switch (tier) {
            case COMMON -> new Def(10, 1, 6);
            case RARE -> new Def(10, 6, 10);
            case LEGENDARY -> new Def(10, 10, 15);
        };
        case ATK_P -> switch (tier) {
            case COMMON -> new Def(10, 1, 10);
            case RARE -> new Def(10, 10, 24);
            case LEGENDARY -> new Def(10, 20, 50);
        };
        case ARM_F -> switch (tier) {
            case COMMON -> new Def(10, 1, 6);
            case RARE -> new Def(10, 6, 14);
            case LEGENDARY -> new Def(10, 12, 24);
        };
        case ARM_P -> switch (tier) {
            case COMMON -> new Def(10, 1, 10);
            case RARE -> new Def(10, 10, 24);
            case LEGENDARY -> new Def(10, 16, 40);
        };
        case AS_F -> switch (tier) {
            case COMMON -> new Def(10, 1, 3);
            case RARE -> new Def(10, 3, 5);
            case LEGENDARY -> new Def(10, 4, 6);
        };
        case AS_P -> switch (tier) {
            case COMMON -> new Def(10, 1, 16);
            case RARE -> new Def(10, 16, 40);
            case LEGENDARY -> new Def(10, 30, 80);
        };
        case LUCK_F -> switch (tier) {
            case COMMON -> new Def(10, 1, 8);
            case RARE -> new Def(10, 8, 20);
            case LEGENDARY -> new Def(10, 16, 48);
        };
        case LUCK_P -> switch (tier) {
            case COMMON -> new Def(10, 1, 10);
            case RARE -> new Def(10, 10, 24);
            case LEGENDARY -> new Def(10, 20, 50);
        };
        case KB -> switch (tier) {
            case COMMON -> new Def(10, 0.1, 1);
            case RARE, LEGENDARY -> null;
        };
        case BOOST -> switch (tier) {
            case COMMON -> null;
            case RARE -> new Def(4, 20, 50);
            case LEGENDARY -> new Def(4, 50, 100);
        };
        case CAP_F -> switch (tier) {
            case COMMON -> null;
            case RARE -> new Def(6, 150, 300);
            case LEGENDARY -> new Def(6, 45, 130);
        };
        case CAP_P -> switch (tier) {
            case COMMON -> null;
            case RARE -> new Def(6, 60, 90);
            case LEGENDARY -> new Def(6, 35, 75);
        };
        };
    }

    /**
     * 设计档区间，仅在装了 {@link #ADDON_MOD_ID} 附属时生效。
     * {@code null} 表示该品级不产出此词条。
     */
    @Nullable
    public Def designDef(FragmentTier tier) {
        // Same shape as vanillaDef, with wider ranges; LEGENDARY BOOST reaches 1024, which is
        // 10.24 after division and equals BOOST's ceiling.
        return switch (this) {
        case HP_F -> switch (tier) {
            case COMMON -> new Def(10, 1, 20);
            case RARE -> new Def(10, 24, 100);
            case LEGENDARY -> new Def(10, 120, 1000);
        };
        case HP_P -> switch (tier) {
            case COMMON -> new Def(10, 1, 12);
            case RARE -> new Def(10, 16, 40);
            case LEGENDARY -> new Def(10, 48, 500);
        };
        case ATK_F -> switch (tier) {
            case COMMON -> new Def(10, 1, 12);
            case RARE -> new Def(10, 16, 48);
            case LEGENDARY -> new Def(10, 60, 300);
        };
        case ATK_P -> switch (tier) {
            case COMMON -> new Def(10, 1, 12);
            case RARE -> new Def(10, 16, 32);
            case LEGENDARY -> new Def(10, 40, 500);
        };
        case ARM_F -> switch (tier) {
            case COMMON -> new Def(10, 1, 12);
            case RARE -> new Def(10, 16, 48);
            case LEGENDARY -> new Def(10, 60, 300);
        };
        case ARM_P -> switch (tier) {
            case COMMON -> new Def(10, 1, 12);
            case RARE -> new Def(10, 16, 32);
            case LEGENDARY -> new Def(10, 40, 300);
        };
        case AS_F -> switch (tier) {
            case COMMON -> new Def(10, 1, 8);
            case RARE -> new Def(10, 12, 32);
            case LEGENDARY -> new Def(10, 32, 100);
        };
        case AS_P -> switch (tier) {
            case COMMON -> new Def(10, 1, 12);
            case RARE -> new Def(10, 16, 40);
            case LEGENDARY -> new Def(10, 48, 500);
        };
        case LUCK_F -> switch (tier) {
            case COMMON -> new Def(10, 1, 8);
            case RARE -> new Def(10, 12, 40);
            case LEGENDARY -> new Def(10, 48, 1000);
        };
        case LUCK_P -> switch (tier) {
            case COMMON -> new Def(10, 1, 12);
            case RARE -> new Def(10, 16, 40);
            case LEGENDARY -> new Def(10, 48, 500);
        };
        case KB -> switch (tier) {
            case COMMON -> new Def(10, 0.1, 1);
            case RARE, LEGENDARY -> null;
        };
        case BOOST -> switch (tier) {
            case COMMON -> null;
            case RARE -> new Def(4, 12, 60);
            case LEGENDARY -> new Def(4, 80, 1024);
        };
        case CAP_F -> switch (tier) {
            case COMMON -> null;
            case RARE -> new Def(6, 100, 500);
            case LEGENDARY -> new Def(6, 15, 499);
        };
        case CAP_P -> switch (tier) {
            case COMMON -> null;
            case RARE -> new Def(6, 50, 90);
            case LEGENDARY -> new Def(6, 10, 50);
        };
        };
    }

    /** 当前生效的数值档：装了附属 = 设计档，否则生存档。 */
    @Nullable
    public Def activeDef(FragmentTier tier) {
        // Reads the flag on every call, so after applyDesignPreset later lookups switch to the
        // design table.
        return isDesignPreset() ? designDef(tier) : vanillaDef(tier);
    }

    /** 该品级在任一数值档中是否产出此词条。 */
    public boolean inPool(FragmentTier tier) {
        // With the tables as written, both methods return null for the same stat and tier pairs,
        // so this matches either table alone.
        return designDef(tier) != null || vanillaDef(tier) != null;
    }

    /** 数值档检测结果缓存，首次查询时解析。 */
    private static volatile Boolean designPreset;

    /**
     * 当前是否设计档数值：首次调用时检测 {@link #ADDON_MOD_ID} 附属是否加载，
     * 结果缓存后不再重新检测。
     */
    public static boolean isDesignPreset() {
        // The volatile field is read once into a local, so the check and the return use the same
        // value.
        Boolean cached = designPreset;
        if (cached == null) {
            boolean detected;
            try { // ModList 尚不可用时按生存档兜底
                // Any Throwable, or a null ModList, counts as not loaded.
                detected = ModList.get() != null && ModList.get().isLoaded(ADDON_MOD_ID);
            } catch (Throwable ignored) {
                detected = false;
            }
            // A false result is cached as well, so detection is never retried; after that only
            // applyDesignPreset can move to the design table.
            designPreset = cached = detected;
            LOGGER.info("[nx_trinkets] 数值档 = {}", detected
                    ? "设计档（检测到“万象之环”附属）"
                    : "生存档（未检测到“万象之环”附属）");
        }
        return cached;
    }

    /** 由附属直接切换为设计档；仅在档位实际变化时打日志。 */
    public static void applyDesignPreset() {
        // A null before means this is the first decision, false means a switch from survival, and
        // true means nothing changed, so there is no log. No path sets the flag back to false.
        Boolean before = designPreset;
        designPreset = true;
        if (before == null) {
            LOGGER.info("[nx_trinkets] 数值档 = 设计档（由“万象之环”附属直接覆盖）");
        } else if (!before) {
            LOGGER.info("[nx_trinkets] 数值档：生存档 → 设计档（由“万象之环”附属直接覆盖）");
        }
    }

    /** 类别注释，给描述文案用。 */
    public String kindNote() {
        return switch (this.kind) {
        case FIXED -> "（固定值）";
        case PERCENT -> "（百分比）";
        case KB -> "（固定值，0.1 步进，仅普通碎片）";
        case BOOST -> "（百分比，默认低权重）";
        case CAP_FIXED -> "（固定值，越小越强）";
        case CAP_PERCENT -> "（百分比，越小越强）";
        };
    }

    /** 未设置时的默认值：固定上限 3e7，百分比上限 100%，其余 0。 */
    public double defaultValue() {
        // These are the weakest values: a cap of 3e7 or 100%, and zero for additive kinds.
        return switch (this.kind) {
        case CAP_FIXED -> 3e7;
        case CAP_PERCENT -> 1;
        default -> 0;
        };
    }

    /** 从物品 NBT 读取并消毒；未设置时走默认值。BOOST 由 combat 模块存储。 */
    public double get(ItemStack stack) {
        // BOOST is never stored under its id here; the combat module's value is sanitized the same
        // way as the rest.
        if (this.kind == Kind.BOOST) {
            return sanitize(NXTrinketsCombat.getDamageBoost(stack));
        }
        // A missing tag or missing key falls through to defaultValue.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(this.id)) {
            // Stored values are sanitized on read too, so out-of-range data written elsewhere is
            // clamped before use.
            return sanitize(tag.m_128459_(this.id));
        }
        return defaultValue();
    }

    /** 写入物品 NBT（写入前先消毒）。 */
    public void set(ItemStack stack, double value) {
        // Sanitizing before the write keeps stored values inside the envelope; the BOOST value is
        // then narrowed to float.
        double v = sanitize(value);
        if (this.kind == Kind.BOOST) {
            NXTrinketsCombat.setDamageBoost(stack, (float) v);
            return;
        }
        stack.m_41784_().m_128347_(this.id, v);
    }

    /** 数值卫生：NaN / Infinity 与负值回退默认值；超出设计上限时钳到全档天花板。 */
    public double sanitize(double raw) {
        // NaN and infinities return the default; for CAP_P that is 1.0, the weakest cap, rather
        // than zero.
        if (!Double.isFinite(raw)) {
            return defaultValue();
        }
        // Negative input also returns the default, for example CAP_F at -5 becomes 3e7.
        if (raw < 0) {
            return defaultValue();
        }
        // valueCeiling is computed only when raw is above the ceiling. For example, ATK_F at 450
        // gives max(300, 300, 15, ...) = 300, so 450 is clamped to 300.
        double hi = this.designCeiling;
        if (raw > hi) {
            hi = Math.max(hi, valueCeiling());
        }
        return Math.min(raw, hi);
    }

    /** 全档天花板：设计上限与设计档 / 生存档各品级区间上端的包络。 */
    public double valueCeiling() {
        // Starts from the ceiling and widens it by the top of every table that has an entry for
        // each tier; with the current tables no table top exceeds its ceiling.
        double hi = this.designCeiling;
        for (FragmentTier tier : FragmentTier.values()) {
            hi = Math.max(hi, tableMax(designDef(tier)));
            hi = Math.max(hi, tableMax(vanillaDef(tier)));
        }
        return hi;
    }

    /** 单档表上端的实际值（百分比 ÷ 100）；缺失的档位贡献 0。 */
    private double tableMax(@Nullable Def def) {
        // A tier with no entry contributes 0, which never raises the max.
        if (def == null) {
            return 0;
        }
        double m = def.max();
        if (isPercentLike()) {
            m /= 100.0;
        }
        // A non-finite table max also contributes 0.
        return Double.isFinite(m) ? m : 0;
    }

    /** 当前生效档内的最优端：上限类取最小，其余取最大；百分比 ÷ 100。 */
    public double bestValue() {
        // Only the active table is scanned. For example, design CAP_P mins are 50 and 10, giving
        // 0.10, while survival HP_P maxes 10, 24 and 50 give 0.50.
        double best = this.isLowerBetter() ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
        for (FragmentTier tier : FragmentTier.values()) {
            Def def = activeDef(tier);
            if (def == null) {
                continue;
            }
            double v = this.isLowerBetter() ? def.min() : def.max();
            if (isPercentLike()) {
                v /= 100.0;
            }
            best = this.isLowerBetter() ? Math.min(best, v) : Math.max(best, v);
        }
        // If no tier has a Def, best stays infinite and the default is returned.
        return Double.isFinite(best) ? best : defaultValue();
    }

    public boolean isBetter(double candidate, double current) {
        if (!Double.isFinite(candidate)) {
            return false;
        }
        // A BOOST candidate is narrowed to the float that set() stores, so a value equal to the
        // stored boost is not better; the 1e-9 margin stops doubles that differ only by rounding
        // from counting as an improvement. A non-finite candidate is never better, while a non-finite
        // current is compared as is.
        if (this.kind == Kind.BOOST) {
            candidate = (float) candidate;
        }
        // For a cap, candidate 0.4 against current 0.5 passes because 0.4 < 0.5 - 1e-9; equal
        // values never pass in either direction.
        return this.isLowerBetter() ? candidate < current - 1e-9 : candidate > current + 1e-9;
    }

    /** 展示格式：加法类带 +；百分比类乘以 100 后显示。 */
    public String format(double value) {
        // For example, PERCENT 0.3 gives "+30%", CAP_FIXED 150 gives "150" and CAP_PERCENT 0.35
        // gives "35%"; caps carry no plus sign.
        return switch (this.kind) {
        case FIXED, KB -> "+" + num(value);
        case PERCENT, BOOST -> "+" + num(value * 100) + "%";
        case CAP_FIXED -> num(value);
        case CAP_PERCENT -> num(value * 100) + "%";
        };
    }

    private static String num(double value) {
        // A value within 1e-6 of a whole number prints with no decimals, otherwise with one, so
        // 12.34 gives "12.3". Locale.ROOT keeps the dot as the decimal separator.
        if (Math.abs(value - Math.rint(value)) < 1e-6) {
            return String.format(Locale.ROOT, "%.0f", value);
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }

    @Nullable
    public static CoreStat byId(String id) {
        // Linear, case-sensitive match; an unknown id returns null, and so does a null id, since
        // equals(null) is false.
        for (CoreStat stat : values()) {
            if (stat.id.equals(id)) {
                return stat;
            }
        }
        return null;
    }
}
