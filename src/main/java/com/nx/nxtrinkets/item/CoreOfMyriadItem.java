/*
 * Makes the core a Curios item whose attribute modifiers come from its CoreStat values and apply
 * only in the core slot, the only slot canEquip accepts. Unequipping schedules a server task that
 * lowers current health to the new maximum. Dropped entities are made invulnerable, kept from
 * expiring, and pulled back once they fall more than 30 below the level's minimum height. m_7373_
 * writes progress, story lines and a Shift hint, then stores the list, its size and its last line
 * in static fields. tooltipCutIndex reads and clears that snapshot once.
 */
package com.nx.nxtrinkets.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.nx.nxtrinkets.core.CoreAwakening;
import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.core.CoreStat;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 万象之核：普通属性的容器，装备到核心槽才生效。
 * <p>Tooltip 呈现刻印进度与故事。
 *
 * <p><strong>生存保护：</strong>
 * <ul>
 *   <li>属性只在核心槽位 {@value #SLOT_CORE} 发放（见 {@link #inCoreSlot(SlotContext)}），
 *       也只允许装入该槽（见 {@link #canEquip}）。</li>
 *   <li>移除核心后将当前生命限制到新上限。</li>
 *   <li>掉落物无敌、不会消失，掉入虚空会被拉回。</li>
 * </ul>
 */
public class CoreOfMyriadItem extends Item implements ICurioItem {

    public CoreOfMyriadItem(Properties properties) {
        super(properties);
    }

    /**
     * 核心槽位 id（与 Curios 的 identifier 对齐）。
     */
    public static final String SLOT_CORE = "core";

    /**
     * 带命名空间的完整槽位 id = "命名空间:槽位名"。
     */
    private static final String SLOT_CORE_FULL = "nx_trinkets:core";

    /**
     * 是否处于核心槽位。
     * <p>同时接受简名 {@value #SLOT_CORE} 与全名 {@value #SLOT_CORE_FULL}。
     */
    protected static boolean inCoreSlot(SlotContext slotContext) {
        // Because the constants are on the left of equals, any other identifier, including null,
        // gives false.
        String identifier = slotContext.identifier();
        return SLOT_CORE.equals(identifier) || SLOT_CORE_FULL.equals(identifier);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext,
                                                                        UUID uuid, ItemStack stack) {
        // A fresh map is built on every call, so callers such as the awakened subclass may add to
        // it.
        Multimap<Attribute, AttributeModifier> map = HashMultimap.create();
        if (!inCoreSlot(slotContext)) {
            // 非核心槽位一律不发放属性
            return map;
        }
        // Each stat that has an attribute and a nonzero value on the stack gives one modifier with
        // its own UUID, name and operation. A value of exactly 0.0 is skipped, so no empty
        // modifier is added.
        for (CoreStat stat : CoreStat.values()) {
            if (!stat.hasAttribute()) {
                continue;
            }
            double value = stat.get(stack);
            if (value == 0.0D) {
                continue;
            }
            map.put(stat.attribute(), new AttributeModifier(
                    stat.modifierUuid(), stat.modifierName(), value, stat.operation()));
        }
        return map;
    }

    /** 只允许放入核心槽。 */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return inCoreSlot(slotContext);
    }

    /**
     * 脱下时，若生命上限降低导致当前生命超上限，则把当前生命夹回新上限。
     * <p>夹取交给服务端稍后执行，此时属性修饰符已移除、上限已是新值。
     */
    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        // Runs only for players, and only when f_46443_ is false; in every other case it returns
        // at once.
        if (!(slotContext.entity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        // The deferred task rechecks m_6084_ and only ever lowers health: 30 against a maximum of
        // 20 becomes 20, and it never raises health.
        server.execute(() -> {
            if (player.m_6084_() && player.m_21223_() > player.m_21233_()) {
                player.m_21153_(player.m_21233_());
            }
        });
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // 掉落物无敌，不会被伤害销毁
        entity.m_20331_(true);
        // 不会因存在过久而消失
        entity.m_149678_();
        // 拯救陷入虚空的物品：若物品Y坐标低于世界最低高度超 30 格，拉回最近玩家
        if (!entity.m_9236_().f_46443_) {
            // With a minimum height of -64, rescue starts once the entity's Y drops below -94.
            double voidY = entity.m_9236_().m_141937_();
            if (entity.m_20186_() < voidY - 30.0D) {
                rescueFromVoid(entity);
            }
        }
        return false; // false = 继续物品自身默认逻辑（不拦截）
    }

    /** 把掉进虚空的物品拉回最近玩家身边，无玩家则抬到世界底部以上。 */
    private static void rescueFromVoid(ItemEntity entity) {
        // Keeps the player with the smallest m_20280_ value among all players in the entity's
        // level; ties keep the first one found.
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player p : entity.m_9236_().m_6907_()) {
            double d = p.m_20280_(entity);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        entity.m_20334_(0, 0, 0);
        if (nearest != null) {
            entity.m_6021_(nearest.m_20185_(), nearest.m_20186_(), nearest.m_20189_());
        } else {
            // With no players in the level, X and Z stay the same and Y is set one above the
            // level's minimum height.
            entity.m_6021_(entity.m_20185_(), entity.m_9236_().m_141937_() + 1.0D, entity.m_20189_());
        }
    }

    /**
     * 最近一次由 {@link #m_7373_} 写入的 tooltip 快照：列表本身、末尾行与末尾索引（exclusive），
     * 供 {@link #tooltipCutIndex(List)} 定位自身写入行的结尾。
     */
    private static @Nullable List<Component> ownTooltipList;
    /**
     * These static fields are shared by every stack and every call; each m_7373_ call overwrites
     * them.
     */
    private static @Nullable Component ownTooltipTail;
    /**
     * -1 means no snapshot is held.
     */
    private static int ownTooltipEnd = -1;

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Shift counts as held only when a level is present, f_46443_ is true and the screen
        // reports it; otherwise the hint is shown.
        boolean shift = isShiftDown(level);

        // If the config can't be read, the progress block is shown as though awakening were
        // enabled.
        if (flag(CoreConfig.AWAKENING_ENABLED::get, true)) {
            double progress = CoreAwakening.inscriptionProgress(stack);
            // Progress is a fraction turned into a whole percent, so 0.456 becomes 46.
            int progressPercent = (int) Math.round(progress * 100.0D);
            if (stack.m_41720_() instanceof AwakenedCoreOfMyriadItem) {
                tooltip.add(Component.m_237113_("◆ 已觉醒 · 刻印进度 " + progressPercent)
                        .m_130940_(ChatFormatting.GOLD));
                // A power that rounds to 0, such as 0.004, leaves out the bonus line.
                int power = (int) Math.round(CoreAwakening.inscriptionPower(stack) * 100.0D);
                if (power > 0) {
                    tooltip.add(Component.m_237113_("刻印之力：伤害加成额外 +" + power + "%")
                            .m_130940_(ChatFormatting.GREEN));
                }
            } else if (CoreAwakening.isReady(stack)) {
                tooltip.add(Component.m_237113_("刻印进度 " + progressPercent + "：已达觉醒条件，拿任意本源碎片在铁砧上刻印即可")
                        .m_130940_(ChatFormatting.GOLD));
            } else {
                // If the config read fails, the fallback 0.60 shows as 60; progress 0.3 then
                // prints "30 / 60".
                double required = number(CoreConfig.AWAKENING_PROGRESS::get, 0.60D);
                int needPercent = (int) Math.round(required * 100.0D);
                tooltip.add(Component.m_237113_("刻印进度：" + progressPercent + " / " + needPercent)
                        .m_130940_(ChatFormatting.AQUA));
            }
        }

        String storyLine1;
        String storyLine2;
        // The awakened subclass reads its own pair of story keys.
        if (stack.m_41720_() instanceof AwakenedCoreOfMyriadItem) {
            storyLine1 = safe(() -> CoreConfig.AWAKENED_STORY_LINE_1.get());
            storyLine2 = safe(() -> CoreConfig.AWAKENED_STORY_LINE_2.get());
        } else {
            storyLine1 = safe(() -> CoreConfig.STORY_LINE_1.get());
            storyLine2 = safe(() -> CoreConfig.STORY_LINE_2.get());
        }
        // The blank spacer is added only when at least one story line is non-empty.
        if ((storyLine1 != null && !storyLine1.isEmpty()) || (storyLine2 != null && !storyLine2.isEmpty())) {
            tooltip.add(Component.m_237113_(""));
        }
        if (storyLine1 != null && !storyLine1.isEmpty()) {
            tooltip.add(Component.m_237113_(storyLine1).m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
        if (storyLine2 != null && !storyLine2.isEmpty()) {
            tooltip.add(Component.m_237113_(storyLine2).m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }

        if (!shift) {
            tooltip.add(Component.m_237113_("按住 ").m_130940_(ChatFormatting.DARK_GRAY)
                    .m_7220_(Component.m_237113_("[Shift]").m_130940_(ChatFormatting.YELLOW))
                    .m_7220_(Component.m_237113_(" 查看属性").m_130940_(ChatFormatting.DARK_GRAY)));
        }

        // super runs before the snapshot is taken, so the recorded end and tail also cover any
        // lines the parent appended.
        super.m_7373_(stack, level, tooltip, flag);
        ownTooltipList = tooltip;
        ownTooltipEnd = tooltip.size();
        // An empty list leaves the tail null, which tooltipCutIndex rejects.
        ownTooltipTail = ownTooltipEnd > 0 ? tooltip.get(ownTooltipEnd - 1) : null;
    }

    /**
     * 计算自身 tooltip 行的结尾索引；校验失败返回 -1（哨兵，代表「不操作」）。
     *
     * <p>校验：必须是刚写入的同一 tooltip List，且尾部行与写入时一致。调用后快照被清空。
     */
    public static int tooltipCutIndex(List<Component> tooltip) {
        // The fields are copied and then cleared before validation, so a snapshot is used at most
        // once even when the check fails.
        List<Component> snapshot = ownTooltipList;
        Component tail = ownTooltipTail;
        int end = ownTooltipEnd;
        ownTooltipList = null;
        ownTooltipTail = null;
        ownTooltipEnd = -1;
        // The list is compared by identity, so an equal but different list fails. An end beyond
        // the current size means lines were removed, and that also fails.
        if (snapshot != tooltip || tail == null || end < 1 || end > tooltip.size()) {
            return -1;
        }
        // The tail is also compared by identity. If lines were inserted before end, the element at
        // end-1 differs and -1 is returned.
        return tooltip.get(end - 1) == tail ? end : -1;
    }

    private static boolean isShiftDown(@Nullable Level level) {
        return level != null && level.f_46443_ && Screen.m_96638_();
    }

    /** 配置读取失败时兜底返回 null。 */
    private static @Nullable String safe(Supplier<String> supplier) {
        // Any Throwable from the config supplier, not only exceptions, turns into null.
        try {
            return supplier.get();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * A null Boolean from the supplier throws during unboxing, and that is caught too, so the
     * fallback is returned.
     */
    private static boolean flag(Supplier<Boolean> supplier, boolean fallback) {
        try {
            return supplier.get();
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * Like flag, a null Double or any throw during the read gives the fallback.
     */
    private static double number(Supplier<Double> supplier, double fallback) {
        try {
            return supplier.get();
        } catch (Throwable ignored) {
            return fallback;
        }
    }
}
