// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** The HUD: chat, the action bar and the title with its subtitle, which show for their set times. */
public class Gui {
    private final Minecraft minecraft;
    /** The chat lines received, oldest first. */
    public final List<Component> chat = new ArrayList<>();
    private Component overlayMessage;
    private int overlayMessageTime;
    private Component title;
    private Component subtitle;
    private int titleTime;
    private int titleFadeInTime = 10;
    private int titleStayTime = 70;
    private int titleFadeOutTime = 20;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A line reaches the player's chat: it is kept, and printed as the start shows what reaches the player. */
    public void addMessage(Component message) {
        chat.add(message);
        System.out.println("[Chat] " + message.getString());
    }

    public void setTimes(int fadeIn, int stay, int fadeOut) {
        titleFadeInTime = fadeIn;
        titleStayTime = stay;
        titleFadeOutTime = fadeOut;
    }

    /** Shows a title for the fade-in, stay and fade-out times. */
    public void setTitle(Component title) {
        this.title = title;
        titleTime = titleFadeInTime + titleStayTime + titleFadeOutTime;
    }

    public void setSubtitle(Component subtitle) {
        this.subtitle = subtitle;
    }

    public void setOverlayMessage(Component message, boolean animate) {
        overlayMessage = message;
        overlayMessageTime = 60;
    }

    /** The title on screen, or null. */
    public Component getTitle() {
        return title;
    }

    /** Counts down the action bar and the title; the title and subtitle clear when their time is up. */
    public void tick() {
        if (overlayMessageTime > 0) {
            overlayMessageTime--;
        }
        if (titleTime > 0 && --titleTime == 0) {
            title = null;
            subtitle = null;
        }
    }

    /** The HUD of one frame: the action bar and the title, unless the GUI is hidden. */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Font font = minecraft.font;
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();
        if (!minecraft.options.hideGui) {
            if (overlayMessageTime > 0) {
                graphics.text(font, overlayMessage, (width - font.width(overlayMessage)) / 2, height - 68, 0xFFFFFFFF);
            }
            if (titleTime > 0) {
                graphics.text(font, title, (width - font.width(title)) / 2, height / 2 - 30, 0xFFFFFFFF);
                if (subtitle != null) {
                    graphics.text(font, subtitle, (width - font.width(subtitle)) / 2, height / 2, 0xFFFFFFFF);
                }
            }
        }
    }
}
