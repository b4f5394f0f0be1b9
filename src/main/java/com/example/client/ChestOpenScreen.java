/*
 * Plays a client-side chest-opening animation for a list of item stacks, then asks the server for
 * the loot when the screen closes. tick() runs a state machine (opening, burst, slot-machine
 * reveal) and moves the coin, shockwave and slot-item lists. extractRenderState only draws those
 * lists, so both share every field and each frame shows the last tick. Each loot entry gets a beam
 * that rolls random decoy icons until, one beam after another, the real item eases out and locks.
 * Once every beam is locked, a left click closes the screen and onClose sends
 * ClaimChestLootPayload.
 */
package com.example.client;

import com.example.network.ClaimChestLootPayload;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

public class ChestOpenScreen extends Screen {
    /**
     * Coin particle whose spread and fall are scaled by h, so a burst looks alike at any screen
     * height; it uses the screen's shared random, so it needs an enclosing screen instance.
     */
    class Coin {
        float x, y, vx, vy, gravity, size, alpha;
        int color;
        Coin(float x, float y, float h) {
            this.x = x; this.y = y;
            // Horizontal speed lies within ±h*0.025 and vertical speed starts upward between
            // h*0.015 and h*0.055; for h=240 that is ±6 and -3.6 to -13.2 pixels per tick.
            this.vx = (random.nextFloat() - 0.5f) * (h * 0.05f);
            this.vy = -random.nextFloat() * (h * 0.04f) - (h * 0.015f);
            this.gravity = h * 0.002f;
            this.size = random.nextFloat() * 4f + 3f;
            this.alpha = 1f;
            // Mostly gold, some silver
            this.color = random.nextFloat() > 0.6f ? 0xFFE0E0E0 : 0xFFFFCC00;
        }
        /**
         * With alpha falling 0.03 per call, a coin fades to zero after about 34 ticks, and tick()
         * then removes it.
         */
        void update() {
            this.vy += this.gravity; this.x += this.vx; this.y += this.vy; this.alpha -= 0.03f;
        }
    }

    /**
     * Expanding half-ring whose fade is tied to its growth: alpha reaches zero when radius reaches
     * maxRadius, and tick() removes it then.
     */
    class Shockwave {
        float x, y, radius, maxRadius, speed, alpha;
        Shockwave(float x, float y, float h) {
            this.x = x; this.y = y; this.radius = 10f;
            // For h=240 the ring stops between 72 and 168 pixels and grows 4.8 to 12 pixels per
            // tick.
            this.maxRadius = random.nextFloat() * (h * 0.4f) + (h * 0.3f);
            this.speed = random.nextFloat() * (h * 0.03f) + (h * 0.02f);
            this.alpha = 1f;
        }
        void update() {
            this.radius += this.speed; this.alpha = 1f - (this.radius / this.maxRadius);
        }
    }

    /**
     * Icon moving outward along beam beamIndex, with distance measured from the chest centre; only
     * a beam's final item ever gets isLocked, after which tick() stops moving it and rendering
     * draws its card and name.
     */
    class SlotItem {
        int beamIndex;
        float distance, speed, scale, maxDist;
        ItemStack icon;
        boolean isLocked = false;
        boolean isFinal = false;
        SlotItem(int beamIndex, float distance, ItemStack icon, float h) {
            this.beamIndex = beamIndex; this.distance = distance; this.icon = icon;
            // Decoys keep the starting speed h*0.04 while their beam rolls; maxDist h*1.5 matches
            // the drawn beam length, and tick() drops unlocked items beyond it.
            this.speed = h * 0.04f; this.scale = 1f; this.isLocked = false; this.maxDist = h * 1.5f; 
        }
        void update() {
            if (!isLocked) {
                this.distance += speed; this.scale = Math.min(2.5f, 1.0f + this.distance / 150f);
            }
        }
    }

    /**
     * RGB only; rendering ORs in the alpha, and beams past the fifth reuse colours by index modulo
     * the array length.
     */
    private static final int[] BEAM_COLORS = {0xEB4D4B, 0xF0932B, 0xFFEAA7, 0x74B9FF, 0xA29BFE};

