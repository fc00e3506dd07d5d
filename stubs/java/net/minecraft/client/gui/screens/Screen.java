// Stand-in for Minecraft's Screen: only the shift-key check, read from a plain static the client host sets.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    // Set by the client host (or a test) while shift is held.
    public static volatile boolean shiftDown;

    public static boolean m_96638_() {
        return shiftDown;
    }
}
