// Stand-in for Minecraft's Level: a dimension with its client flag, game time, entities and players.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import org.jetbrains.annotations.Nullable;

public class Level {
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER =
            ResourceKey.create(Registries.DIMENSION, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ =
            ResourceKey.create(Registries.DIMENSION, new ResourceLocation("the_end"));

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private long gameTime;
    private final List<Entity> entities = new ArrayList<>();
    private final List<SoundEvent> sounds = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public long m_46467_() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /**
     * Here this is fixed at -64 for every dimension, whereas a real level takes its minimum build
     * height from its dimension type, which gives 0 in the nether.
     */
    public int m_141937_() {
        return -64;
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof Player p) {
                players.add(p);
            }
        }
        return players;
    }

    /** The live list of entities in this level. */
    public List<Entity> entities() {
        return entities;
    }

    /** Posts EntityJoinLevelEvent; unless canceled, adds the entity. Returns whether it was added. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    /** Prints the sound as a line and keeps it in sounds(). */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound,
            SoundSource source, float volume, float pitch) {
        sounds.add(sound);
        System.out.printf("[sound] %s (%s) at %.2f, %.2f, %.2f%n", sound, source, x, y, z);
    }

    /** Sounds played in this level, in order. */
    public List<SoundEvent> sounds() {
        return sounds;
    }

    /** The server; null for a client level. */
    @Nullable
    public MinecraftServer m_7654_() {
        // This always gives null, even when f_46443_ is false, whereas a real server-side level
        // returns its server.
        return null;
    }

    @Override
    public String toString() {
        return "Level[" + dimension.location() + (f_46443_ ? ", client]" : "]");
    }
}
