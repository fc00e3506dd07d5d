package com.nx.nxtrinkets;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ModLoader;

import top.theillusivec4.curios.api.CuriosApi;

/** Plays the host for the tests: loads the mod once per JVM (client dist, temporary config folder) and makes a server. */
public final class TestHost {
    public static final Path CONFIG_DIR;
    public static final MinecraftServer SERVER;

    static {
        try {
            // A fresh temporary folder per JVM keeps config files written during tests apart from
            // any real config.
            CONFIG_DIR = Files.createTempDirectory("nx_trinkets-config");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The mod must be loaded before the server is made, so its registries and listeners exist
        // first.
        ModLoader.load(Dist.CLIENT, CONFIG_DIR);
        SERVER = new MinecraftServer();
        // Registers the mod's commands on the server's dispatcher before any test runs them.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(SERVER.getDispatcher()));
    }

    private TestHost() {
    }

    /** A server player that has joined the overworld. */
    public static ServerPlayer player(String name) {
        ServerPlayer player = new ServerPlayer(SERVER.m_129783_(), name);
        // Adds the player to the overworld so it is present in that level.
        SERVER.m_129783_().m_7967_(player);
        return player;
    }

    /** Sets a stack in the first slot of a Curios slot type, as the Curios screen does. */
    public static void equip(LivingEntity entity, String slot, ItemStack stack) {
        // orElseThrow fails the test at once if the entity has no Curios inventory.
        CuriosApi.getCuriosInventory(entity).resolve().orElseThrow()
                .getCurios().get(slot).getStacks().setStackInSlot(0, stack);
    }

    /**
     * Reads slot 0, the same slot equip writes.
     */
    public static ItemStack worn(LivingEntity entity, String slot) {
        return CuriosApi.getCuriosInventory(entity).resolve().orElseThrow()
                .getCurios().get(slot).getStacks().getStackInSlot(0);
    }
}
