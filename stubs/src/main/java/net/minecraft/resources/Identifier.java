// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.resources;

/** A namespaced id such as {@code minecraft:stone}. */
public record Identifier(String namespace, String path) implements Comparable<Identifier> {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getPath() {
        return path;
    }

    public String toLanguageKey(String prefix) {
        return prefix + "." + namespace + "." + path.replace('/', '.');
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    /**
     * The game orders by path first, then namespace; this orders by the full string.
     */
    @Override
    public int compareTo(Identifier other) {
        return toString().compareTo(other.toString());
    }
}