    private final List<ItemStack> loot;
    private int tickCount = 0;
    private int sequenceTime = 0;
    /**
     * Only ever rises: tick() sets 1 on the first tick, 2 at tick 24 and 3 after tick 48.
     */
    private int state = 0; // 0:Glowing, 1:Opening, 2:Explosion/Beams, 3:Reveal Sequence
    private float currentCoins = 0;
    /**
     * During state 1, currentCoins counts up toward targetCoins, which is picked between 250 and
     * 370.
     */
    private float targetCoins = 0;
    
    /**
     * Stays null until the first state-3 tick, when it gets one entry per loot stack, which is why
     * every reader checks for null.
     */
    private int[] beamStates; // 0=rolling, 1=finalizing, 2=locked
    
    /**
     * Random icons for beams that are still rolling; they are never taken from the loot.
     */
    private static final Item[] DUMMY_ITEMS = {
            Items.DIAMOND, Items.GOLD_INGOT, Items.EMERALD, Items.IRON_INGOT, 
            Items.NETHERITE_INGOT, Items.APPLE, Items.GOLDEN_APPLE, Items.ENDER_PEARL, Items.SLIME_BALL
    };
    
    /**
     * Particle lists change only in tick() and are read in rendering; tick() walks them backwards
     * so remove(i) never skips the next entry.
     */
    private List<Coin> coins = new ArrayList<>();
    private List<Shockwave> shockwaves = new ArrayList<>();
    private List<SlotItem> slotItems = new ArrayList<>();
    private Random random = new Random();

    /**
     * Loot order fixes beam order: entry i becomes beam i and locks i-th, and the list's size is
     * read on every tick and frame.
     */
    public ChestOpenScreen(List<ItemStack> loot) {
        super(Component.translatable("screen.examplemod.chestopen.title"));
        this.loot = loot;
    }

    /**
     * Returns false so the game keeps running behind the animation instead of pausing in single
     * player.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Spreads total beams evenly around straight up; for total=5, index 2 gets -π/2 and indices 0
     * and 4 sit two spacings (about 54 degrees) to either side. tick() and rendering both use it,
     * so locked items line up with their beams.
     */
    private float getAngle(int index, int total) {
        float baseAngle = -(float)Math.PI / 2.0f; // pointing UP
        float spread = 0.47123894f; // 27 degrees spacing
        return baseAngle + (index - (total - 1) / 2.0f) * spread;
    }

    @Override
    public void tick() {
        super.tick();
        this.tickCount++;
        // Layout is worked out again from the current size each tick; particles keep the origin
        // they were spawned with.
        float h = this.height;
        float cx = this.width / 2f;
        float cy = h * 0.75f; // Push chest down

        if (tickCount == 1) {
            state = 1; targetCoins = random.nextFloat() * 120f + 250f;
        }

        if (state == 1) { 
            // Each tick adds a 25th of the target plus up to 3, so the count reaches the target
            // within 25 ticks and is then clamped.
            currentCoins += (targetCoins / 25.0f) + random.nextFloat() * 3.0f;
            if (currentCoins > targetCoins) currentCoins = targetCoins; 
            
            // Tick-up sound for coins
            if (tickCount % 4 == 0 && this.minecraft != null && this.minecraft.player != null) {
                try {
                    // Plays on every 4th tick with pitch rising 0.05 per tick, e.g. 1.2 at tick 4
                    // and 2.2 at tick 24; exceptions from playing it are swallowed so the
                    // animation keeps going.
                    this.minecraft.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.5f, 1.0f + (tickCount * 0.05f));
                } catch (Exception ignore) {}
            }
        }

        // Fountain effect when opening
        if (state == 1 || state == 2) {
            // On roughly 70% of ticks, three coins spring from the chest, both while opening and
            // during the burst.
            if (random.nextFloat() < 0.7f) {
                for(int i=0; i<3; i++) coins.add(new Coin(cx, cy, h));
            }
        }

        // Tick 24 ends the opening with a 60-coin burst; rendering flashes white only while
        // tickCount is still 24.
        if (tickCount == 24 && state == 1) {
            state = 2; 
            // Exploding coins
            for(int i=0; i<60; i++) coins.add(new Coin(cx, cy, h));
            
            if (this.minecraft != null && this.minecraft.player != null) {
                try {
                    this.minecraft.player.playSound(SoundEvents.GENERIC_EXPLODE.value(), 0.8f, 1.2f);
                    this.minecraft.player.playSound(SoundEvents.FIREWORK_ROCKET_BLAST, 1f, 1.0f);
                } catch (Exception ignore) {}
            }
        }
        
