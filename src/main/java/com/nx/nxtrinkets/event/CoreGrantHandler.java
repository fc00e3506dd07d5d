package com.nx.nxtrinkets.event;

import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.core.CoreConfig;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hands a fresh Core of Myriad to a player the first time they join, when
 * enabled in the config. Later logins are ignored via a flag kept in the
 * player's persistent data and as an entity tag.
 */
@Mod.EventBusSubscriber(modid = "nx_trinkets")
public final class CoreGrantHandler {

    /** Persistent-data flag marking that the Core was granted. */
    private static final String NBT_CORE_GRANTED = "nx_trinkets:core_granted";

    /** Entity tag set alongside the persistent-data flag. */
    private static final String TAG_CORE_GRANTED = "nx_trinkets.core_granted";

    private CoreGrantHandler() {}

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        // Only the server grants the item; the client-side login copy would otherwise grant it a
        // second time.
        if (player.m_9236_().f_46443_) return;
        if (!CoreConfig.GRANT_ON_FIRST_JOIN.get()) return;
        if (hasReceived(player)) return;

        // The flag is set before the item is given, so a failed insert still counts as granted and
        // is covered by the drop below.
        markReceived(player);

        ItemStack core = new ItemStack(NXTrinkets.CORE_OF_MYRIAD.get());
        if (!player.m_150109_().m_36054_(core)) {
            // Inventory full — drop at the player's feet so they don't lose the Core.
            player.m_9236_().m_7967_(new ItemEntity(player.m_9236_(),
                    player.m_20185_(), player.m_20186_(), player.m_20189_(), core));
        }
    }

    /**
     * Carries the granted flag over to the new player entity created on
     * respawn or on returning from the End.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player clone = event.getEntity();
        if (clone.m_9236_().f_46443_) return;
        // Without this copy the cloned player would start with empty persistent data and get a new
        // Core at the next login.
        if (hasReceived(event.getOriginal())) {
            markReceived(clone);
        }
    }

    private static boolean hasReceived(Player player) {
        // Either marker is enough, so a player who loses one of them is still not granted again.
        return player.getPersistentData().m_128471_(NBT_CORE_GRANTED)
                || player.m_19880_().contains(TAG_CORE_GRANTED);
    }

    private static void markReceived(Player player) {
        player.getPersistentData().m_128379_(NBT_CORE_GRANTED, true);
        player.m_20049_(TAG_CORE_GRANTED);
    }
}
