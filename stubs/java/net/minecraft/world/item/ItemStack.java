// Stand-in for Minecraft's ItemStack: item, count and NBT tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    /** EMPTY: the shared empty stack; setters leave it unchanged. */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? Item.AIR : item.m_5456_();
        this.count = count;
    }

    /** getItem (Item.AIR when empty) */
    public Item m_41720_() {
        return m_41619_() ? Item.AIR : item;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        if (this != f_41583_) {
            this.count = count;
        }
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Item.AIR || count <= 0;
    }

    /** getTag (may be null) */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (this == f_41583_) {
            return new CompoundTag();
        }
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** setTag */
    public void m_41751_(@Nullable CompoundTag tag) {
        if (this != f_41583_) {
            this.tag = tag;
        }
    }

    /** copy (deep copy of the tag) */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** setHoverName: kept as the string "Name" in the tag's "display" compound; null removes it. */
    public void m_41714_(@Nullable Component name) {
        if (name != null) {
            CompoundTag display = m_41784_().m_128469_("display");
            // Stores the plain text, unlike Minecraft, which stores the name as JSON text.
            display.m_128359_("Name", name.getString());
            m_41784_().m_128365_("display", display);
        } else if (tag != null && tag.m_128441_("display")) {
            CompoundTag display = tag.m_128469_("display");
            display.remove("Name");
            if (display.size() == 0) {
                tag.remove("display");
            }
        }
    }

    public boolean hasCustomHoverName() {
        return tag != null && tag.m_128469_("display").m_128441_("Name");
    }

    /** The custom name, or the item's translatable name. */
    public Component getHoverName() {
        if (hasCustomHoverName()) {
            return Component.m_237113_(tag.m_128469_("display").m_128461_("Name"));
        }
        return Component.m_237115_(m_41720_().getDescriptionId());
    }

    /** save: writes "id", "Count" and (when present) "tag" into the given compound. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = m_41619_() ? null : ForgeRegistries.ITEMS.getKey(item);
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        // Count is written as an int here, unlike Minecraft, which writes it as a byte.
        out.putInt("Count", m_41613_());
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        return out;
    }

    /** of: loads a stack saved by m_41739_; unknown items give EMPTY. */
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null || item == Item.AIR) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, in.getInt("Count"));
        if (in.m_128441_("tag")) {
            stack.tag = in.m_128469_("tag").m_6426_();
        }
        return stack.m_41619_() ? f_41583_ : stack;
    }

    /**
     * The tooltip: the name line, the item's own lines (m_7373_), then whatever the
     * ItemTooltipEvent listeners change.
     */
    public List<Component> getTooltipLines(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        MutableComponent name = Component.m_237113_("").m_7220_(getHoverName())
                .m_130940_(m_41720_().getRarity().color());
        if (hasCustomHoverName()) {
            name.m_130940_(ChatFormatting.ITALIC);
        }
        lines.add(name);
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
