// Stand-in for Minecraft's LootItem: an entry that makes a stack of one item and applies its functions.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootItem extends LootPoolEntryContainer {
    private final Item item;
    private final List<LootItemFunction> functions;

    private LootItem(Item item, LootItemCondition[] conditions, List<LootItemFunction> functions) {
        super(conditions);
        this.item = item;
        this.functions = List.copyOf(functions);
    }

    public static Builder m_79579_(ItemLike item) {
        return new Builder(item.m_5456_());
    }

    public Item getItem() {
        return item;
    }

    @Override
    public void createItemStacks(Consumer<ItemStack> output, LootContext context) {
        ItemStack stack = new ItemStack(item);
        for (LootItemFunction function : functions) {
            stack = function.apply(stack, context);
        }
        if (!stack.m_41619_()) {
            output.accept(stack);
        }
    }

    /**
     * Unlike the real builder, this one has no weight or quality setters, so each item entry
     * counts the same when LootPool picks among entries.
     */
    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final Item item;
        private final List<LootItemFunction> functions = new ArrayList<>();

        private Builder(Item item) {
            this.item = item;
        }

        @Override
        protected Builder m_7170_() {
            return this;
        }

        public Builder m_79078_(LootItemFunction.Builder function) {
            functions.add(function.m_7453_());
            return this;
        }

        @Override
        public LootItem m_7512_() {
            return new LootItem(item, m_79252_(), functions);
        }
    }
}
