// Stand-in for Curios' stacks handler: the stacks of one slot identifier of one wearer.
package top.theillusivec4.curios.api.impl;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Keeps no cosmetic stacks or render toggles, which Curios' stacks handler tracks per slot.
 */
public final class CurioStacksHandler implements ICurioStacksHandler {
    private final String identifier;
    private final DynamicStackHandler stacks;

    CurioStacksHandler(CuriosItemHandler owner, String identifier, int size) {
        this.identifier = identifier;
        this.stacks = new DynamicStackHandler(owner, identifier, size);
    }

    @Override
    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    @Override
    public int getSlots() {
        return stacks.getSlots();
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }
}
