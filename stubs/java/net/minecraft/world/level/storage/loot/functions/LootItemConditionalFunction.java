// Stand-in for Minecraft's LootItemConditionalFunction: a loot function that runs only when its conditions pass.
package net.minecraft.world.level.storage.loot.functions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootItemConditionalFunction implements LootItemFunction {
    private final LootItemCondition[] conditions;

    protected LootItemConditionalFunction(LootItemCondition[] conditions) {
        this.conditions = conditions;
    }

    protected abstract ItemStack m_7372_(ItemStack stack, LootContext context);

    @Override
    public final ItemStack apply(ItemStack stack, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) {
                return stack;
            }
        }
        return m_7372_(stack, context);
    }

    protected static Builder<?> m_80683_(Function<LootItemCondition[], LootItemFunction> constructor) {
        return new SimpleBuilder(constructor);
    }

    public abstract static class Builder<T extends Builder<T>> implements LootItemFunction.Builder {
        private final List<LootItemCondition> conditions = new ArrayList<>();

        protected abstract T m_6477_();

        public T m_79080_(LootItemCondition.Builder condition) {
            conditions.add(condition.m_6409_());
            return m_6477_();
        }

        protected LootItemCondition[] m_80699_() {
            return conditions.toArray(new LootItemCondition[0]);
        }
    }

    private static final class SimpleBuilder extends Builder<SimpleBuilder> {
        private final Function<LootItemCondition[], LootItemFunction> constructor;

        SimpleBuilder(Function<LootItemCondition[], LootItemFunction> constructor) {
            this.constructor = constructor;
        }

        @Override
        protected SimpleBuilder m_6477_() {
            return this;
        }

        @Override
        public LootItemFunction m_7453_() {
            return constructor.apply(m_80699_());
        }
    }

    // Writes a function's conditions (m_6170_, which a function with fields of its own extends)
    // and reads it back with its conditions (m_6821_).
    public abstract static class Serializer<T extends LootItemConditionalFunction> {
        public void m_6170_(JsonObject json, T value, JsonSerializationContext context) {
            // The real serializer writes "conditions" only when there is at least one, while this
            // one always writes it, even as an empty array.
            json.add("conditions", context.serialize(((LootItemConditionalFunction) value).conditions));
        }

        /**
         * The real serializer has a concrete deserialize that reads the "conditions" array itself
         * and passes it here; this stub lacks that step, so callers must supply the conditions.
         */
        public abstract T m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions);
    }
}
