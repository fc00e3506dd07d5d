// Stand-in for Forge's ForgeConfigSpec: typed config entries with defaults, ranges and comments, kept in a TOML file.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, List<String>> sectionComments;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, List<String>> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = sectionComments;
    }

    public boolean isLoaded() {
        return file != null;
    }

    // Plain, used by the loader: reads the file (values missing, out of range or of the wrong kind
    // take their defaults) and rewrites it with defaults and comments when it is missing or needed
    // a correction.
    public void load(Path file) {
        // The real spec has no load of its own, since Forge's config tracker hands it its file
        // config; this stub reads the TOML file directly.
        boolean rewrite = !Files.exists(file);
        if (rewrite) {
            values.forEach(v -> v.accept(null));
        } else {
            try (CommentedFileConfig config = CommentedFileConfig.of(file, TomlFormat.instance())) {
                config.load();
                for (ConfigValue<?> value : values) {
                    if (!value.accept(config.get(value.getPath()))) {
                        rewrite = true;
                    }
                }
            } catch (ParsingException e) {
                values.forEach(v -> v.accept(null));
                rewrite = true;
            }
        }
        this.file = file;
        if (rewrite) {
            save();
        }
    }

    // Plain: writes every value with its comment to the loaded file.
    public void save() {
        if (file == null) {
            throw new IllegalStateException("Config is not loaded from a file");
        }
        try {
            Path parent = file.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .preserveInsertionOrder().build()) {
            for (ConfigValue<?> value : values) {
                config.set(value.getPath(), value.get());
                if (!value.getComment().isEmpty()) {
                    config.setComment(value.getPath(), String.join("\n", value.getComment()));
                }
            }
            sectionComments.forEach((path, lines) -> config.setComment(path, String.join("\n", lines)));
            config.save();
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, List<String>> sectionComments = new LinkedHashMap<>();
        private List<String> comment = List.of();

        // The comment applies to the next define or push.
        public Builder comment(String... lines) {
            comment = List.of(lines);
            return this;
        }

        public Builder push(String name) {
            currentPath.addAll(split(name));
            if (!comment.isEmpty()) {
                sectionComments.put(List.copyOf(currentPath), comment);
            }
            comment = List.of();
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), takeComment(), defaultValue));
        }

        // The value must be of the default's class.
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<>(fullPath(path), takeComment(), defaultValue,
                raw -> type.isInstance(raw) ? (T) raw : null));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), rangeComment(min, max), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), rangeComment(min, max), defaultValue, min, max));
        }

        // A list (possibly empty) whose every element passes the validator.
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path,
                Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            List<? extends T> defaultValue = List.copyOf(defaultSupplier.get());
            return add(new ConfigValue<>(fullPath(path), takeComment(), defaultValue, raw -> {
                if (!(raw instanceof List<?> list) || !list.stream().allMatch(elementValidator)) {
                    return null;
                }
                return (List<? extends T>) List.copyOf(list);
            }));
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Unbalanced push/pop, still in " + currentPath);
            }
            ForgeConfigSpec spec = new ForgeConfigSpec(values, new LinkedHashMap<>(sectionComments));
            for (ConfigValue<?> value : values) {
                value.spec = spec;
            }
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return List.copyOf(full);
        }

        private List<String> takeComment() {
            List<String> taken = comment;
            comment = List.of();
            return taken;
        }

        private List<String> rangeComment(Object min, Object max) {
            List<String> lines = new ArrayList<>(takeComment());
            // For ints with an open end, Forge writes the range as "> min" or "< max", whereas
            // this stub always writes "min ~ max".
            lines.add("Range: " + min + " ~ " + max);
            return lines;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final List<String> comment;
        private final T defaultValue;
        private final Function<Object, T> convert;
        private ForgeConfigSpec spec;
        private T value;

        protected ConfigValue(List<String> path, List<String> comment, T defaultValue, Function<Object, T> convert) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.convert = convert;
        }

        // The loaded (or set) value; the default until the config is loaded.
        @Override
        public T get() {
            // Real values throw IllegalStateException when read before the config is loaded,
            // whereas this stub returns the default instead.
            return value != null ? value : defaultValue;
        }

        // Changes the value; once the config is loaded from a file, the file is written too.
        public void set(T newValue) {
            // Real set only changes the value in memory and leaves writing to a separate save
            // call, whereas here a loaded config is written to its file on every set.
            value = newValue;
            if (spec != null && spec.isLoaded()) {
                spec.save();
            }
        }

        public List<String> getPath() {
            return path;
        }

        public List<String> getComment() {
            return comment;
        }

        // Takes a raw value read from the file; false (and the default) when missing or invalid.
        boolean accept(Object raw) {
            T converted = raw == null ? null : convert.apply(raw);
            value = converted != null ? converted : defaultValue;
            return converted != null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, List<String> comment, boolean defaultValue) {
            super(path, comment, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, List<String> comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, raw -> {
                if (!(raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte)) {
                    return null;
                }
                long v = ((Number) raw).longValue();
                // Here, and in DoubleValue, an out-of-range number takes the default, whereas
                // Forge's range correction clamps it to the nearest bound.
                return v >= min && v <= max ? (int) v : null;
            });
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, List<String> comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, raw -> {
                if (!(raw instanceof Number n)) {
                    return null;
                }
                double v = n.doubleValue();
                return v >= min && v <= max ? v : null;
            });
        }
    }
}
