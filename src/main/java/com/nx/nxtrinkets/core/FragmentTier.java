/*
 * Lists the three fragment tiers, each tied to the chat colour of its value line, with id()
 * lowering the name, e.g. RARE to "rare".
 */
package com.nx.nxtrinkets.core;

import java.util.Locale;

import net.minecraft.ChatFormatting;

/** 本源碎片的三个品级；颜色与注册时的稀有度一致。 */
public enum FragmentTier {
    COMMON(ChatFormatting.WHITE),
    RARE(ChatFormatting.AQUA),
    LEGENDARY(ChatFormatting.LIGHT_PURPLE);

    private final ChatFormatting color;

    FragmentTier(ChatFormatting color) {
        this.color = color;
    }

    /** 小写 id，/nxtest 接受与补全的就是它。 */
    public String id() {
        // Locale.ROOT keeps ids independent of the default locale.
        return name().toLowerCase(Locale.ROOT);
    }

    /** 碎片数值行的颜色。 */
    public ChatFormatting color() {
        return this.color;
    }
}
