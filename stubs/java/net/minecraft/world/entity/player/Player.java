// Stand-in for Minecraft's Player: a named living entity with an inventory and received messages.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final List<Component> messages = new ArrayList<>();

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        m_21051_(Attributes.f_22279_).setBaseValue(0.1);
        m_21051_(Attributes.f_22281_).setBaseValue(1.0);
        setBaseAndHeal(Attributes.f_22276_, 20.0);
    }

    public String getName() {
        return name;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /** Drops the stack as an ItemEntity at the player; null when empty or the spawn is refused. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        // Ignores includeThrowerName and drops at the feet with no throw motion, unlike Minecraft.
        return m_19983_(stack);
    }

    /** Prints the message as a line and keeps it in messages(). */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
        System.out.println("[" + name + (actionBar ? " action bar] " : "] ") + message.getString());
    }

    public List<Component> messages() {
        return messages;
    }
}
