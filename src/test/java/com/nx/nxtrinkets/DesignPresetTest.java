/*
 * Switches fragment rolling to the design preset and checks, over 600 legendary rolls, that every
 * value stays inside designDef, HP_F rolls fall between 120 and 1000, and some rolls lie outside
 * the vanilla range.
 */
package com.nx.nxtrinkets;

import static com.nx.nxtrinkets.core.CoreStat.*;
import static org.junit.jupiter.api.Assertions.*;

import com.nx.nxtrinkets.core.*;
import com.nx.nxtrinkets.item.OriginFragmentItem;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class DesignPresetTest {
    @Test
    void designPreset() {
        assertNotNull(TestHost.SERVER);
        // Nothing resets the preset afterwards, so it stays applied once this test has run.
        assertFalse(isDesignPreset());
        applyDesignPreset();
        assertTrue(isDesignPreset());
        int hp = 0, outside = 0;
        for (int seed = 0; seed < 600; seed++) {
            ItemStack f = OriginFragmentItem.createStack(FragmentTier.LEGENDARY, RandomSource.seeded(seed));
            CoreStat s = OriginFragmentItem.getStat(f);
            double v = OriginFragmentItem.getValue(f) * (s.isPercentLike() ? 100 : 1);
            Def d = s.designDef(FragmentTier.LEGENDARY), sv = s.vanillaDef(FragmentTier.LEGENDARY);
            assertTrue(d.min() - 1e-9 <= v && v <= d.max() + 1e-9, s + " " + v);
            if (s == HP_F) {
                hp++;
                assertTrue(120 <= v && v <= 1000, "hp_f " + v);
            }
            if (v < sv.min() || v > sv.max()) outside++;
        }
        // Both counts above zero show the design ranges are actually used.
        assertTrue(hp > 0 && outside > 0);
    }
}
