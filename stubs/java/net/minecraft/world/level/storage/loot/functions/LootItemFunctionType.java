// Stand-in for Minecraft's LootItemFunctionType: a loot function type holding its serializer.
package net.minecraft.world.level.storage.loot.functions;

public class LootItemFunctionType {
    private final LootItemConditionalFunction.Serializer<?> serializer;

    public LootItemFunctionType(LootItemConditionalFunction.Serializer<?> serializer) {
        this.serializer = serializer;
    }
}
