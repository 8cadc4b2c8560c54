// Stand-in for Forge's ForgeConfigSpec: declared settings whose values come from a TOML file, read through night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private UnmodifiableConfig values = Config.inMemory();

    public void setConfig(final UnmodifiableConfig values) {
        this.values = values;
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();

        /**
         * The text is dropped here; Forge writes it above the setting in the config file.
         */
        public Builder comment(final String comment) {
            return this;
        }

        /** A list keeps the entries that pass its test. */
        public ConfigValue<List<? extends String>> defineListAllowEmpty(final String path, final List<? extends String> defaultValue,
                                                                        final Predicate<Object> elementValidator) {
            return new ConfigValue<>(spec, path, defaultValue, raw -> raw instanceof List<?> list
                    ? list.stream().filter(elementValidator).map(Object::toString).toList() : null);
        }

        public IntValue defineInRange(final String path, final int defaultValue, final int min, final int max) {
            return new IntValue(spec, path, defaultValue, raw -> raw instanceof Integer i && i >= min && i <= max ? i : null);
        }

        public BooleanValue define(final String path, final boolean defaultValue) {
            return new BooleanValue(spec, path, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }

        public ForgeConfigSpec build() {
            return spec;
        }
    }

    /** The file's value; the default when it is absent or not valid. */
    public static class ConfigValue<T> {
        private final ForgeConfigSpec spec;
        private final String path;
        private final T defaultValue;
        private final Function<Object, T> reader;

        ConfigValue(final ForgeConfigSpec spec, final String path, final T defaultValue, final Function<Object, T> reader) {
            this.spec = spec;
            this.path = path;
            this.defaultValue = defaultValue;
            this.reader = reader;
        }

        /**
         * Reads the current file map on each call and gives the default before any file is set;
         * Forge instead throws until its config is loaded.
         */
        public T get() {
            T value = reader.apply(spec.values.get(path));
            return value == null ? defaultValue : value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(final ForgeConfigSpec spec, final String path, final int defaultValue, final Function<Object, Integer> reader) {
            super(spec, path, defaultValue, reader);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(final ForgeConfigSpec spec, final String path, final boolean defaultValue, final Function<Object, Boolean> reader) {
            super(spec, path, defaultValue, reader);
        }
    }
}
