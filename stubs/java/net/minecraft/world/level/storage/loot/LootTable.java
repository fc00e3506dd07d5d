// Stand-in for Minecraft's LootTable: named pools (Forge's getPool/addPool) and a plain generate.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    public LootTable() {
    }

    public LootPool getPool(String name) {
        for (LootPool pool : pools) {
            if (Objects.equals(pool.getName(), name)) {
                return pool;
            }
        }
        return null;
    }

    // A second pool of the same name is refused, as the names are the pools' keys.
    public void addPool(LootPool pool) {
        if (getPool(pool.getName()) != null) {
            throw new IllegalArgumentException("Duplicate loot pool: " + pool.getName());
        }
        pools.add(pool);
    }

    public List<LootPool> pools() {
        return Collections.unmodifiableList(pools);
    }

    public List<ItemStack> generate(LootContext context) {
        List<ItemStack> stacks = new ArrayList<>();
        for (LootPool pool : pools) {
            pool.addRandomItems(stacks::add, context);
        }
        return stacks;
    }
}
