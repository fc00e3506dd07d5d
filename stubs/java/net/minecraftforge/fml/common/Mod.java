// Stand-in for Forge's @Mod: marks a mod's main class, and @Mod.EventBusSubscriber classes.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    // The mod id, as in META-INF/mods.toml.
    String value();

    // The loader registers the class's static @SubscribeEvent methods on the chosen bus.
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

        String modid() default "";

        Bus bus() default Bus.FORGE;

        enum Bus {
            // MinecraftForge.EVENT_BUS
            FORGE,
            // the mod's own bus
            MOD
        }
    }
}
