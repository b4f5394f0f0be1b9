// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Colour, weight and events of a piece of text. */
public record Style(Integer color, boolean bold, boolean italic, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, false, false, null, null);

    public Style withColor(ChatFormatting format) {
        return new Style(format.getColor(), bold, italic, clickEvent, hoverEvent);
    }

    public Style withBold(boolean bold) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, bold, italic, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, bold, italic, clickEvent, event);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) {
            return withColor(format);
        }
        return switch (format) {
            case BOLD -> withBold(true);
            case ITALIC -> new Style(color, bold, true, clickEvent, hoverEvent);
            case RESET -> EMPTY;
            default -> this;
        };
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }
}
