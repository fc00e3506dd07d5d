/*
 * Declares a Forge config spec with three sections: general, awakening and drops. All work happens
 * in one static initializer, which runs the first time any member of the class is touched. Each
 * entry is defined on a shared builder and its handle is stored in a public static field, and
 * other code reads the values through those handles. The builder's push and pop calls set which
 * section each entry lands in, and SPEC is built only after the last section is popped.
 */
package com.nx.nxtrinkets.core;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 万象之核配置。
 * <p>
 * 三类条目：
 * <ul>
 *   <li>general：发放/刻印消耗/文本；</li>
 *   <li>awakening：觉醒开关、进度阈值、刻印之力加成与觉醒描述；</li>
 *   <li>drops：碎片掉落概率、实体数值阈值与实体名单。</li>
 * </ul>
 */
public final class CoreConfig {

    /**
     * Stays null until the static block reaches its final step, so registering this spec depends
     * on the class having finished initializing.
     */
    public static ForgeConfigSpec SPEC;

    public static ForgeConfigSpec.BooleanValue GRANT_ON_FIRST_JOIN;
    /**
     * Levels are clamped to 0..39, with 10 as the default.
     */
    public static ForgeConfigSpec.IntValue ANVIL_XP_COST;
    public static ForgeConfigSpec.ConfigValue<String> STORY_LINE_1;
    public static ForgeConfigSpec.ConfigValue<String> STORY_LINE_2;

    // ----- 觉醒 -----
    public static ForgeConfigSpec.BooleanValue AWAKENING_ENABLED;
    /**
     * Range 0..1, default 0.6. The entry comment describes this as the average of 14 per-entry
     * completion rates, so 0.5 means each entry reaches half of its maximum on average.
     */
    public static ForgeConfigSpec.DoubleValue AWAKENING_PROGRESS;
    /**
     * Range 0..10, default 0.15. The entry comment states it as a bonus per 1.0 of progress, with
     * full progress giving +15%.
     */
    public static ForgeConfigSpec.DoubleValue INSCRIPTION_POWER_BONUS;
    public static ForgeConfigSpec.ConfigValue<String> AWAKENED_STORY_LINE_1;
    public static ForgeConfigSpec.ConfigValue<String> AWAKENED_STORY_LINE_2;

    public static ForgeConfigSpec.BooleanValue REQUIRE_PLAYER_KILL;
    public static ForgeConfigSpec.DoubleValue COMMON_DROP_CHANCE;
    public static ForgeConfigSpec.DoubleValue CHEST_FRAGMENT_CHANCE;
    public static ForgeConfigSpec.DoubleValue THRESHOLD_DROP_CHANCE;
    public static ForgeConfigSpec.DoubleValue RARE_HP_THRESHOLD;
    public static ForgeConfigSpec.DoubleValue RARE_ATK_THRESHOLD;
    public static ForgeConfigSpec.DoubleValue LEGENDARY_HP_THRESHOLD;
    public static ForgeConfigSpec.DoubleValue LEGENDARY_ATK_THRESHOLD;
    /**
     * The validator accepts only String elements. The default is a supplier of three registry ids,
     * so a missing key is filled with that list.
     */
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> FIXED_LEGENDARY_MOBS;
    /**
     * The default is an empty list, so nothing is excluded until entries are added.
     */
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> DROP_BLACKLIST;