        if (state == 2) {
            // About 15% of burst ticks spawn a ring 20 pixels above the chest centre.
            if (random.nextFloat() < 0.15f) shockwaves.add(new Shockwave(cx, cy - 20, h));
            // State 3 starts on tick 49, giving the burst 25 ticks; sequenceTime is reset so
            // reveal timing counts from here.
            if (tickCount > 48) { 
                state = 3; 
                sequenceTime = 0;
            }
        }

        if (state == 3) {
            if (beamStates == null) {
                beamStates = new int[loot.size()];
            }

            // Sequence loop
            sequenceTime++;
            // Beam i starts finalising once sequenceTime passes 60 + 15*i: beam 0 at 61, beam 1 at
            // 76, beam 2 at 91.
            int lockStart = 60; // sequence tick 60
            int lockInterval = 15; // 15 ticks per item

            for (int i = 0; i < loot.size(); i++) {
                // Determine when this beam should start its final roll
                if (beamStates[i] == 0 && sequenceTime > lockStart + i * lockInterval) {
                    beamStates[i] = 1; // Spinning (Finalizing)
                    // Add the generating final item
                    SlotItem finalItem = new SlotItem(i, 20, loot.get(i), h);
                    finalItem.isFinal = true;
                    slotItems.add(finalItem);
                }
            }

            // Spawn rolling dummy items for beams that are still in state 0
            if (sequenceTime % 3 == 0) {
                // Every 3rd sequence tick each rolling beam gets one decoy, and a single click
                // plays if any beam is still rolling.
                boolean isRolling = false;
                for (int i = 0; i < loot.size(); i++) {
                    if (beamStates[i] == 0) {
                        isRolling = true;
                        ItemStack randomIcon = new ItemStack(DUMMY_ITEMS[random.nextInt(DUMMY_ITEMS.length)]);
                        slotItems.add(new SlotItem(i, 20, randomIcon, h));
                    }
                }
                
                // Clicking sound while rolling
                if (isRolling && this.minecraft != null && this.minecraft.player != null) {
                    try { this.minecraft.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.3f, 1.5f); } catch(Exception ignore){}
                }
            }

            // Move all slot items
            for (int i = slotItems.size() - 1; i >= 0; i--) {
                // Movement is done here instead of in SlotItem.update() because it depends on the
                // beam's state.
                SlotItem s = slotItems.get(i);
                if (!s.isLocked) {
                    // While a beam finalises, its final item eases in and its decoys speed away.
                    if (beamStates[s.beamIndex] == 1) { // Beam is locking
                        float targetDist = h * 0.5f; 
                        if (s.isFinal) {
                            // Ease in toward the target distance
                            float distLeft = targetDist - s.distance;
                            // Speed is 15% of the remaining gap, never below 1. For h=240 the
                            // target is 120: from 20 the item moves 15 to reach 35, then 12.75 to
                            // reach 47.75, and it locks once within 2 pixels of 120.
                            s.speed = Math.max(1f, distLeft * 0.15f);
                            s.distance += s.speed;
                            
                            if (s.distance >= targetDist - 2f) {
                                s.distance = targetDist;
                                s.isLocked = true;
                                // The allLocked check below waits for every beam to reach state 2.
                                beamStates[s.beamIndex] = 2; 

                                // Explosion at the beam edge
                                if (this.minecraft != null && this.minecraft.player != null) {
                                    try {
                                        this.minecraft.player.playSound(SoundEvents.PLAYER_LEVELUP, 1f, 1.0f);
                                        this.minecraft.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 1f, 1f);
                                    } catch(Exception ignore){}
                                }

                                float angle = getAngle(s.beamIndex, loot.size());
                                // Uses the same centre and angle as rendering, so the burst
                                // appears at the locked card.
                                float bx = this.width / 2f + (float)Math.cos(angle) * targetDist;
                                float by = this.height * 0.75f + (float)Math.sin(angle) * targetDist;
                                for(int k=0; k<15; k++) {
                                    // Passing 10 to 25 as the height argument makes these coins
                                    // far slower, with weaker gravity, than the chest fountain,
                                    // giving a small local puff.
                                    coins.add(new Coin(bx, by, (int)(random.nextFloat()*15+10)));
                                }
                            }
                        } else {
                            // Non-final items get blasted off screen
                            s.speed *= 1.1f;
                            s.distance += s.speed;
                        }
                    } else if (beamStates[s.beamIndex] == 0) {
                        // Rolling decoys keep their starting speed; for h=240 that is 9.6 pixels
                        // per tick, passing maxDist 360 after about 36 ticks.
                        s.distance += s.speed;
                    }
                    s.scale = Math.min(2.5f, 1.0f + s.distance / 150f);
                }
                
