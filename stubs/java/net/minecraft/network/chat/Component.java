// Stand-in for Minecraft's Component: a piece of chat/tooltip text.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    /** translatable (shown as its key) */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }

    /** The text with every appended part. */
    String getString();

    /** The styles set on this component. */
    List<ChatFormatting> formatting();
}
