/*
 * Models a fragment in one of three tiers, each tier mapped to its registered item, holding a
 * single stat line in the stack's tag under NBT_LINE and NBT_VALUE. createStack builds a stack for
 * a tier and rolls it. rollOnto writes a roll from FragmentRolls only onto a fragment stack that
 * has no line yet. getStat and getValue read the tag back, returning null or NaN when it is
 * absent. The tooltip shows the sanitized value in the tier's colour, or a blank-fragment line.
 */
package com.nx.nxtrinkets.item;

import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.core.FragmentRolls;
import com.nx.nxtrinkets.core.FragmentTier;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * 品质本源之碎片：三档，在铁砧上与万象之核刻印。
 *
 * <p>一块碎片只持有<b>一条</b>数值线（{@code frag_line} = 属性id，{@code frag_value} = 数值）。
 */
public class OriginFragmentItem extends Item {

    public static final String NBT_LINE = "frag_line";
    public static final String NBT_VALUE = "frag_value";

    /**
     * Fixed for each item instance; rollOnto passes it to FragmentRolls.roll to choose the roll.
     */
    private final FragmentTier tier;

    public OriginFragmentItem(Properties properties, FragmentTier tier) {
        super(properties);
        this.tier = tier;
    }

    public FragmentTier tier() {
        return tier;
    }

    /* ----------------- 静态工厂：按档取对应注册物品 ----------------- */

    public static Item itemFor(FragmentTier tier) {
        // The switch covers every tier, so adding a tier means adding a case and a registered
        // item.
        return switch (tier) {
            case COMMON -> NXTrinkets.ORIGIN_FRAGMENT_COMMON.get();
            case RARE -> NXTrinkets.ORIGIN_FRAGMENT_RARE.get();
            case LEGENDARY -> NXTrinkets.ORIGIN_FRAGMENT_LEGENDARY.get();
        };
    }

    /** 创建一块随机词条的碎片。 */
    public static ItemStack createStack(FragmentTier tier, RandomSource rng) {
        ItemStack stack = new ItemStack(itemFor(tier));
        rollOnto(stack, rng);
        return stack;
    }

    /** 给碎片随机定一条词条（已带数据则不动）。写入 NBT。 */
    public static void rollOnto(ItemStack stack, RandomSource rng) {
        // Stacks of any other item are left untouched.
        if (!(stack.m_41720_() instanceof OriginFragmentItem frag)) {
            return;
        }
        // Only the line key is checked, so a stack that has a line but no value is still left as
        // it is.
        if (hasRoll(stack)) {
            return;
        }
        FragmentRolls.Roll roll = FragmentRolls.roll(frag.tier, rng);
        // A null roll leaves the stack without fragment data, and the tooltip then shows the blank
        // line.
        if (roll == null) {
            return;
        }
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(NBT_LINE, roll.stat().id());
        tag.m_128347_(NBT_VALUE, roll.value());
    }

    public static boolean hasRoll(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // The presence of NBT_LINE alone counts as rolled.
        return tag != null && tag.m_128441_(NBT_LINE);
    }

    public static @Nullable CoreStat getStat(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return null;
        }
        return CoreStat.byId(tag.m_128461_(NBT_LINE));
    }

    /** 无数据返回 NaN。 */
    public static double getValue(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(NBT_VALUE)) {
            // Callers must test with Double.isFinite or isNaN, since NaN compares false with every
            // value.
            return Double.NaN;
        }
        return tag.m_128459_(NBT_VALUE);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        CoreStat stat = getStat(stack);
        double value = getValue(stack);
        // Infinite values also fail isFinite and fall to the blank-fragment line.
        if (stat != null && Double.isFinite(value)) {
            // Only the displayed number passes through sanitize; the value stored in the tag is
            // not changed.
            double clamped = stat.sanitize(value);
            tooltip.add(Component.m_237113_(stat.label() + " " + stat.format(clamped))
                    .m_130940_(tier.color()));
        } else {
            tooltip.add(Component.m_237113_("（空白碎片：缺少刻纹数据）")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        tooltip.add(Component.m_237113_("在铁砧中与万象之核刻印（核心放左、碎片放右）")
                .m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
