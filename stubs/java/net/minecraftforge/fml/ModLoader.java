// Stand-in for Forge's mod loading (FML): finds the mod through META-INF/mods.toml and runs its loading steps.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Set<String> LOADED = new HashSet<>();

    private ModLoader() {
    }

    // Loads every mod named by a META-INF/mods.toml on the classpath; a mod already loaded is skipped.
    public static synchronized void load(Dist dist, Path configDir) {
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            // Like Forge, every mod found is listed before any mod is constructed.
            List<URL> tomls = Collections.list(loader.getResources("META-INF/mods.toml"));
            for (URL url : tomls) {
                readModIds(url).forEach(ModList.get()::add);
            }
            for (URL url : tomls) {
                List<String> modIds = readModIds(url);
                List<Class<?>> classes = null;
                for (String modId : modIds) {
                    if (LOADED.contains(modId)) {
                        continue;
                    }
                    if (classes == null) {
                        classes = scan(url, loader);
                    }
                    // Each mod is taken through construction, subscribers, registration, configs
                    // and setup before the next mod starts, whereas FML moves all mods through
                    // each stage together.
                    loadMod(modId, classes, dist, configDir);
                    LOADED.add(modId);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<String> readModIds(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            CommentedConfig toml = new TomlParser().parse(in);
            List<Config> mods = toml.get("mods");
            List<String> ids = new ArrayList<>();
            if (mods != null) {
                for (Config mod : mods) {
                    ids.add(mod.get("modId"));
                }
            }
            return ids;
        }
    }

    private static void loadMod(String modId, List<Class<?>> classes, Dist dist, Path configDir) throws IOException {
        Class<?> modClass = classes.stream()
            .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No @Mod class for mod id " + modId));

        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId, modBus);
        construct(modClass, context);

        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))
                    || !Arrays.asList(sub.value()).contains(dist)) {
                continue;
            }
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }

        // A single RegisterEvent is posted per mod here; Forge posts one per registry, each naming
        // its registry key.
        modBus.post(new RegisterEvent());

        Files.createDirectories(configDir);
        // Every config the context holds is loaded here from one directory; FML loads client and
        // common configs at startup and server configs from each world when its server starts.
        for (ModConfig config : context.getConfigs()) {
            config.getSpec().load(configDir.resolve(config.getFileName()));
        }

        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runEnqueuedWork();
        if (dist == Dist.CLIENT) {
            FMLClientSetupEvent client = new FMLClientSetupEvent();
            modBus.post(client);
            client.runEnqueuedWork();
        }
    }

    // Uses a constructor taking the loading context, or else none.
    private static void construct(Class<?> modClass, FMLJavaModLoadingContext context) {
        try {
            for (Constructor<?> ctor : modClass.getConstructors()) {
                Class<?>[] params = ctor.getParameterTypes();
                if (params.length == 1 && params[0] == FMLJavaModLoadingContext.class) {
                    ctor.newInstance(context);
                    return;
                }
            }
            modClass.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod class " + modClass.getName(), e);
        }
    }

    // The classes beside the mods.toml (same directory tree).
    private static List<Class<?>> scan(URL toml, ClassLoader loader) throws IOException {
        List<String> names = new ArrayList<>();
        Path root;
        try {
            root = Path.of(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (file.toString().endsWith(".class")) {
                    names.add(className(root.relativize(file).toString().replace('\\', '/')));
                }
            }
        }
        Collections.sort(names);
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                // FML finds @Mod and subscriber classes in bytecode scan data without loading
                // them; this stub loads every class file beside the toml and skips any that fails
                // to load or link.
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                // not loadable here (e.g. needs something absent): it cannot be a subscriber we can use
            }
        }
        return classes;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
