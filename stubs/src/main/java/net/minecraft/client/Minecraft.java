// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * The client: its level and player, the open screen, the HUD, the input, and a frame drawn after
 * each tick. A frame is recorded, not rendered: {@link #frame} holds what it drew.
 */
public class Minecraft {
    private static Minecraft instance;
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Window window = new Window();
    private final EntityRenderDispatcher entityRenderDispatcher;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    /** The entity under the crosshair, if any. */
    public Entity crosshairPickEntity;
    /** What the last frame drew. */
    public GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
    private ClientPacketListener connection;

    public Minecraft() {
        instance = this;
        entityRenderDispatcher = new EntityRenderDispatcher(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Connects to the integrated server's player: the client gets its level, its player and its connection. */
    public void joinIntegrated(ServerPlayer serverPlayer) {
        level = new ClientLevel();
        connection = new ClientPacketListener(this, serverPlayer);
        player = new LocalPlayer(level, serverPlayer.getName().getString(), connection);
        level.addEntity(player);
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public Window getWindow() {
        return window;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /** Runs a task now on the client thread, or queues it for the next tick from any other thread. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** Opens a screen (null closes it); a new screen is laid out for the window's GUI size. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /**
     * The attack key with no screen open: the swing resets the attack charge. Returns whether an
     * entity was hit; this client is sent no entities of the server, so there is none to hit.
     */
    public boolean startAttack() {
        if (player == null) {
            return false;
        }
        player.resetAttackStrengthTicker();
        return false;
    }

    /** A key goes down or up: the open screen gets a press, or with no screen, the key bindings do. */
    public void keyPress(int key, boolean down) {
        org.lwjgl.glfw.GLFW.setKey(key, down);
        if (down && screen != null) {
            screen.keyPressed(key);
        } else if (down) {
            KeyMapping.click(InputConstants.Type.KEYSYM, key);
        }
    }

    /** One tick and then a frame. */
    public void runTick() {
        tick();
        render();
    }

    /** One client tick: queued tasks, the HUD's timers, the screen or the attack and inventory keys, the level, then END_CLIENT_TICK. */
    public void tick() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
        gui.tick();
        if (screen != null) {
            screen.tick();
        } else {
            while (options.keyAttack.consumeClick()) {
                startAttack();
            }
            while (options.keyInventory.consumeClick()) {
                setScreen(new InventoryScreen(player));
            }
        }
        level.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws a frame: the name tags in the level, the HUD, then the open screen under the cursor. */
    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        crosshairPickEntity = pick();
        for (Entity entity : level.getAllEntities()) {
            if (entity != player) {
                entityRenderDispatcher.extract(entity, graphics);
            }
        }
        gui.extractRenderState(graphics, DeltaTracker.ZERO);
        if (screen != null) {
            screen.extractRenderState(graphics, (int) mouseHandler.guiX(mouseHandler.xpos()),
                    (int) mouseHandler.guiY(mouseHandler.ypos()), 0.0f);
        }
        frame = graphics;
        return graphics;
    }

    /** The entity the player looks at within reach, 3 blocks from the eyes. */
    private Entity pick() {
        Vec3 eye = new Vec3(player.getX(), player.getEyeY(), player.getZ());
        for (double distance = 0; distance <= 3; distance += 0.05) {
            Vec3 at = eye.add(player.getLookAngle().scale(distance));
            for (Entity entity : level.getAllEntities()) {
                if (entity != player && entity.getBoundingBox().contains(at)) {
                    return entity;
                }
            }
        }
        return null;
    }
}