                // Cleanup out of bounds non-locked items
                if (s.distance > s.maxDist && !s.isLocked) {
                    // Locked final items are never removed, so they stay until the screen closes.
                    slotItems.remove(i);
                }
            }
        }

        // Coins and rings update in every state and are removed once faded, so the lists drain
        // after spawning stops.
        for (int i = coins.size() - 1; i >= 0; i--) { Coin c = coins.get(i); c.update(); if (c.alpha <= 0) coins.remove(i); }
        for (int i = shockwaves.size() - 1; i >= 0; i--) { Shockwave s = shockwaves.get(i); s.update(); if (s.alpha <= 0) shockwaves.remove(i); }

        // True only in state 3 with every beam locked; with empty loot the array is empty, so this
        // is true on the first state-3 tick.
        boolean allLocked = state == 3 && beamStates != null;
        if (allLocked) {
            for (int b : beamStates) if (b != 2) allLocked = false;
        }

        // Polls the left mouse button each tick instead of handling a click event. The window
        // handle comes from the first public no-argument method returning long on the window's
        // class, and any exception from that lookup or from GLFW leaves the screen open.
        if (allLocked && this.minecraft != null && this.minecraft.getWindow() != null) {
            try {
                // Find the native window handle via the first no-arg method returning long
                long window = 0;
                for (Method m : this.minecraft.getWindow().getClass().getMethods()) {
                    if (m.getReturnType() == long.class && m.getParameterCount() == 0) {
                        window = (Long) m.invoke(this.minecraft.getWindow());
                        break;
                    }
                }
                if (window != 0) {
                    boolean isDown = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
                    if (isDown) {
                        this.onClose();
                    }
                }
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    @Override
    public void onClose() {
        // Sends the claim before closing, so any close that goes through onClose, including the
        // click in tick(), asks the server for the loot; the payload carries no fields.
        ClientPlayNetworking.send(new ClaimChestLootPayload());
        super.onClose();
    }

    /**
     * Draws a 1-pixel outline as four fills; the side columns skip the top and bottom rows so each
     * corner pixel is filled once, which keeps translucent outlines even.
     */
    private void drawBorder(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color); 
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y + 1, x + 1, y + h - 1, color); 
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Runs every frame but only reads state that tick() moves forward, so animation speed
        // follows ticks, not frame rate.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        int cx = this.width / 2; int cy = (int)(this.height * 0.75f); 

        // Near-black only before the first tick, purple after it.
        graphics.fill(0, 0, this.width, this.height, state == 0 ? 0xFF030108 : 0xFF160C2B); 
        if (state == 2 && tickCount == 24) graphics.fill(0, 0, this.width, this.height, 0xFFFFFFFF); // Flash

        // Magical Beams
        if (state == 2 || state == 3) {
            int total = loot.size();
            // One beam per loot entry, drawn as 4-pixel-tall strips every 4 pixels out to 1.5
            // times the screen height; each strip is 20 pixels plus 10% of its distance wide, so
            // the beam fans out.
            for (int i = 0; i < total; i++) {
                float angle = getAngle(i, total);
                int color = BEAM_COLORS[i % BEAM_COLORS.length];
                int cWithAlpha = 0x88000000 | color;
                float maxDist = height * 1.5f;
                for (float d = 0; d < maxDist; d += 4) {
                    float bx = cx + (float)Math.cos(angle) * d;
                    float by = cy + (float)Math.sin(angle) * d;
                    float w = 20 + d * 0.1f; // Slanted/Spread look
                    graphics.fill((int)(bx - w/2), (int)(by - 2), (int)(bx + w/2), (int)(by + 2), cWithAlpha);
                }
            }
        }

        // Shockwaves
        for (Shockwave s : shockwaves) {
            // Peak opacity is 150 of 255 and falls as the ring grows.
            int alphaInt = (int)(s.alpha * 150); 
            if (alphaInt < 0) alphaInt = 0; 
            int c = (alphaInt << 24) | 0xFFFFFF;
            // 25 dots at even angles from 0 to π; subtracting the sine places them on the upper
            // half of the circle.
            for (int i = 0; i <= 24; i++) {
                float a = (float)Math.PI * (i / 24f);
                float nx = s.x + (float)Math.cos(a) * s.radius; 
                float ny = s.y - (float)Math.sin(a) * s.radius;
                graphics.fill((int)nx - 2, (int)ny - 2, (int)nx + 2, (int)ny + 2, c);
            }
        }

        // Pixel Chest Block
        float chestTx = cx; float chestTy = cy;
        // Shakes the chest by up to ±5 pixels vertically and ±3 horizontally each frame while
        // opening.
        if (state == 1) { chestTy += (random.nextFloat() - 0.5f) * 10; chestTx += (random.nextFloat() - 0.5f) * 6; }
        
        graphics.fill((int)chestTx - 24, (int)chestTy - 24, (int)chestTx + 24, (int)chestTy + 24, 0xFFFDE047);
        
        // Chest item icon on top of the block
        ItemStack chestStack = new ItemStack(Items.CHEST);
        // The offset of 8 centres the 16-pixel item icon on the 48-pixel block.
        graphics.fakeItem(chestStack, (int)chestTx - 8, (int)chestTy - 8);

        // Draw Slot Items
        for (SlotItem s : slotItems) {
            float angle = getAngle(s.beamIndex, loot.size());
            float x = cx + (float)Math.cos(angle) * s.distance;
            float y = cy + (float)Math.sin(angle) * s.distance;
            
            // Locked final items get a translucent 48-pixel card and a 40-pixel yellow face behind
            // the icon.
            if (s.isLocked) {
                // Background Card
                graphics.fill((int)x - 24, (int)y - 24, (int)x + 24, (int)y + 24, 0x88FFFFFF);
                graphics.fill((int)x - 20, (int)y - 20, (int)x + 20, (int)y + 20, 0xFFFDE047);
            }

            graphics.fakeItem(s.icon, (int)x - 8, (int)y - 8);
            
            if (s.isLocked) {
               // The name is centred 30 pixels below the card, drawn first in black 1 pixel down
               // and right as a shadow.
               String name = s.icon.getHoverName().getString();
               int tw = this.font.width(name);
               graphics.text(this.font, name, (int)x - tw/2 + 1, (int)y + 30 + 1, 0xFF000000);
               graphics.text(this.font, name, (int)x - tw/2, (int)y + 30, 0xFFFFFFFF);
            }
        }

        // Coins
        for (Coin c : coins) {
            // Clamps the faded alpha to a byte and swaps it into the coin's RGB, so gold and
            // silver keep their hue while fading.
            int alphaInt = (int)(c.alpha * 255); 
            if (alphaInt < 0) alphaInt = 0; 
            if (alphaInt > 255) alphaInt = 255; 
            int color = (alphaInt << 24) | (c.color & 0xFFFFFF);
            graphics.fill((int)c.x, (int)c.y, (int)c.x + (int)c.size, (int)c.y + (int)c.size, color);
            // Dark 1px outline
            drawBorder(graphics, (int)c.x, (int)c.y, (int)c.size, (int)c.size, (alphaInt << 24) | 0x000000);
        }

        // Fullscreen UI Frame
        drawBorder(graphics, 4, 4, width - 8, height - 8, 0xFFFDE047); 
        // Three nested 1-pixel borders inset 4, 5 and 6 pixels, the innermost darker.
        drawBorder(graphics, 5, 5, width - 10, height - 10, 0xFFFDE047);
        drawBorder(graphics, 6, 6, width - 12, height - 12, 0xFFCA8A04);

        // --- Click to close prompt ---
        boolean allLocked = state == 3 && beamStates != null;
        if (allLocked) {
            for (int b : beamStates) if (b != 2) allLocked = false;
        }
        // Uses the same all-locked test as tick(), so the prompt appears exactly when a click
        // would close; tickCount % 20 < 10 shows it for 10 ticks out of every 20.
        if (allLocked && tickCount % 20 < 10) {
            String cText = "點擊任意處繼續";
            graphics.text(this.font, cText, cx - this.font.width(cText)/2 + 1, this.height - 30 + 1, 0xFF000000);
            graphics.text(this.font, cText, cx - this.font.width(cText)/2, this.height - 30, 0xFFFFFFFF);
        }
    }
}