    static {
        // 先触发 CoreStat 的类初始化
        CoreStat.isDesignPreset();
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Entries defined between this push and the next pop become keys under the general table.
        // A missing pop would nest the following section inside this one.
        b.comment("万象之核：全局开关").push("general");
        GRANT_ON_FIRST_JOIN = b
                .comment("首次进入世界时自动发放一颗万象之核（每人一次）")
                .define("grant_on_first_join", true);
        ANVIL_XP_COST = b
                .comment("铁砧刻印消耗的经验等级")
                .defineInRange("anvil_xp_cost", 10, 0, 39);
        STORY_LINE_1 = b
                .comment("核心 tooltip 最下方的故事描述·第一行（留空则不显示）")
                .define("story_line_1", "万象始于空无，");
        STORY_LINE_2 = b
                .comment("核心 tooltip 最下方的故事描述·第二行（留空则不显示）")
                .define("story_line_2", "刻印本源，静待其成。");
        // Closes general so that awakening becomes a sibling table rather than a child.
        b.pop();

        b.comment("万象之核·觉醒：刻印进度达标后，在铁砧上刻印即可觉醒",
                "显示名保持「万象之核」不变，觉醒状态由描述区与贴图区分")
                .push("awakening");
        AWAKENING_ENABLED = b
                .comment("是否启用觉醒系统（关掉：不判定、不显示刻印进度、铁砧不产出觉醒形态）")
                .define("awakening_enabled", true);
        AWAKENING_PROGRESS = b
                .comment("觉醒所需刻印进度（0~1）：14 条词条各自折算成 0~1 的达成率，取平均。",
                        "越大越强的词条：当前值 ÷ 当前数值档（生存/设计）中该词条的区间最大；",
                        "越小越强的词条（限伤两条）：从区间最差降到最好的进度；未刻印（无限制）计 0。",
                        "例：0.50 = 平均每条刻到上限的一半；0.6 = 当前默认需求度；1.0 = 全部 14 条都刻到各自上限（极难）。")
                .defineInRange("awakening_progress", 0.6, 0.0, 1.0);
        INSCRIPTION_POWER_BONUS = b
                .comment("刻印之力：每 1.0（100%）刻印进度提供的额外伤害加成（比例，0.15 = 满进度 +15%）。",
                        "与普通伤害加成同口径加算（计入总伤害加成），但单独显示。")
                .defineInRange("inscription_power_bonus", 0.15, 0.0, 10.0);
        AWAKENED_STORY_LINE_1 = b
                .comment("觉醒形态的描述·第一行（替换普通故事文本；留空则不显示）")
                .define("awakened_story_line_1", "万象归位，刻印大成。");
        AWAKENED_STORY_LINE_2 = b
                .comment("觉醒形态的描述·第二行（默认留空；需要第二行时再自行填写）")
                .define("awakened_story_line_2", "");
        b.pop();

        b.comment("本源碎片掉落（只会由“非玩家实体死亡”触发）").push("drops");
        REQUIRE_PLAYER_KILL = b
                .comment("是否要求由玩家击杀才算掉落（true=防挂机刷取；false=任何死亡都算）")
                .define("require_player_kill", true);
        COMMON_DROP_CHANCE = b
                .comment("普通怪物被玩家击杀时掉落普通碎片的概率（0~1）")
                .defineInRange("common_drop_chance", 0.05, 0.0, 1.0);
        CHEST_FRAGMENT_CHANCE = b
                .comment("结构宝箱开出普通碎片的概率（0~1）")
                .defineInRange("chest_fragment_chance", 0.3, 0.0, 1.0);
        THRESHOLD_DROP_CHANCE = b
                .comment("达到阈值（生命/攻击）的实体死亡时的掉落概率（1 = 必掉）")
                .defineInRange("threshold_drop_chance", 1.0, 0.0, 1.0);
        RARE_HP_THRESHOLD = b
                .comment("稀有碎片：最大生命阈值（≥ 即达标）")
                .defineInRange("rare_hp_threshold", 250.0, 0.0, 1_000_000_000.0);
        RARE_ATK_THRESHOLD = b
                .comment("稀有碎片：攻击力阈值")
                .defineInRange("rare_attack_threshold", 30.0, 0.0, 1_000_000_000.0);
        LEGENDARY_HP_THRESHOLD = b
                .comment("传说碎片：最大生命阈值")
                .defineInRange("legendary_hp_threshold", 750.0, 0.0, 1_000_000_000.0);
        LEGENDARY_ATK_THRESHOLD = b
                .comment("传说碎片：攻击力阈值")
                .defineInRange("legendary_attack_threshold", 75.0, 0.0, 1_000_000_000.0);
        FIXED_LEGENDARY_MOBS = b
                .comment("必定掉落传说碎片的实体（默认：监守者 / 凋灵 / 末影龙）")
                .defineListAllowEmpty("fixed_legendary_mobs",
                        () -> List.of("minecraft:warden", "minecraft:wither", "minecraft:ender_dragon"),
                        o -> o instanceof String);
        DROP_BLACKLIST = b
                .comment("黑名单：这些实体死亡时不掉落任何碎片")
                .defineListAllowEmpty("drop_blacklist", () -> List.of(), o -> o instanceof String);
        // Returns the builder to the root level before building.
        b.pop();

        // Build must come after every define, because entries added to the builder afterward would
        // not be part of this spec.
        SPEC = b.build();
    }

    /**
     * The private constructor blocks instantiation, since the class exposes only static state.
     */
    private CoreConfig() {}
}
