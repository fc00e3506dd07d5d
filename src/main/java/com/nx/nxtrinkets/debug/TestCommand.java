/*
 * Registers the /nxtest command tree when Forge fires RegisterCommandsEvent, and only sources that
 * pass m_6761_(2) can run it. The sim branch parses a tier and a stat and hands them to
 * FragmentDebug.simulateDistribution, then relays the text report to the sender one line at a
 * time. give <tier> <count> delegates to FragmentDebug.giveRandomFragments. give core and give
 * frag build stacks here, writing each stat's bestValue straight onto the item instead of rolling.
 * Every give path places items through the same inventory-or-second-call fallback.
 */
package com.nx.nxtrinkets.debug;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.core.FragmentTier;
import com.nx.nxtrinkets.item.OriginFragmentItem;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * 测试专用指令组 {@code /nxtest}。
 * <p>
 * <b>纯调试，不接入正常玩法</b>——注册在 Forge 事件总线上。
 * 仅 OP（权限等级 2）可用。子命令：
 * <ul>
 *   <li>{@code /nxtest sim <tier> <stat> <samples> [阈值]}：模拟单次投值概率分布（不接触任何存档/NBT）。</li>
 *   <li>{@code /nxtest give core}：发放「满属性觉醒核心」——所有词条写入各自最优值。</li>
 *   <li>{@code /nxtest give frag [stat]}：不给 stat 时每个词条一枚满值碎片；给了 stat 时该词条一枚满值碎片。</li>
 *   <li>{@code /nxtest give <tier> <count>}：发放指定档位的随机属性+随机数值碎片 N 枚。</li>
 * </ul>
 *
 * <p><b>满属性 give 的实现</b>：直接写 NBT 并发放，不跑掉落概率；碎片档位为 LEGENDARY。</p>
 */
