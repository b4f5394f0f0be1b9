// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network.chat;

import java.util.List;

/** A piece of chat text: a literal or a translation key with arguments, plus siblings and a style. */
public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    Style getStyle();

    List<Component> getSiblings();

    /** The text of this component and its siblings, translated, without styles. */
    @Override
    String getString();

    MutableComponent copy();
}
