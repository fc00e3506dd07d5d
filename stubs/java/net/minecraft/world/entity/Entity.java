// Stand-in for Minecraft's Entity: UUID, level, position, motion, flags, tags and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private Vec3 motion = Vec3.ZERO;
    private boolean noGravity;
    private boolean removed;
    private boolean invisible;
    private boolean invulnerable;
    private boolean keptFromDespawning;
    private final Set<String> tags = new HashSet<>();
    private RandomSource random = RandomSource.m_216327_();
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    /** Moves the entity to another level (taking it out of the old level's entity list if it was there). */
    public void setLevel(Level level) {
        // Minecraft's setLevel only assigns the field; this one also moves the entity into the new
        // level's list, but only when the old level's list held it.
        if (this.level != null && this.level.entities().remove(this) && level != null) {
            level.entities().add(this);
        }
        this.level = level;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public void m_6021_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 m_20184_() {
        return motion;
    }

    public void m_20256_(Vec3 motion) {
        this.motion = motion;
    }

    public void m_20334_(double x, double y, double z) {
        this.motion = new Vec3(x, y, z);
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    /** Marks the entity removed and takes it out of its level. */
    public void m_146870_() {
        removed = true;
        if (level != null) {
            level.entities().remove(this);
        }
    }

    public boolean m_213877_() {
        return removed;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_5833_() {
        return false;
    }

    @Nullable
    public MinecraftServer m_20194_() {
        return level == null ? null : level.m_7654_();
    }

    public boolean m_20145_() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public Set<String> m_19880_() {
        return tags;
    }

    public boolean m_20049_(String tag) {
        return tags.add(tag);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Spawns the stack as an ItemEntity at this entity; null when the stack is empty or the spawn is refused. */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        // Minecraft also returns null on the client and sets a default pickup delay, which this
        // stub skips; Minecraft returns the item even when the level refuses it, while this
        // returns null then.
        if (stack.m_41619_() || level == null) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        return level.m_7967_(item) ? item : null;
    }

    public RandomSource m_217043_() {
        return random;
    }

    public void setRandom(RandomSource random) {
        this.random = random;
    }

    public void m_146915_(boolean kept) {
        this.keptFromDespawning = kept;
    }

    public boolean isKeptFromDespawning() {
        return keptFromDespawning;
    }

    /** Forge's per-entity data tag, made on first use. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + " " + uuid + "]";
    }
}
