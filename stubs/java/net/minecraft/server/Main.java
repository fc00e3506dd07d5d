// Stand-in for Minecraft's dedicated server start: loads the mod, logs in one op player and runs console commands.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * Runs one server tick per console line, where Minecraft's server ticks on its own clock, twenty
 * times a second.
 */
public class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        ModLoader.load(Dist.DEDICATED_SERVER, Path.of("config"));

        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = server.m_129783_();
        ServerPlayer player = new ServerPlayer(overworld, "Player");
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getDispatcher()));

        // The player is an op: permission level 4.
        CommandSourceStack source = new CommandSourceStack(server, player, 4);
        System.out.println("Server started; Player (op) logged in. Type commands, 'stop' to end.");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String command = line.trim();
            if (command.startsWith("/")) {
                command = command.substring(1);
            }
            if (command.isEmpty()) {
                continue;
            }
            // stop is caught here by its text; in Minecraft it is a registered command.
            if (command.equals("stop")) {
                break;
            }
            try {
                server.getDispatcher().execute(command, source);
            } catch (CommandSyntaxException e) {
                System.out.println("Error: " + e.getMessage());
            } catch (RuntimeException e) {
                System.out.println("Error: command failed: " + e);
            }
            server.tick();
        }

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        System.out.println("Server stopped.");
    }
}
