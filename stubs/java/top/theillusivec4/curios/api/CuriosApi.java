// Stand-in for Curios' CuriosApi: hands out each entity's curios inventory, made on first use.
package top.theillusivec4.curios.api;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.impl.CuriosItemHandler;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    // The handler keeps its wearer only weakly, so an entity that is gone drops out of this map.
    private static final Map<LivingEntity, Optional<ICuriosItemHandler>> HANDLERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private CuriosApi() {
    }

    /** Empty for an entity whose type is given no slots by the data files. */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (entity == null) {
            return LazyOptional.empty();
        }
        Optional<ICuriosItemHandler> handler = HANDLERS.computeIfAbsent(entity, CuriosItemHandler::create);
        if (handler.isEmpty()) {
            return LazyOptional.empty();
        }
        ICuriosItemHandler h = handler.get();
        return LazyOptional.of(() -> h);
    }
}