@Mod.EventBusSubscriber(modid = "nx_trinkets", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TestCommand {
    /**
     * These lists are built once from the enums. They feed tab suggestions and also list the valid
     * ids in error messages.
     */
    private static final List<String> TIER_IDS = Arrays.stream(FragmentTier.values()).map(FragmentTier::id).toList();
    private static final List<String> STAT_IDS = Arrays.stream(CoreStat.values()).map(CoreStat::id).toList();

    private TestCommand() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("nxtest")
                        .requires(source -> source.m_6761_(2))
                        // sim <tier> <stat> <samples> [阈值]
                        .then(Commands.m_82127_("sim")
                                .then(Commands.m_82129_("tier", StringArgumentType.word())
                                        .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(TIER_IDS, b))
                                        .then(Commands.m_82129_("stat", StringArgumentType.word())
                                                .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(STAT_IDS, b))
                                                .then(Commands.m_82129_("samples", IntegerArgumentType.integer(1000, FragmentDebug.MAX_SAMPLES))
                                                        .executes(ctx -> runSim(ctx, Double.NaN))
                                                        .then(Commands.m_82129_("threshold", DoubleArgumentType.doubleArg())
                                                                .executes(ctx -> runSim(ctx, DoubleArgumentType.getDouble(ctx, "threshold"))))))))
                        // give core：满属性觉醒核心
                        .then(Commands.m_82127_("give")
                                .then(Commands.m_82127_("core")
                                        .executes(TestCommand::runGiveFullCore))
                                // give frag：每属性一枚满值碎片；give frag <stat>：指定属性一枚满值碎片
                                .then(Commands.m_82127_("frag")
                                        .executes(ctx -> runGiveFullFragment(ctx, null))
                                        .then(Commands.m_82129_("stat", StringArgumentType.word())
                                                .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(STAT_IDS, b))
                                                .executes(ctx -> runGiveFullFragment(ctx, StringArgumentType.getString(ctx, "stat")))))
                                // give <tier> <count>：随机属性+随机值碎片
                                .then(Commands.m_82129_("tier", StringArgumentType.word())
                                        .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(TIER_IDS, b))
                                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 10000))
                                                .executes(TestCommand::runGive)))));
    }

    private static int runSim(CommandContext<CommandSourceStack> ctx, double threshold) {
        CommandSourceStack src = ctx.getSource();
        FragmentTier tier = parseTier(StringArgumentType.getString(ctx, "tier"));
        // Stat ids are lowercased before lookup, while parseTier matches tiers without regard to
        // case. If either lookup fails, an error listing the valid ids is sent and 0 is returned.
        CoreStat stat = CoreStat.byId(StringArgumentType.getString(ctx, "stat").toLowerCase(Locale.ROOT));
        if (tier == null || stat == null) {
            src.m_81352_(Component.m_237113_("参数无效。tier=" + TIER_IDS + "  stat=" + STAT_IDS));
            return 0;
        }
        int samples = IntegerArgumentType.getInteger(ctx, "samples");
        // The report is split on newlines so that each line reaches the source as its own chat
        // component.
        for (String line : FragmentDebug.simulateDistribution(tier, stat, samples, threshold).split("\n")) {
            src.m_288197_(() -> Component.m_237113_(line), false);
        }
        return 1;
    }

    private static int runGive(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        // Every give handler resolves a player from the source before it builds any stack.
        ServerPlayer player = src.m_81375_();
        FragmentTier tier = parseTier(StringArgumentType.getString(ctx, "tier"));
        if (tier == null) {
            src.m_81352_(Component.m_237113_("参数无效。tier=" + TIER_IDS));
            return 0;
        }
        int count = IntegerArgumentType.getInteger(ctx, "count");
        int given = FragmentDebug.giveRandomFragments(player, tier, count);
        src.m_288197_(() -> Component.m_237113_("已发放 " + given + " 枚随机「" + tier.id() + "」碎片"), false);
        // The command returns the number of fragments actually given, which can be less than count
        // when stacks are skipped.
        return given;
    }

    /** give core：满属性觉醒核心——各词条写入最优值（弱点词条=最低最优），直接发放（调试，非掉落概率）。 */
    private static int runGiveFullCore(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer player = src.m_81375_();
        // One core stack receives every CoreStat through set, using each stat's bestValue instead
        // of a rolled value.
        ItemStack out = new ItemStack(NXTrinkets.AWAKENED_CORE_OF_MYRIAD.get());
        for (CoreStat s : CoreStat.values()) {
            s.set(out, s.bestValue());
        }
        giveTo(player, out);
        src.m_288197_(() -> Component.m_237113_("已发放 满属性觉醒核心（14 条词条全部满值）"), false);
        return 1;
    }

    /** give frag [stat]：不给 stat → 每个属性一枚满值碎片；给了 stat → 该属性一枚满值碎片。 */
    private static int runGiveFullFragment(CommandContext<CommandSourceStack> ctx, @Nullable String statId)
            throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer player = src.m_81375_();
        if (statId != null) {
            CoreStat stat = CoreStat.byId(statId.toLowerCase(Locale.ROOT));
            if (stat == null) {
                src.m_81352_(Component.m_237113_("参数无效。stat=" + STAT_IDS));
                return 0;
            }
            // The message reports best, which is the same bestValue that fullFragment writes into
            // the fragment's tag.
            double best = stat.bestValue();
            giveTo(player, fullFragment(stat));
            src.m_288197_(() -> Component.m_237113_("已发放 全满属性碎片：「" + stat.label() + " " + stat.format(best) + "」"), false);
            return 1;
        }
        // Without a stat argument, one full fragment is given per CoreStat, and the message takes
        // its count from the enum length.
        CoreStat[] all = CoreStat.values();
        for (CoreStat s : all) {
            giveTo(player, fullFragment(s));
        }
        src.m_288197_(() -> Component.m_237113_("已发放 全满属性碎片 ×" + all.length + "（词条各一枚）"), false);
        return 1;
    }

    /** 单枚满值碎片：传说档，直接写入词条 id 与最优值。 */
    private static ItemStack fullFragment(CoreStat stat) {
        // The stack is always the LEGENDARY item. frag_line and frag_value are written directly,
        // skipping both the weighted stat choice and rollValue.
        ItemStack stack = new ItemStack(OriginFragmentItem.itemFor(FragmentTier.LEGENDARY));
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("frag_line", stat.id());
        tag.m_128347_("frag_value", stat.bestValue());
        return stack;
    }

    private static void giveTo(Player player, ItemStack stack) {
        // When the inventory call returns false, the stack goes through the player's second call,
        // the same pattern giveRandomFragments uses.
        if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
    }

    @Nullable
    private static FragmentTier parseTier(String id) {
        // Tier ids are compared without regard to case. When nothing matches, null is returned and
        // each caller reports the valid TIER_IDS.
        for (FragmentTier t : FragmentTier.values()) if (t.id().equalsIgnoreCase(id)) return t;
        return null;
    }
}
