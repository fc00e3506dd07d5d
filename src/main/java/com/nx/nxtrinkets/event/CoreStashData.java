/*
 * Keeps lists of item stacks per player UUID as world saved data. get loads or creates the single
 * instance, add appends and take removes and returns a player's list, each marking the data dirty
 * so it is saved. load and m_7176_ convert the map to and from a compound holding one list of
 * stack compounds per UUID string.
 */
package com.nx.nxtrinkets.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-level saved stash of item stacks, kept per player UUID in the
 * overworld's data storage.
 */
public class CoreStashData extends SavedData {

    private static final String DATA_NAME = "nx_trinkets_core_stash";
    private static final String KEY_PLAYERS = "players";
    private final Map<UUID, List<ItemStack>> stash = new HashMap<>();

    /**
     * Builds the data with load when a saved copy exists under DATA_NAME, otherwise with the
     * no-arg constructor.
     */
    public static CoreStashData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                CoreStashData::load, CoreStashData::new, DATA_NAME);
    }

    public void add(UUID playerUuid, List<ItemStack> stacks) {
        // Appends to any existing list, so repeated adds for one player accumulate and duplicates
        // are kept.
        stash.computeIfAbsent(playerUuid, k -> new ArrayList<>()).addAll(stacks);
        m_77762_();
    }

    /** Returns and removes all stashed stacks for the player, or {@code null}. */
    public List<ItemStack> take(UUID playerUuid) {
        List<ItemStack> out = stash.remove(playerUuid);
        // Marks dirty only when something was removed, so a take for a player with nothing stashed
        // causes no save.
        if (out != null) m_77762_();
        return out;
    }

    public static CoreStashData load(CompoundTag tag) {
        CoreStashData data = new CoreStashData();
        CompoundTag players = tag.m_128469_(KEY_PLAYERS);
        for (String key : players.m_128431_()) {
            UUID id;
            try {
                id = UUID.fromString(key);
            } catch (IllegalArgumentException ex) {
                // A key that is not a valid UUID is skipped instead of failing the whole load.
                continue;
            }
            // 10 = compound tag type
            ListTag list = players.m_128437_(key, 10);
            List<ItemStack> stacks = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ItemStack s = ItemStack.m_41712_(list.m_128728_(i));
                // Empty stacks are dropped, and a player left with none gets no entry.
                if (!s.m_41619_()) stacks.add(s);
            }
            if (!stacks.isEmpty()) data.stash.put(id, stacks);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag players = new CompoundTag();
        stash.forEach((uuid, stacks) -> {
            ListTag list = new ListTag();
            // Each stack is written as its own compound, matching the compound-typed list that
            // load reads back.
            for (ItemStack s : stacks) list.add(s.m_41739_(new CompoundTag()));
            players.m_128365_(uuid.toString(), list);
        });
        tag.m_128365_(KEY_PLAYERS, players);
        return tag;
    }
}
