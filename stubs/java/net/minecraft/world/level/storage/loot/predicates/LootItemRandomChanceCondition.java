// Stand-in for Minecraft's LootItemRandomChanceCondition: passes when a random float is below the chance.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;

public class LootItemRandomChanceCondition implements LootItemCondition {
    private final float chance;

    public LootItemRandomChanceCondition(float chance) {
        this.chance = chance;
    }

    public static LootItemCondition.Builder m_81927_(float chance) {
        return () -> new LootItemRandomChanceCondition(chance);
    }

    @Override
    public boolean test(LootContext context) {
        return context.m_230907_().m_188501_() < chance;
    }
}
