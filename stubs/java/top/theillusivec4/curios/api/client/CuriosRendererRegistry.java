// Stand-in for Curios' CuriosRendererRegistry: the renderer registered for each curio item.
package top.theillusivec4.curios.api.client;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public final class CuriosRendererRegistry {
    private static final Map<Item, Supplier<ICurioRenderer>> RENDERERS = new ConcurrentHashMap<>();

    private CuriosRendererRegistry() {
    }

    /** A later registration for the same item replaces the earlier one. */
    public static void register(Item item, Supplier<ICurioRenderer> renderer) {
        RENDERERS.put(item, renderer);
    }

    public static Optional<ICurioRenderer> getRenderer(Item item) {
        Supplier<ICurioRenderer> renderer = RENDERERS.get(item);
        return renderer == null ? Optional.empty() : Optional.ofNullable(renderer.get());
    }
}
