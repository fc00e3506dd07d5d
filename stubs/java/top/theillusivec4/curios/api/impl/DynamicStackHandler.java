// Stand-in for Curios' dynamic stack handler: one identifier's stacks; setting one does the equip bookkeeping.
package top.theillusivec4.curios.api.impl;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class DynamicStackHandler implements IDynamicStackHandler {
    private final CuriosItemHandler owner;
    private final String identifier;
    private final ItemStack[] stacks;
    // Per slot: the modifiers added to the wearer for the stack in it, removed when it leaves.
    private final List<Multimap<Attribute, AttributeModifier>> applied = new ArrayList<>();

    DynamicStackHandler(CuriosItemHandler owner, String identifier, int size) {
        this.owner = owner;
        this.identifier = identifier;
        this.stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        for (int i = 0; i < size; i++) {
            applied.add(HashMultimap.create());
        }
    }

    /** The same UUID for the same identifier and index, every run. */
    public static UUID slotUuid(String identifier, int index) {
        return UUID.nameUUIDFromBytes((identifier + index).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        ItemStack newStack = stack;
        ItemStack oldStack = stacks[slot];
        stacks[slot] = newStack;
        LivingEntity entity = owner.wearer();
        if (entity == null) {
            return;
        }
        SlotContext context = new SlotContext(identifier, entity, slot);
        // Leaving: modifiers first, so onUnequip already sees the wearer without them.
        Multimap<Attribute, AttributeModifier> old = applied.get(slot);
        for (Map.Entry<Attribute, AttributeModifier> e : old.entries()) {
            AttributeInstance instance = entity.m_21051_(e.getKey());
            if (instance != null) {
                instance.m_22120_(e.getValue().getId());
            }
        }
        old.clear();
        if (!oldStack.m_41619_() && oldStack.m_41720_() instanceof ICurioItem curio) {
            curio.onUnequip(context, newStack, oldStack);
        }
        // Entering: onEquip first, so the modifiers can read what it wrote on the stack.
        if (!newStack.m_41619_() && newStack.m_41720_() instanceof ICurioItem curio) {
            curio.onEquip(context, oldStack, newStack);
            Multimap<Attribute, AttributeModifier> modifiers =
                    curio.getAttributeModifiers(context, slotUuid(identifier, slot), newStack);
            for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entries()) {
                AttributeInstance instance = entity.m_21051_(e.getKey());
                if (instance != null) {
                    instance.m_22118_(e.getValue());
                    old.put(e.getKey(), e.getValue());
                }
            }
        }
    }
}
