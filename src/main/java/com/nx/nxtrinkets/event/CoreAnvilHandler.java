package com.nx.nxtrinkets.event;

import com.nx.nxtrinkets.core.CoreAwakening;
import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.item.CoreOfMyriadItem;
import com.nx.nxtrinkets.item.OriginFragmentItem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hooks {@link AnvilUpdateEvent} so a Core of Myriad can be combined with an
 * origin fragment:
 *
 * <ul>
 *   <li>If the fragment's value for its stat is better than the Core's, the
 *       output is a copy of the Core with that value, awakened if it qualifies.</li>
 *   <li>Otherwise the output is the awakened Core, if the Core can be awakened;
 *       failing that the operation is blocked.</li>
 *   <li>A fragment without a valid stat or value blocks the operation.</li>
 *   <li>Any other combination is left to vanilla.</li>
 * </ul>
 *
 * <p>A combined transaction costs {@code CoreConfig.ANVIL_XP_COST} XP levels
 * and consumes one fragment.
 */
@Mod.EventBusSubscriber(modid = "nx_trinkets")
public final class CoreAnvilHandler {

    private CoreAnvilHandler() {}

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        // Both slots must hold items; a single item in either slot is left to vanilla.
        if (left.m_41619_() || right.m_41619_()) return;

        boolean leftCore = isCore(left);
        boolean rightCore = isCore(right);
        boolean leftFragment = isFragment(left);
        boolean rightFragment = isFragment(right);

        // Arrange so `core` is the Core of Myriad and `fragment` is the origin
        // fragment, regardless of which slot each sits in. With the fragment in
        // the left slot it must be a single item.
        ItemStack core;
        ItemStack fragment;
        if (leftCore && rightFragment) {
            core = left;
            fragment = right;
        } else if (leftFragment && rightCore) {
            // A fragment stack in the left slot would lose its whole stack to the output, so only
            // a stack of exactly one is accepted.
            if (left.m_41613_() != 1) {
                block(event);
                return;
            }
            core = right;
            fragment = left;
        } else {
            // Not a Core + fragment combination — leave the anvil untouched so
            // vanilla behavior applies.
            return;
        }

        CoreStat stat = OriginFragmentItem.getStat(fragment);
        double fragmentValue = OriginFragmentItem.getValue(fragment);
        // A missing stat or a NaN or infinite value cannot be compared safely, so the anvil output
        // is cleared.
        if (stat == null || !Double.isFinite(fragmentValue)) {
            block(event);
            return;
        }
        // The value is clamped into the stat's allowed range before it is compared, so an
        // out-of-range fragment cannot beat the Core.
        fragmentValue = stat.sanitize(fragmentValue);

        double currentValue = stat.get(core);
        if (!stat.isBetter(fragmentValue, currentValue)) {
            // Awakening returns null when the Core does not qualify; a non-null result takes the
            // place of the upgrade as the output.
            ItemStack renamedOnly = CoreAwakening.awaken(core);
            if (renamedOnly != null) {
                applyRename(event, renamedOnly);
                event.setOutput(renamedOnly);
                event.setCost(CoreConfig.ANVIL_XP_COST.get());
                // One fragment is used per operation, whichever slot it came from.
                event.setMaterialCost(1);
                return;
            }
            block(event);
            return;
        }

        // Copy the Core with the fragment's value for that stat.
        ItemStack result = core.m_41777_();
        // The output is always a single Core, even if the Core slot holds more than one.
        result.m_41764_(1);
        stat.set(result, fragmentValue);
        // The rename is applied before awakening; whether the awakened stack keeps that name
        // depends on CoreAwakening.awaken.
        applyRename(event, result);
        // Awaken the upgraded Core if it qualifies.
        ItemStack improved = CoreAwakening.awaken(result);
        if (improved != null) result = improved;

        event.setOutput(result);
        event.setCost(CoreConfig.ANVIL_XP_COST.get());
        event.setMaterialCost(1);
    }

    /**
     * Applies the anvil's name field, if set, as the output's custom name.
     */
    private static void applyRename(AnvilUpdateEvent event, ItemStack output) {
        String name = event.getName();
        if (name != null && !name.isEmpty()) {
            output.m_41714_(Component.m_237113_(name));
        }
    }

    private static void block(AnvilUpdateEvent event) {
        // The empty output together with a cost of zero makes the anvil show no result instead of
        // falling back to a vanilla repair.
        event.setOutput(ItemStack.f_41583_);
        event.setCost(0);
        event.setMaterialCost(0);
    }

    private static boolean isCore(ItemStack stack) {
        return stack.m_41720_() instanceof CoreOfMyriadItem;
    }

    private static boolean isFragment(ItemStack stack) {
        return stack.m_41720_() instanceof OriginFragmentItem;
    }
}
