// Stand-in for Curios' data loading: slot lists per entity type and slot sizes from data/*/curios on the classpath.
package top.theillusivec4.curios.api.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class CuriosData {
    // Path below "data/": namespace, kind (entities or slots), file name without ".json".
    private static final Pattern FILE = Pattern.compile("([^/]+)/curios/(entities|slots)/([^/]+)\\.json");

    private record DataFile(String path, String text) {
    }

    private static Map<String, Set<String>> entitySlots;
    private static Map<String, Integer> slotSizes;

    private CuriosData() {
    }

    /** The slot identifiers given to an entity type id ("minecraft:player"), in file order. */
    public static synchronized List<String> slotsFor(String entityTypeId) {
        load();
        Set<String> slots = entitySlots.get(entityTypeId);
        return slots == null ? List.of() : List.copyOf(slots);
    }

    /** The size from the slot's file; 1 when there is no file or no size. */
    public static synchronized int sizeOf(String identifier) {
        load();
        return slotSizes.getOrDefault(identifier, 1);
    }

    private static void load() {
        if (entitySlots != null) {
            return;
        }
        List<DataFile> files = new ArrayList<>();
        try {
            // Reads the data folder of each classpath root once, on first use, and never reloads.
            // Curios reads these files through datapack reload listeners.
            Enumeration<URL> roots = CuriosData.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                collect(roots.nextElement(), files);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the Curios data files", e);
        }
        // Sorted by path (stable for the same path in two roots), so the slot order does not depend
        // on the file system.
        files.sort(Comparator.comparing(DataFile::path));

        Map<String, Set<String>> entities = new LinkedHashMap<>();
        Map<String, Integer> sizes = new HashMap<>();
        for (DataFile file : files) {
            Matcher m = FILE.matcher(file.path());
            m.matches();
            JsonObject json = JsonParser.parseString(file.text()).getAsJsonObject();
            if (m.group(2).equals("slots")) {
                if (json.has("size")) {
                    sizes.put(m.group(3), json.get("size").getAsInt());
                }
                continue;
            }
            // Only the slots and entities arrays of an entity file are read. Other fields that
            // Curios reads from these files, such as replace, have no effect here.
            List<String> slots = strings(json.get("slots"));
            for (String entity : strings(json.get("entities"))) {
                String id = entity.contains(":") ? entity : "minecraft:" + entity;
                entities.computeIfAbsent(id, k -> new LinkedHashSet<>()).addAll(slots);
            }
        }
        entitySlots = entities;
        slotSizes = sizes;
    }

    private static List<String> strings(JsonElement element) {
        List<String> out = new ArrayList<>();
        if (element instanceof JsonArray array) {
            for (JsonElement e : array) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static void collect(URL root, List<DataFile> files) throws IOException {
        Path dir;
        try {
            dir = Paths.get(root.toURI());
        } catch (URISyntaxException e) {
            throw new IOException("Bad data folder " + root, e);
        }
        try (Stream<Path> paths = Files.walk(dir)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                String rel = dir.relativize(path).toString().replace('\\', '/');
                if (Files.isRegularFile(path) && FILE.matcher(rel).matches()) {
                    files.add(new DataFile(rel, Files.readString(path, StandardCharsets.UTF_8)));
                }
            }
        }
    }
}
