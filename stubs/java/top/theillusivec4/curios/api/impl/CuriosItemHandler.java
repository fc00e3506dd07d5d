// Stand-in for Curios' curios inventory: an entity's slots, laid out from the data files.
package top.theillusivec4.curios.api.impl;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosItemHandler implements ICuriosItemHandler {
    // Weak, so the handler kept in CuriosApi's weak map does not keep its wearer alive.
    private final WeakReference<LivingEntity> wearer;
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    private CuriosItemHandler(LivingEntity wearer, List<String> slots) {
        this.wearer = new WeakReference<>(wearer);
        for (String id : slots) {
            curios.put(id, new CurioStacksHandler(this, id, CuriosData.sizeOf(id)));
        }
    }

    /** A handler for the entity, or empty when the data files give its type no slots. */
    public static Optional<ICuriosItemHandler> create(LivingEntity entity) {
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (type == null) {
            return Optional.empty();
        }
        List<String> slots = CuriosData.slotsFor(type.toString());
        if (slots.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(new CuriosItemHandler(entity, slots));
    }

    /** The wearer, or null once it has been collected. */
    LivingEntity wearer() {
        return wearer.get();
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        return Collections.unmodifiableMap(curios);
    }

    @Override
    public Optional<SlotResult> findFirstCurio(Item item) {
        for (ICurioStacksHandler handler : curios.values()) {
            IDynamicStackHandler stacks = handler.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (!stack.m_41619_() && stack.m_41720_() == item) {
                    return Optional.of(new SlotResult(new SlotContext(handler.getIdentifier(), wearer(), i), stack));
                }
            }
        }
        return Optional.empty();
    }
}
