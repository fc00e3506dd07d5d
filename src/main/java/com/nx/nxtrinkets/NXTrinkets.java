/*
 * Declares every item, the creative tab and one loot function through three deferred registers,
 * and attaches them to the mod event bus when Forge constructs the mod. The static fields hold
 * only suppliers and handles; the objects themselves are created when each register's registry
 * event fires, which is why the tab code calls get() inside lambdas. Common setup schedules the
 * combat module's init, and a client-only nested class attaches the curio renderer. Two COMMON
 * config specs are registered, the second in its own file.
 */
package com.nx.nxtrinkets;

import com.mojang.logging.LogUtils;
import com.nx.nxtrinkets.client.TrinketRenderer;
import com.nx.nxtrinkets.combat.NXTrinketsCombat;
import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.core.FragmentTier;
import com.nx.nxtrinkets.item.AwakenedCoreOfMyriadItem;
import com.nx.nxtrinkets.item.CoreOfMyriadItem;
import com.nx.nxtrinkets.item.DragonGuardRingItem;
import com.nx.nxtrinkets.item.OriginFragmentItem;
import com.nx.nxtrinkets.item.SpeedBeltItem;
import com.nx.nxtrinkets.item.WarriorCharmItem;
import com.nx.nxtrinkets.loot.RollFragmentFunction;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

@Mod(NXTrinkets.MOD_ID)
public class NXTrinkets
{
    /**
     * Namespace for all three registers and for the renderer's texture location, so changing it
     * changes every registered id.
     */
    public static final String MOD_ID = "nx_trinkets";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Entries added here stay pending until the register is attached to the mod bus in the
     * constructor.
     */
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.f_279569_, MOD_ID);
    public static final DeferredRegister<LootItemFunctionType> LOOT_FUNCTIONS =
        DeferredRegister.create(Registries.f_257015_, MOD_ID);

    /**
     * The float goes to the item's constructor; what it controls is decided inside SpeedBeltItem.
     */
    public static final RegistryObject<Item> SPEED_BELT =
        ITEMS.register("speed_belt", () -> new SpeedBeltItem(
            new Item.Properties().m_41487_(1),
            0.15f));

    public static final RegistryObject<Item> WARRIOR_CHARM =
        ITEMS.register("warrior_charm", () -> new WarriorCharmItem(
            new Item.Properties().m_41487_(1),
            0.25f));

    public static final RegistryObject<Item> DRAGON_GUARD_RING =
        ITEMS.register("dragon_guard_ring", () -> new DragonGuardRingItem(
            new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> CORE_OF_MYRIAD =
        ITEMS.register("core_of_myriad", () -> new CoreOfMyriadItem(
            new Item.Properties().m_41487_(1).m_41486_()));

    public static final RegistryObject<Item> AWAKENED_CORE_OF_MYRIAD =
        ITEMS.register("awakened_core_of_myriad", () -> new AwakenedCoreOfMyriadItem(
            new Item.Properties().m_41487_(1).m_41486_().m_41497_(Rarity.EPIC)));

    /**
     * The three fragment entries share one class and differ only in the FragmentTier and
     * properties passed in.
     */
    public static final RegistryObject<Item> ORIGIN_FRAGMENT_COMMON =
        ITEMS.register("origin_fragment_common", () -> new OriginFragmentItem(
            new Item.Properties().m_41487_(64),
            FragmentTier.COMMON));

    public static final RegistryObject<Item> ORIGIN_FRAGMENT_RARE =
        ITEMS.register("origin_fragment_rare", () -> new OriginFragmentItem(
            new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE),
            FragmentTier.RARE));

    public static final RegistryObject<Item> ORIGIN_FRAGMENT_LEGENDARY =
        ITEMS.register("origin_fragment_legendary", () -> new OriginFragmentItem(
            new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC),
            FragmentTier.LEGENDARY));

    /**
     * The icon and display lambdas call get() on item handles, which only succeeds after items are
     * registered; the order of the calls below is the order the items appear in the tab.
     */
    public static final RegistryObject<CreativeModeTab> NX_TRINKETS_TAB =
        CREATIVE_MODE_TABS.register("nx_trinkets_tab", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.nx_trinkets"))
            .m_257737_(() -> new ItemStack(SPEED_BELT.get()))
            .m_257501_((parameters, output) -> {
                output.m_246326_(SPEED_BELT.get());
                output.m_246326_(WARRIOR_CHARM.get());
                output.m_246326_(DRAGON_GUARD_RING.get());
                output.m_246326_(CORE_OF_MYRIAD.get());
                output.m_246326_(AWAKENED_CORE_OF_MYRIAD.get());
                output.m_246326_(ORIGIN_FRAGMENT_COMMON.get());
                output.m_246326_(ORIGIN_FRAGMENT_RARE.get());
                output.m_246326_(ORIGIN_FRAGMENT_LEGENDARY.get());
            })
            .m_257652_());

    public NXTrinkets(FMLJavaModLoadingContext context)
    {
        IEventBus modEventBus = context.getModEventBus();

        // Attaching a register to the mod bus is what makes its pending entries register at all.
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        LOOT_FUNCTIONS.register(modEventBus);
        // Added after the register is attached, which still works because entries are collected
        // until the registry event fires; the supplier hands back the single shared FRAGMENT_ROLL,
        // and the returned handle is discarded.
        LOOT_FUNCTIONS.register("fragment_roll", () -> RollFragmentFunction.FRAGMENT_ROLL);

        modEventBus.addListener(this::commonSetup);

        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // Both specs are COMMON, so the core spec gets an explicit file name to keep it apart from
        // the default COMMON file used by Config.SPEC.
        context.registerConfig(ModConfig.Type.COMMON, CoreConfig.SPEC, "nx_trinkets-core.toml");
    }

    private void commonSetup(final FMLCommonSetupEvent event)
    {
        // enqueueWork runs NXTrinketsCombat.init on the main thread after the parallel setup phase
        // instead of on a loader worker thread.
        event.enqueueWork(NXTrinketsCombat::init);
    }

    /**
     * Loaded only on the client dist and subscribed to the MOD bus automatically, so the renderer
     * classes are never touched on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents
    {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event)
        {
            // Only the speed belt is paired with a renderer, and the supplier returns the one
            // shared TrinketRenderer instance.
            event.enqueueWork(() -> CuriosRendererRegistry.register(SPEED_BELT.get(), () -> TrinketRenderer.INSTANCE));
        }
    }
}
