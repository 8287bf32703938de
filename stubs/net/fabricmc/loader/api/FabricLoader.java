// Stand-in for Fabric Loader (not the real loader): the config dir and the entrypoints of the one
// mod on the classpath.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The game dir is the working directory, as when the game runs. */
    public Path getConfigDir() {
        return Path.of("").toAbsolutePath().resolve("config");
    }

    /** Host side: creates the classes that fabric.mod.json names under entrypoints.KEY. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> found = new ArrayList<>();
        try (Reader in = new InputStreamReader(
                FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonElement names = JsonParser.parseReader(in).getAsJsonObject()
                    .getAsJsonObject("entrypoints").get(key);
            if (names == null) return found;
            for (JsonElement name : names.getAsJsonArray()) {
                found.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the " + key + " entrypoints", e);
        }
        return found;
    }
}
