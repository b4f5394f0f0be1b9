/*
 * Client-only skill panel for the fisherman job. init reads level and EXP from the player through
 * FishermanDataAccessor and registers invisible click areas. extractRenderState then paints, every
 * frame, the tab strip, the level/EXP core panel, the hovered skill's details and a five-node
 * skill tree. Hovering a tree node sets hoveredSkill, which both the details pane and the toggle
 * button read, so a click acts on whichever skill was hovered last. Each toggle changes the local
 * accessor state first and then sends a ToggleFishermanSkillPayload to the server. tick polls the
 * M key so that pressing it closes the screen.
 */
package com.example.client;

import com.example.FishermanDataAccessor;
import com.example.network.ToggleFishermanSkillPayload;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class FishermanSkillScreen extends Screen {

    /**
     * Returning false means opening this panel does not pause the game in single-player.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Starts true so that an M key still held from opening the screen is not read as a new press;
     * only a release followed by a press closes it.
     */
    private boolean isMKeyWasDown = true;

    @Override
    public void tick() {
        super.tick();
        if (minecraft != null && minecraft.getWindow() != null) {
            // Zero means no handle was found, and key polling is then skipped for this tick.
            long window = 0;
            try {
                // The native window handle is the first no-arg method returning long
                for (java.lang.reflect.Method m : minecraft.getWindow().getClass().getMethods()) {
                    if (m.getReturnType() == long.class && m.getParameterCount() == 0) {
                        // A reflection failure leaves window at zero, and the empty catch below
                        // discards the exception.
                        window = (long) m.invoke(minecraft.getWindow());
                        break;
                    }
                }
            } catch (Exception ignored) {}

            if (window != 0) {
                boolean isDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_M) == GLFW.GLFW_PRESS;
                // Edge detection: the screen closes only on the tick where M goes from up to down,
                // not on every tick it is held.
                if (isDown && !isMKeyWasDown) {
                    this.onClose();
                }
                // Stored on every polled tick so the next tick compares against this one.
                isMKeyWasDown = isDown;
            }
        }
    }

    /**
     * Cached values filled in init; rendering reads these rather than the accessor, so they show
     * the values from when the screen was opened.
     */
    private int fishermanLevel = 1;
    private int fishermanExp = 0;
    private int fishermanMaxExp = 10000;

    /**
     * Index into skills of the node last under the mouse. It starts at the first skill and keeps
     * its value after the mouse leaves. It drives both the details pane and what toggleButton acts
     * on.
     */
    private int hoveredSkill = 0;
    /**
     * Transparent click area that extractRenderState moves each frame over the drawn status box,
     * and hides while the shown skill is locked.
     */
    private net.minecraft.client.gui.components.Button toggleButton;
    /**
     * Transparent click area over the vertical auto-fish strip drawn to the left of the panel.
     */
    private net.minecraft.client.gui.components.Button autoFishButton;

    /**
     * Data for one tree node; its three texts come from translation keys built by appending .name,
     * .desc and .mech to a shared base key, for example skill.examplemod.fisher.3.desc.
     */
    private static class Skill {
        Component name; int reqLv; ItemStack itemIcon; Component desc; Component mechanism;
        Skill(String baseKey, int reqLv, ItemStack itemIcon) {
            this.name = Component.translatable(baseKey + ".name");
            this.reqLv = reqLv; this.itemIcon = itemIcon;
            this.desc = Component.translatable(baseKey + ".desc");
            this.mechanism = Component.translatable(baseKey + ".mech");
        }
    }

    /**
     * List position is the skill index passed to the accessor and the payload, and also sets the
     * node's slot from top to bottom; required levels run from 10 to 50 in steps of 10.
     */
    private final List<Skill> skills = List.of(
            new Skill("skill.examplemod.fisher.1", 10, new ItemStack(Items.FISHING_ROD)),
            new Skill("skill.examplemod.fisher.2", 20, new ItemStack(Items.TURTLE_HELMET)),
            new Skill("skill.examplemod.fisher.3", 30, new ItemStack(Items.COBWEB)),
            new Skill("skill.examplemod.fisher.4", 40, new ItemStack(Items.CAMPFIRE)),
            new Skill("skill.examplemod.fisher.5", 50, new ItemStack(Items.HEART_OF_THE_SEA))
    );

    public FishermanSkillScreen() {
        super(Component.translatable("screen.examplemod.fisher.title"));
    }

    @Override
    protected void init() {
        ExampleModClient.lastOpenedScreenType = 2; // Fisherman
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        // The 740x430 panel is centered: an 854x480 scaled window gives panelX 57 and panelY 25.
        // Only the render pass draws what the player sees, so the bounds set here must match the
        // values recomputed in extractRenderState.
        int panelW = 740; int panelH = 430;

        int panelX = centerX - panelW / 2; int panelY = centerY - panelH / 2;

        int leftW = 260;
        int leftX = panelX + 15;
        int rightX = leftX + leftW + 15;
        int rightW = panelW - leftW - 45;
        int rightCx = rightX + (rightW / 2);

        // Read once here; when there is no player, or the player lacks the accessor, level 1 and 0
        // EXP are shown.
        if (minecraft != null && minecraft.player instanceof FishermanDataAccessor accessor) {
            this.fishermanLevel = accessor.getFishermanLevel();
            this.fishermanExp = accessor.getFishermanExp();
            this.fishermanMaxExp = 10000;
        } else { this.fishermanLevel = 1; this.fishermanExp = 0; this.fishermanMaxExp = 10000; }

        // The label is never seen, and the 0,0 bounds are replaced each frame by
        // extractRenderState; hoveredSkill is read at click time, not at build time.
        this.toggleButton = net.minecraft.client.gui.components.Button.builder(
                        Component.translatable("screen.examplemod.fisher.status.enabled"),
                        button -> {
                            if (minecraft != null && minecraft.player instanceof FishermanDataAccessor accessor) {
                                accessor.toggleFishermanSkill(hoveredSkill);
                                // The local toggle runs first so the status box updates at once;
                                // the server is then sent the same index.
                                ClientPlayNetworking.send(new ToggleFishermanSkillPayload(hoveredSkill));
                            }
                        }).bounds(0, 0, 100, 18).build();
        // Alpha 0 together with addWidget instead of addRenderableWidget leaves the button
        // clickable but undrawn, while its look is painted by hand in extractRenderState.
        toggleButton.setAlpha(0f);
        this.addWidget(toggleButton);

        // --- Auto Fish Button ---

        String autoFishText = Component.translatable("button.examplemod.auto_fish").getString();
        // Height grows by 15 px per character of the translated label, with an 80 px floor: 4
        // characters give 30 + 60 = 90, while 3 give 75, so 80 is used. The render pass repeats
        // this formula for the drawn box.
        int autoFishHeight = Math.max(80, 30 + (autoFishText.length() * 15));

        this.autoFishButton = net.minecraft.client.gui.components.Button.builder(
                        Component.translatable("button.examplemod.auto_fish"),
                        button -> {
                            if (minecraft != null && minecraft.player instanceof FishermanDataAccessor accessor) {
                                accessor.toggleAutoFish();
                                // Uses the same payload type as the skill toggles, but with 99 in
                                // place of a skill index from 0 to 4.
                                ClientPlayNetworking.send(new ToggleFishermanSkillPayload(99));
                            }
                        }).bounds(panelX - 35, panelY + 20, 30, autoFishHeight).build();
        autoFishButton.setAlpha(0f);
        this.addWidget(autoFishButton);

        // Six tab click areas: four 80x24 tabs sit above the panel 5 px apart, and two more sit
        // below it. Each click replaces this screen with a fresh instance of the target screen, so
        // the fisherman tab reopens this one and rereads the player data.
        int tabW = 80; int tabH = 24; int tabY = panelY - tabH;
        net.minecraft.client.gui.components.Button minerTab = net.minecraft.client.gui.components.Button.builder(Component.translatable("screen.examplemod.miner.tab"), button -> { if(minecraft!=null) minecraft.setScreen(new MinerSkillScreen()); }).bounds(panelX, tabY, tabW, tabH).build();
        minerTab.setAlpha(0f); this.addWidget(minerTab);
        net.minecraft.client.gui.components.Button farmerTab = net.minecraft.client.gui.components.Button.builder(Component.translatable("screen.examplemod.farmer.tab"), button -> { if(minecraft!=null) minecraft.setScreen(new FarmerSkillScreen()); }).bounds(panelX + tabW + 5, tabY, tabW, tabH).build();
        farmerTab.setAlpha(0f); this.addWidget(farmerTab);
        net.minecraft.client.gui.components.Button fisherTab = net.minecraft.client.gui.components.Button.builder(Component.translatable("screen.examplemod.fisher.tab"), button -> { if(minecraft!=null) minecraft.setScreen(new FishermanSkillScreen()); }).bounds(panelX + (tabW + 5) * 2, tabY, tabW, tabH).build();
        fisherTab.setAlpha(0f); this.addWidget(fisherTab);
        net.minecraft.client.gui.components.Button lumberjackTab = net.minecraft.client.gui.components.Button.builder(Component.translatable("screen.examplemod.lumberjack.tab"), button -> { if(minecraft!=null) minecraft.setScreen(new LumberjackSkillScreen()); }).bounds(panelX + (tabW + 5) * 3, tabY, tabW, tabH).build();
        lumberjackTab.setAlpha(0f); this.addWidget(lumberjackTab);
        net.minecraft.client.gui.components.Button summonerTab = net.minecraft.client.gui.components.Button.builder(Component.translatable("screen.examplemod.summoner.tab"), button -> { if(minecraft!=null) minecraft.setScreen(new SummonerSkillScreen()); }).bounds(panelX, panelY + panelH, tabW, tabH).build();
        summonerTab.setAlpha(0f); this.addWidget(summonerTab);
        net.minecraft.client.gui.components.Button swordmasterTab = net.minecraft.client.gui.components.Button.builder(Component.translatable("screen.examplemod.swordmaster.tab"), button -> { if(minecraft!=null) minecraft.setScreen(new SwordmasterSkillScreen()); }).bounds(panelX + tabW + 5, panelY + panelH, tabW, tabH).build();
        swordmasterTab.setAlpha(0f); this.addWidget(swordmasterTab);

        // Registered with addRenderableWidget, so super.extractRenderState draws it at the panel's
        // top-right corner.
        net.minecraft.client.gui.components.Button closeBtn = net.minecraft.client.gui.components.Button.builder(
                Component.translatable("screen.examplemod.button.close"), button -> onClose()
        ).bounds(panelX + panelW - 24, panelY + 4, 20, 20).build();
        this.addRenderableWidget(closeBtn);
    }

    /**
     * Draws a 1 px outline as four fills: the top and bottom rows span the full width, and the
     * left and right columns skip the corner pixels those rows already cover.
     */
    private void drawBorder(GuiGraphicsExtractor g, int x, int y, int w, int h, int c) {
        g.fill(x, y, x + w, y + 1, c); g.fill(x, y + h - 1, x + w, y + h, c); g.fill(x, y + 1, x + 1, y + h - 1, c); g.fill(x + w - 1, y + 1, x + w, y + h - 1, c);
    }

    /**
     * Besides drawing, this sets state: node hover updates hoveredSkill, and the toggle button's
     * position and visibility are set here, so clicks depend on the last rendered frame.
     */
    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Recomputes the same centered panel origin as init; the tab and auto-fish rectangles
        // below have to agree with the button bounds set there.
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        int panelW = 740;
        int panelH = 430;
        int panelX = centerX - panelW / 2;
        int panelY = centerY - panelH / 2;

        // --- 1. Draw Neon Tabs ---
        int tabW = 80; int tabH = 24; int tabY = panelY - tabH;

        int t1X = panelX;
        graphics.fill(t1X, tabY, t1X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t1X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(font, "⛏ " + Component.translatable("job.examplemod.miner").getString(), t1X + 15, tabY + 8, 0xFF94A3B8);

        int t2X = panelX + tabW + 5;
        graphics.fill(t2X, tabY, t2X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t2X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(font, "☘ " + Component.translatable("job.examplemod.farmer").getString(), t2X + 15, tabY + 8, 0xFF94A3B8);

        int t3X = panelX + (tabW + 5) * 2;
        // The fisherman tab is painted in the selected colours, and the extra fill covers the
        // tab's own bottom border line.
        graphics.fill(t3X, tabY, t3X + tabW, tabY + tabH, 0xFF1E293B);
        drawBorder(graphics, t3X, tabY, tabW, tabH, 0xFF0EA5E9);
        graphics.fill(t3X+1, tabY+tabH-1, t3X+tabW-1, tabY+tabH+1, 0xFF1E293B);
        graphics.text(font, "🎣 " + Component.translatable("job.examplemod.fisherman").getString(), t3X + 15, tabY + 8, 0xFF0EA5E9);

        int t4X = panelX + (tabW + 5) * 3;
        graphics.fill(t4X, tabY, t4X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t4X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(font, "🪓 " + Component.translatable("job.examplemod.lumberjack").getString(), t4X + 15, tabY + 8, 0xFF94A3B8);

        // The second tab row sits directly under the panel's bottom edge and reuses the x
        // positions of the first two tabs.
        int t5Y = panelY + panelH;
        graphics.fill(t1X, t5Y, t1X + tabW, t5Y + tabH, 0xFF0F172A);
        drawBorder(graphics, t1X, t5Y, tabW, tabH, 0xFF334155);
        graphics.text(font, "🦇 召喚師", t1X + 10, t5Y + 8, 0xFF94A3B8);
        graphics.fill(t2X, t5Y, t2X + tabW, t5Y + tabH, 0xFF0F172A);
        drawBorder(graphics, t2X, t5Y, tabW, tabH, 0xFF334155);
        graphics.text(font, "⚔ 劍尊", t2X + 15, t5Y + 8, 0xFF94A3B8);

        // --- 2. Main Frame ---
        graphics.fillGradient(panelX, panelY, panelX + panelW, panelY + panelH, 0xFA082F49, 0xFA042F2E);
        drawBorder(graphics, panelX, panelY, panelW, panelH, 0xFF0284C7);
        graphics.fill(panelX, panelY + 25, panelX + panelW, panelY + 26, 0xFF0369A1);

        graphics.text(font, "FISHERMAN OS // OCEAN MATRIX", panelX + 10, panelY + 10, 0xFF7DD3FC);
        graphics.fill(panelX + panelW - 20, panelY + 11, panelX + panelW - 14, panelY + 17, 0xFF7DD3FC);

        // --- 3. Left Core Panel ---
        int leftW = 340; int leftX = panelX + 15; int leftY = panelY + 40;
        int leftCx = leftX + (leftW / 2);
        int leftH = panelH - 55;

        int rightX = leftX + leftW + 15;
        // The right column gets what remains after the 340 px left column and the margins: 740 -
        // 340 - 45 = 355 px, starting 15 px after the left column.
        int rightW = panelW - leftW - 45;
        int rightY = panelY + 40;
        int rightCx = rightX + rightW / 2;

        graphics.fillGradient(leftX, leftY, leftX + leftW, leftY + leftH, 0x55082F49, 0x55042F2E);
        drawBorder(graphics, leftX, leftY, leftW, leftH, 0xFF0284C7);

        // Scaled-text pattern used below: translateLocal followed by scaleLocal maps a local point
        // p to s·p + s·t, so dividing the target by s puts the local origin exactly on it. With s
        // = 4 and leftCx = 400, translating by 100 and then scaling lands at 400. Drawing at
        // -width/2 then centers the text.
        graphics.pose()
                .pushMatrix();
        graphics.pose()
                .translateLocal(leftCx / 4f, (leftY + 25) / 4f);
        graphics.pose()
                .scaleLocal(4f, 4f);
        graphics.text(font, "🎣", -font.width("🎣") / 2, 0, 0xFF38BDF8);
        graphics.pose()
                .popMatrix();

        graphics.pose()
                .pushMatrix();
        graphics.pose()
                .translateLocal(leftCx / 1.5f, (leftY + 70) / 1.5f);
        graphics.pose()
                .scaleLocal(1.5f, 1.5f);
        Component titleComponent = Component.translatable("ui.examplemod.skill.fisherman");
        graphics.text(font, titleComponent, -font.width(titleComponent) / 2, 0, 0xFF7DD3FC);
        graphics.pose()
                .popMatrix();

        graphics.pose()
                .pushMatrix();
        graphics.pose()
                .translateLocal(leftCx / 1.2f, (leftY + 95) / 1.2f);
        graphics.pose()
                .scaleLocal(1.2f, 1.2f);
        // %02d pads single digits, so level 5 shows as LEVEL 05.
        String lvText = "LEVEL " + String.format("%02d", this.fishermanLevel);
        graphics.text(font, lvText, -font.width(lvText) / 2, 0, 0xFFFDE047);
        graphics.pose()
                .popMatrix();

        // Progress within the level uses 10000 EXP per level: a total of 12500 gives 2500, which
        // fills 200 × 0.25 = 50 px of the bar.
        int currentLevelExp = this.fishermanExp % 10000;
        int expW = 200;
        int expX = leftCx - (expW / 2);
        int expY = leftY + 115;
        graphics.fill(expX, expY, expX + expW, expY + 6, 0xFF042F2E);
        drawBorder(graphics, expX, expY, expW, 6, 0xFF0369A1);
        int fillW = (int) (expW * (currentLevelExp / 10000.0f));
        // Clamped to 0..200; the gradient is inset 1 px inside the border and is skipped when the
        // width is zero.
        fillW = Math.max(0, Math.min(expW, fillW));
        if (fillW > 0) graphics.fillGradient(expX + 1, expY + 1, expX + fillW - 1, expY + 5, 0xFF7DD3FC, 0xFF0284C7);

        graphics.pose()
                .pushMatrix();
        graphics.pose()
                .translateLocal(leftCx / 0.9f, (expY + 10) / 0.9f);
        graphics.pose()
                .scaleLocal(0.9f, 0.9f);
        String expStr = currentLevelExp + " / 10000 EXP";
        graphics.text(font, expStr, -font.width(expStr) / 2, 0, 0xFFBAE6FD);
        graphics.pose()
                .popMatrix();

        graphics.fill(leftX + 15, leftY + 140, leftX + leftW - 15, leftY + 141, 0xFF0369A1);

        int descY = leftY + 150;
        // hoveredSkill is updated by the tree loop further down this method, so the details pane
        // reflects the hover from the previous frame.
        Skill activeSkill = skills.get(hoveredSkill);

        // The auto-fish strip is drawn only when the player exposes the accessor; its box reuses
        // autoFishButton's position and height formula from init, so the drawing matches the click
        // area.
        if (minecraft != null && minecraft.player instanceof FishermanDataAccessor accessor) {
            boolean autoFishEnabled = accessor.isAutoFishEnabled();
            String text = Component.translatable("button.examplemod.auto_fish").getString();

            int afX = panelX - 35;
            int afY = panelY + 20;
            int afW = 30;
            int afH = Math.max(80, 30 + (text.length() * 15));

            graphics.fill(afX, afY, afX + afW, afY + afH, 0xFF0F172A);
            drawBorder(graphics, afX, afY, afW, afH, autoFishEnabled ? 0xFF38BDF8 : 0xFF334155);

            if (autoFishEnabled) {
                graphics.fill(afX+2, afY+2, afX+5, afY+5, 0xFF38BDF8);
                graphics.fill(afX+afW-5, afY+afH-5, afX+afW-2, afY+afH-2, 0xFF38BDF8);
            }
            if (mouseX >= afX && mouseX <= afX + afW && mouseY >= afY && mouseY <= afY + afH) {
                graphics.fill(afX, afY, afX + afW, afY + afH, 0x4038BDF8);
            }

            // The label is laid out vertically, one character per 15 px row starting 15 px down,
            // near the middle of the 30 px strip.
            int textStartX = afX + afW / 2 - 4;
            int textStartY = afY + 15;
            for (int i = 0; i < text.length(); i++) {
                graphics.text(font, String.valueOf(text.charAt(i)), textStartX, textStartY + i * 15, autoFishEnabled ? 0xFF38BDF8 : 0xFF64748B);
            }
        }

        graphics.pose()
                .pushMatrix();
        graphics.pose()
                .translateLocal((leftX + 15) / 1.1f, descY / 1.1f);
        graphics.pose()
                .scaleLocal(1.1f, 1.1f);
        graphics.text(font, activeSkill.name, 0, 0, 0xFF38BDF8);
        graphics.pose()
                .popMatrix();

        // The translated prefix gets the required level appended, so the third skill shows the
        // prefix followed by 30.
        Component unlockText = Component.translatable("ui.examplemod.unlock_level")
                .copy()
                .append(String.valueOf(activeSkill.reqLv));
        graphics.text(font, unlockText, leftX + 15, descY + 15, 0xFF94A3B8);

        graphics.fill(leftX + 15, descY + 28, leftX + leftW - 15, descY + 29, 0xFF0284C7);
        // The description is first split on explicit newlines, then each piece is wrapped to leftW
        // - 30 = 310 px, moving down 12 px per wrapped line.
        String[] lines = activeSkill.desc.getString().split("\n");
        int ty = descY + 35;
        for (String line : lines) {
            List<FormattedCharSequence> wrapped = font.split(Component.literal(line), leftW - 30);
            for (FormattedCharSequence seq : wrapped) {
                graphics.text(font, seq, leftX + 15, ty, 0xFFD1D5DB);
                ty += 12;
            }
        }

        // Compares against the level cached in init, so a level gained while the screen is open
        // unlocks nothing until it is reopened.
        boolean activeUnlocked = this.fishermanLevel >= activeSkill.reqLv;

        // The status box and its click area appear only for an unlocked skill; otherwise visible
        // is cleared, so a click there toggles nothing.
        if (activeUnlocked && minecraft != null && minecraft.player instanceof FishermanDataAccessor accessor) {
            boolean enabled = accessor.isFishermanSkillEnabled(hoveredSkill);
            int btnX = leftX + leftW - 105;
            int btnY = descY + 6;

            // Repositioned every frame because the button was built at 0,0; a width of 90 matches
            // the drawn box.
            toggleButton.visible = true;
            toggleButton.setX(btnX);
            toggleButton.setY(btnY);
            toggleButton.setWidth(90);

            if (mouseX >= btnX && mouseX <= btnX + 90 && mouseY >= btnY && mouseY <= btnY + 18) graphics.fill(btnX, btnY, btnX + 90, btnY + 18, 0xFF374151);

            drawBorder(graphics, btnX, btnY, 90, 18, enabled ? 0xFF38BDF8 : 0xFFEF4444);
            String stateText = enabled ? "狀態：[ 已開啟 ]" : "狀態：[ 已關閉 ]";
            int stateColor = enabled ? 0xFF38BDF8 : 0xFFFCA5A5;
            graphics.text(font, stateText, btnX + 4, btnY + 5, stateColor);
        } else {
            toggleButton.visible = false;
        }

        // Nodes are 36 px squares spaced 55 px apart and centered on the left panel's vertical
        // midpoint. With five skills, startY = treeCy - 2 × 55 = treeCy - 110, and node i is
        // centered at startY + i × 55.
        int treeCx = rightX + 40;
        int treeCy = rightY + leftH / 2;
        int vSpacing = 55;
        int nSize = 36;
        int startY = treeCy - (int)((skills.size() - 1) / 2.0f * vSpacing);

        // A 2 px connector runs through the node centers, from the first node to the last.
        graphics.fill(treeCx + nSize / 2 - 1, startY, treeCx + nSize / 2 + 1, startY + (skills.size() - 1) * vSpacing, 0xFF0284C7);

        for (int i = 0; i < skills.size(); i++) {
            Skill skill = skills.get(i);
            boolean unlocked = this.fishermanLevel >= skill.reqLv;

            boolean isHovered = false;
            int nx = treeCx,
                    ny = startY + i * vSpacing - nSize / 2;
            // The bounds are inclusive on both sides, so the hit box is 37 px square.
            if (mouseX >= nx && mouseX <= nx + nSize && mouseY >= ny && mouseY <= ny + nSize) {
                this.hoveredSkill = i;
                isHovered = true;
            }

            // Locked nodes never take the hover colours, but hovering still selects them, so their
            // details appear on the left.
            int bgColor = unlocked ? (isHovered ? 0xFF082F49 : 0xFF0F172A) : 0xFF0F172A;
            int borderColor = unlocked ? (isHovered ? 0xFF38BDF8 : 0xFF0284C7) : 0xFF334155;

            graphics.fill(nx, ny, nx + nSize, ny + nSize, bgColor);
            drawBorder(graphics, nx, ny, nSize, nSize, borderColor);
            if (unlocked) {
                graphics.fill(nx + 2, ny + 2, nx + 5, ny + 5, borderColor);
                graphics.fill(nx + nSize - 5, ny + nSize - 5, nx + nSize - 2, ny + nSize - 2, borderColor);
            }

            if (skill.itemIcon != null && !skill.itemIcon.isEmpty()) {
                graphics.fakeItem(skill.itemIcon, nx + nSize / 2 - 8, ny + nSize / 2 - 8);
            }

            int sx = nx,
                    sy = ny;
            graphics.text(font, skill.name, sx + 50, sy + 15, 0xFFFFFFFF);
            // The wrap width is the space left up to the right column's edge, minus 10 px: panelX
            // + 725 - (panelX + 460) - 10 = 255 px with this layout.
            List<FormattedCharSequence> wrappedMech = font.split(skill.mechanism, (rightX + rightW) - (sx + 50) - 10);
            int mechTy = sy + 28;
            for (FormattedCharSequence seq : wrappedMech) {
                graphics.text(font, seq, sx + 50, mechTy, unlocked ? 0xFF7DD3FC : 0xFF475569);
                mechTy += 10;
            }

            if (!unlocked) {
                // The lock tag is placed 10 px after the rendered width of the name, on the same
                // row.
                int lockX = sx + 50 + font.width(skill.name) + 10;
                graphics.text(font, "🔒 Lv." + skill.reqLv, lockX, sy + 15, 0xFFEF4444);
            }
        }

        // Called last so the close button is drawn above the hand-painted panel.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
