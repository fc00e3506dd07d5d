// Stand-in for Minecraft's ServerLevel: a server-side level with data storage and particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final List<ParticleOptions> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities()) {
            if (e instanceof ServerPlayer p) {
                players.add(p);
            }
        }
        return players;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public void setDataStorage(DimensionDataStorage dataStorage) {
        this.dataStorage = dataStorage;
    }

    /** Prints the particles as a line, keeps the type in particles(); returns the number of players. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        particles.add(type);
        System.out.printf("[particles] %d x %s at %.2f, %.2f, %.2f%n", count, type, x, y, z);
        // Counts every player in the level; Minecraft counts only those near enough to receive the
        // particles.
        return m_6907_().size();
    }

    /** Particle types sent in this level, in order. */
    public List<ParticleOptions> particles() {
        return particles;
    }
}
