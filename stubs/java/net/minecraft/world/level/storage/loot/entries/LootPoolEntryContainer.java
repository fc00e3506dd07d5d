// Stand-in for Minecraft's LootPoolEntryContainer: a pool entry with conditions, and its builder base.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final LootItemCondition[] conditions;

    protected LootPoolEntryContainer(LootItemCondition[] conditions) {
        this.conditions = conditions;
    }

    // Checks the conditions in order with the context (and so its random).
    public boolean canRun(LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Real containers expand into weighted choices that then make the stacks, whereas here the
     * container makes its stacks directly with no expand step.
     */
    public abstract void createItemStacks(Consumer<ItemStack> output, LootContext context);

    public abstract static class Builder<T extends Builder<T>> {
        private final List<LootItemCondition> conditions = new ArrayList<>();

        protected abstract T m_7170_();

        public T m_79080_(LootItemCondition.Builder condition) {
            conditions.add(condition.m_6409_());
            return m_7170_();
        }

        protected LootItemCondition[] m_79252_() {
            return conditions.toArray(new LootItemCondition[0]);
        }

        public abstract LootPoolEntryContainer m_7512_();
    }
}
