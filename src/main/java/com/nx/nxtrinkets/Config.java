/*
 * Builds an empty Forge config spec that NXTrinkets registers as a COMMON config.
 */
package com.nx.nxtrinkets;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
