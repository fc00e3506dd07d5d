// Stand-in for Minecraft's LootPool: a name, a number of rolls and entries, built with its Builder.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final String name;
    private final NumberProvider rolls;
    private final List<LootPoolEntryContainer> entries;

    private LootPool(String name, NumberProvider rolls, List<LootPoolEntryContainer> entries) {
        this.name = name;
        this.rolls = rolls;
        this.entries = List.copyOf(entries);
    }

    public static Builder m_79043_() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public List<LootPoolEntryContainer> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    // Each roll picks one of the entries whose conditions pass (evenly) and lets it make its stacks.
    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        // Real pools add bonus rolls scaled by luck, test pool-wide conditions before rolling and
        // run pool-wide functions on each stack; this stub does none of these.
        int count = rolls.getInt(context);
        for (int i = 0; i < count; i++) {
            List<LootPoolEntryContainer> usable = new ArrayList<>();
            for (LootPoolEntryContainer entry : entries) {
                if (entry.canRun(context)) {
                    usable.add(entry);
                }
            }
            if (usable.isEmpty()) {
                continue;
            }
            // A real pool picks by entry weight adjusted by quality and luck, while here every
            // usable entry has the same chance.
            LootPoolEntryContainer chosen = usable.size() == 1
                ? usable.get(0)
                : usable.get(context.m_230907_().m_188503_(usable.size()));
            chosen.createItemStacks(output, context);
        }
    }

    public static class Builder {
        private String name;
        private NumberProvider rolls = ConstantValue.m_165692_(1.0f);
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.m_7512_());
            return this;
        }

        public LootPool m_79082_() {
            return new LootPool(name, rolls, entries);
        }
    }
}
