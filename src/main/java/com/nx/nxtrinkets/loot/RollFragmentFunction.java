/*
 * Loot function that hands each produced stack to OriginFragmentItem.rollOnto with the loot
 * context's m_230907_ value and returns that same stack. It stores nothing beyond the conditions
 * passed to its parent, so the serializer writes and reads only those. LootInjector attaches it
 * through builder(), and m_7162_ reports the shared FRAGMENT_ROLL type.
 */
package com.nx.nxtrinkets.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.nx.nxtrinkets.item.OriginFragmentItem;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class RollFragmentFunction extends LootItemConditionalFunction {
    /**
     * Single type instance that m_7162_ returns for every RollFragmentFunction.
     */
    public static final LootItemFunctionType FRAGMENT_ROLL =
        new LootItemFunctionType(new Serializer());

    private RollFragmentFunction(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ItemStack m_7372_(ItemStack stack, LootContext context) {
        OriginFragmentItem.rollOnto(stack, context.m_230907_());
        return stack;
    }

    @Override
    public LootItemFunctionType m_7162_() {
        return FRAGMENT_ROLL;
    }

    /**
     * m_80683_ supplies the conditions to the private constructor, which is the only way
     * LootInjector creates this function.
     */
    public static LootItemFunction.Builder builder() {
        return m_80683_(RollFragmentFunction::new);
    }

    /**
     * Carries no state; both directions reduce to the conditions handled by the parent serializer.
     */
    public static class Serializer extends LootItemConditionalFunction.Serializer<RollFragmentFunction> {
        /**
         * Only the conditions are written, by the parent serializer: the function has no fields
         * beyond them.
         */
        @Override
        public void m_6170_(JsonObject json, RollFragmentFunction instance, JsonSerializationContext context) {
            super.m_6170_(json, instance, context);
        }

        @Override
        public RollFragmentFunction m_6821_(JsonObject json, JsonDeserializationContext context,
                                           LootItemCondition[] conditions) {
            // Only the conditions are read back, matching the serialize above.
            return new RollFragmentFunction(conditions);
        }
    }
}
