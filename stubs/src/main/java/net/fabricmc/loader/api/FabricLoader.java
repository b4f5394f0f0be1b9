// Stand-in for the host (Fabric Loader): not the real game.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The loader's view of the game's folders: the game runs in the folder it was started in. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of("").toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }
}
