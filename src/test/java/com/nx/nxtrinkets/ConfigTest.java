/*
 * Loads the mod's configs from a temp directory holding a hand-written core file and checks that
 * values in range are kept, out-of-range ones fall back, the common file is created and the core
 * file is rewritten with defaults and comments.
 */
package com.nx.nxtrinkets;

import static org.junit.jupiter.api.Assertions.*;

import com.nx.nxtrinkets.core.CoreConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void fileValues() throws Exception {
        Path dir = Files.createTempDirectory("nxcfg"), core = dir.resolve("nx_trinkets-core.toml");
        Files.writeString(core, "[drops]\ncommon_drop_chance = 0.5\nchest_fragment_chance = 2.0\n");
        ModLoader.load(Dist.DEDICATED_SERVER, dir);
        assertEquals(0.5, CoreConfig.COMMON_DROP_CHANCE.get());
        // The 2.0 in the file is outside 0.0 to 1.0, so the 0.3 default is used.
        assertEquals(0.3, CoreConfig.CHEST_FRAGMENT_CHANCE.get());
        assertTrue(Files.exists(dir.resolve("nx_trinkets-common.toml")));
        String s = Files.readString(core);
        for (String l : new String[] {"common_drop_chance = 0.5", "chest_fragment_chance = 0.3",
                "grant_on_first_join = true", "anvil_xp_cost = 10", "#Range: 0.0 ~ 1.0", "#万象之核：全局开关"}) {
            assertTrue(s.contains(l), l + " in\n" + s);
        }
    }
}
