/*
 * Draws a job-skill panel for the swordmaster class and lets the player switch one skill on or
 * off, change job, or jump to the other job screens. init reads level and experience from the
 * player and builds the buttons. Most buttons are invisible click areas whose look is painted by
 * extractRenderState at the same coordinates, so both methods must keep the same layout numbers.
 * extractRenderState also updates hoveredSkill from the mouse each frame, and the toggle button's
 * click handler reads that field to pick which skill to flip. tick polls the M key so the screen
 * can close itself.
 */
package com.example.client;

import com.example.SwordmasterDataAccessor;
import com.example.network.ToggleSwordmasterSkillPayload;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class SwordmasterSkillScreen extends Screen {

    /**
     * Returning false keeps the game world running behind the open screen.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Starts true so an M key still held from opening the screen is not taken as a fresh press;
     * only a release followed by a new press closes it.
     */
    private boolean isMKeyWasDown = true;

    @Override
    public void tick() {
        super.tick();
        if (this.minecraft != null && this.minecraft.getWindow() != null) {
            // Native GLFW handle is taken from the first no-arg method returning long
            long window = 0;
            // If no method matches or invoke throws, the exception is swallowed and window stays
            // 0, which skips the key check below for this tick.
            try {
                for (java.lang.reflect.Method m : this.minecraft.getWindow().getClass().getMethods()) {
                    if (m.getReturnType() == long.class && m.getParameterCount() == 0) {
                        window = (long) m.invoke(this.minecraft.getWindow());
                        break;
                    }
                }
            } catch (Exception e) {
            }
            
            if (window != 0) {
                // Close on a fresh press of M
                boolean isDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_M) == GLFW.GLFW_PRESS;
                if (isDown && !isMKeyWasDown) {
                    this.onClose();
                }
                // Stored every tick so the next tick can tell a held key from a new press.
                isMKeyWasDown = isDown;
            }
        }
    }

    /**
     * Filled from the player in init; these defaults stay when the player does not implement
     * SwordmasterDataAccessor.
     */
    private int swordmasterLevel = 1;
    private int swordmasterExp = 0;
    private int swordmasterMaxExp = 10000;
    /**
     * Index into skills of the selected node; only the hover test in extractRenderState sets it,
     * and it keeps its value after the mouse leaves, so it starts at 0 and stays within the list's
     * range.
     */
    private int hoveredSkill = 0;
    /**
     * Created in init with placeholder bounds; extractRenderState moves it beside the skill title
     * each frame and hides it while the selected skill is locked.
     */
    private net.minecraft.client.gui.components.Button toggleButton;

    private static class Skill {
        Component name; int reqLv; ItemStack itemIcon; Component desc; Component mechanism;
        /**
         * All three text keys derive from one base key, e.g. skill.examplemod.swordmaster.3 gives
         * .name, .desc and .mech; reqLv is the swordmaster level needed to unlock the skill.
         */
        Skill(String baseKey, int reqLv, ItemStack itemIcon) { 
            this.name = Component.translatable(baseKey + ".name"); 
            this.reqLv = reqLv; 
            this.itemIcon = itemIcon; 
            this.desc = Component.translatable(baseKey + ".desc");
            this.mechanism = Component.translatable(baseKey + ".mech");
        }
    }

    /**
     * The list index is at once the node's position in the tree, the hoveredSkill value, and the
     * index passed to the accessor and sent in ToggleSwordmasterSkillPayload, so reordering
     * entries changes all three.
     */
    private final List<Skill> skills = List.of(
            new Skill("skill.examplemod.swordmaster.1", 10, new ItemStack(Items.IRON_SWORD)),
            new Skill("skill.examplemod.swordmaster.2", 20, new ItemStack(Items.SHIELD)),
            new Skill("skill.examplemod.swordmaster.3", 30, new ItemStack(Items.DIAMOND_SWORD)),
            new Skill("skill.examplemod.swordmaster.4", 40, new ItemStack(Items.NETHERITE_SWORD)),
            new Skill("skill.examplemod.swordmaster.5", 50, new ItemStack(Items.END_CRYSTAL))
    );

    public SwordmasterSkillScreen() { super(Component.literal("Minecraft - 劍尊專屬矩陣系統")); }

    @Override
    protected void init() {
        ExampleModClient.lastOpenedScreenType = 5;
        // The 740 by 430 panel is centred on screen; extractRenderState recomputes the same
        // figures, so a change here must be mirrored there.
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int panelW = 740; 
        int panelH = 430;
        int panelX = centerX - panelW / 2;
        int panelY = centerY - panelH / 2;

        int leftW = 340;
        int leftX = panelX + 15;
        int rightX = leftX + leftW + 15;
        int rightW = panelW - leftW - 45;

        // Level and experience are read only here, so gains made while the screen is open show
        // only after init runs again.
        if (this.minecraft != null && this.minecraft.player instanceof SwordmasterDataAccessor accessor) {
            this.swordmasterLevel = accessor.getSwordmasterLevel();
            this.swordmasterExp = accessor.getSwordmasterExp();
        } else {
            this.swordmasterLevel = 1; this.swordmasterExp = 0;
        }

        // The click flips the local enabled flag for the selected skill at once and sends its
        // index in a payload. The label given here is never seen, since the button has alpha 0 and
        // extractRenderState paints the state text.
        this.toggleButton = net.minecraft.client.gui.components.Button.builder(Component.literal("狀態：[ 已開啟 ]"), button -> {
            if (this.minecraft != null) {
                if (this.minecraft.player instanceof SwordmasterDataAccessor accessor) {
                    boolean currentState = accessor.isSwordmasterSkillEnabled(hoveredSkill);
                    accessor.setSwordmasterSkillEnabled(hoveredSkill, !currentState);
                    net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(new ToggleSwordmasterSkillPayload(hoveredSkill));
                }
            }
        }).bounds(0, 0, 100, 18).build();
        this.toggleButton.setAlpha(0f);
        this.addWidget(this.toggleButton);

        int tabW = 80;
        int tabH = 24;
        // Tabs fill 80-wide slots with 5 px gaps directly above the panel, at x offsets 0, 85, 170
        // and 255 from panelX.
        int tabY = panelY - tabH;
        
        net.minecraft.client.gui.components.Button minerTab = net.minecraft.client.gui.components.Button.builder(Component.literal("Miner"), button -> {
            if (this.minecraft != null) this.minecraft.setScreen(new MinerSkillScreen());
        }).bounds(panelX, tabY, tabW, tabH).build();
        // addWidget registers these tabs for input only; their boxes and labels are painted in
        // extractRenderState at matching bounds.
        minerTab.setAlpha(0f);
        this.addWidget(minerTab);
        
        net.minecraft.client.gui.components.Button farmerTab = net.minecraft.client.gui.components.Button.builder(Component.literal("Farmer"), button -> {
            if (this.minecraft != null) this.minecraft.setScreen(new FarmerSkillScreen());
        }).bounds(panelX + tabW + 5, tabY, tabW, tabH).build();
        farmerTab.setAlpha(0f);
        this.addWidget(farmerTab);
        
        net.minecraft.client.gui.components.Button fisherTab = net.minecraft.client.gui.components.Button.builder(Component.literal("Fisher"), button -> {
            if (this.minecraft != null) this.minecraft.setScreen(new FishermanSkillScreen());
        }).bounds(panelX + (tabW + 5)*2, tabY, tabW, tabH).build();
        fisherTab.setAlpha(0f);
        this.addWidget(fisherTab);
        
        net.minecraft.client.gui.components.Button lumberjackTab = net.minecraft.client.gui.components.Button.builder(Component.literal("Lumberjack"), button -> {
            if (this.minecraft != null) this.minecraft.setScreen(new LumberjackSkillScreen());
        }).bounds(panelX + (tabW + 5)*3, tabY, tabW, tabH).build();
        lumberjackTab.setAlpha(0f);
        this.addWidget(lumberjackTab);

        // The summoner tab below the panel, beside this screen's own.
        net.minecraft.client.gui.components.Button summonerTab = net.minecraft.client.gui.components.Button.builder(Component.literal("Summoner"), button -> {
            if (this.minecraft != null) this.minecraft.setScreen(new SummonerSkillScreen());
        }).bounds(panelX, panelY + panelH, tabW, tabH).build();
        summonerTab.setAlpha(0f);
        this.addWidget(summonerTab);

        // Unlike the tabs, the close and job buttons use addRenderableWidget, so the base screen
        // draws them.
        net.minecraft.client.gui.components.Button closeBtn = net.minecraft.client.gui.components.Button.builder(Component.literal("X"), button -> this.onClose())
                .bounds(panelX + panelW - 24, panelY + 4, 20, 20).build();
        this.addRenderableWidget(closeBtn);

        // The label is fixed when init runs; the click handler rechecks isActiveSwordmaster, so
        // the command sent follows the current state even if the label is stale.
        String jobBtnText = "轉職劍尊";
        if (this.minecraft != null && this.minecraft.player instanceof SwordmasterDataAccessor acc) {
            if (acc.isActiveSwordmaster()) jobBtnText = "退出劍尊";
        }
        net.minecraft.client.gui.components.Button jobBtn = net.minecraft.client.gui.components.Button.builder(Component.literal(jobBtnText), button -> {
            if (this.minecraft != null && this.minecraft.player != null) {
                if (this.minecraft.player instanceof SwordmasterDataAccessor acc) {
                    // Joining and quitting go through chat commands; the screen then closes, and a
                    // later opening reads fresh state in init.
                    if (acc.isActiveSwordmaster()) this.minecraft.player.connection.sendCommand("rpg swordmaster quit");
                    else this.minecraft.player.connection.sendCommand("rpg swordmaster join");
                    this.onClose();
                }
            }
        }).bounds(panelX + panelW - 105, panelY + 4, 75, 20).build();
        this.addRenderableWidget(jobBtn);
    }

    /**
     * Draws a 1 px outline as four fills; the side strips skip the top and bottom rows, so each
     * corner is filled once.
     */
    private void drawBorder(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color); g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y + 1, x + 1, y + h - 1, color); g.fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Layout is recomputed each frame from the current screen size with the same constants as
        // init, which keeps the painted tabs over the invisible buttons.
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int panelW = 740; 
        int panelH = 430;
        int panelX = centerX - panelW / 2;
        int panelY = centerY - panelH / 2;

        int tabW = 80;
        int tabH = 24;
        int tabY = panelY - tabH;
        
        int t1X = panelX;
        graphics.fill(t1X, tabY, t1X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t1X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "⛏ " + Component.translatable("job.examplemod.miner").getString(), t1X + 15, tabY + 8, 0xFF94A3B8);
        
        int t2X = panelX + tabW + 5;
        graphics.fill(t2X, tabY, t2X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t2X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "☘ " + Component.translatable("job.examplemod.farmer").getString(), t2X + 15, tabY + 8, 0xFF94A3B8);

        int t3X = panelX + (tabW + 5)*2;
        graphics.fill(t3X, tabY, t3X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t3X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "🎣 " + Component.translatable("job.examplemod.fisherman").getString(), t3X + 15, tabY + 8, 0xFF94A3B8);

        int t4X = panelX + (tabW + 5)*3;
        graphics.fill(t4X, tabY, t4X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t4X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "🪓 " + Component.translatable("job.examplemod.lumberjack").getString(), t4X + 15, tabY + 8, 0xFF94A3B8);
        
        // The bottom row holds the summoner tab at panelX and this screen's tab at panelX + 85,
        // which gets the cyan border and no button.
        int t5X = panelX;
        int t5Y = panelY + panelH;
        graphics.fill(t5X, t5Y, t5X + tabW, t5Y + tabH, 0xFF0F172A);
        drawBorder(graphics, t5X, t5Y, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "🦇 召喚師", t5X + 10, t5Y + 8, 0xFF94A3B8);

        int t6X = panelX + tabW + 5;
        graphics.fill(t6X, t5Y, t6X + tabW, t5Y + tabH, 0xFF0F172A);
        drawBorder(graphics, t6X, t5Y, tabW, tabH, 0xFF22D3EE);
        // A strip straddling the panel's lower edge joins the active tab to the panel.
        graphics.fill(t6X + 1, t5Y - 1, t6X + tabW - 1, t5Y + 1, 0xFF164E63);
        graphics.text(this.font, "⚔ 劍尊", t6X + 15, t5Y + 8, 0xFF22D3EE);

        // The panel background is painted after the tabs; the tabs lie outside its rectangle, so
        // none are covered.
        graphics.fillGradient(panelX, panelY, panelX + panelW, panelY + panelH, 0xFA083344, 0xFA0F172A);
        drawBorder(graphics, panelX, panelY, panelW, panelH, 0xFF334155);
        graphics.fill(panelX, panelY + 25, panelX + panelW, panelY + 26, 0xFF164E63);
        graphics.text(this.font, "SWORDMASTER OS // SWORD MATRIX", panelX + 10, panelY + 10, 0xFF64748B);
        graphics.fill(panelX + panelW - 20, panelY + 11, panelX + panelW - 14, panelY + 17, 0xFF22D3EE);

        int leftW = 340;
        int leftX = panelX + 15;
        int leftY = panelY + 40;
        int leftCx = leftX + leftW / 2;
        int leftH = panelH - 55;
        int rightX = leftX + leftW + 15;
        int rightY = panelY + 40;

        graphics.fillGradient(leftX, leftY, leftX + leftW, leftY + leftH, 0x550891B2, 0x550F172A);
        drawBorder(graphics, leftX, leftY, leftW, leftH, 0xFF0E7490);
        // Translating by the target point divided by the scale and then scaling lands the origin
        // on the target; e.g. at scale 4 the offset leftCx / 4 becomes leftCx, and an x of minus
        // half the text width centres the glyph there.
        graphics.pose().pushMatrix();
        graphics.pose().translateLocal(leftCx / 4.0f, (leftY + 25) / 4.0f);
        graphics.pose().scaleLocal(4.0f, 4.0f);
        graphics.text(this.font, "⚔", -this.font.width("⚔") / 2, 0, 0xFF67E8F9);
        graphics.pose().popMatrix();
        
        graphics.pose().pushMatrix();
        graphics.pose().translateLocal(leftCx / 1.5f, (leftY + 70) / 1.5f);
        graphics.pose().scaleLocal(1.5f, 1.5f);
        Component titleComponent = Component.translatable("ui.examplemod.skill.swordmaster");
        graphics.text(this.font, titleComponent, -this.font.width(titleComponent) / 2, 0, 0xFF22D3EE);
        graphics.pose().popMatrix();

        graphics.pose().pushMatrix();
        graphics.pose().translateLocal(leftCx / 1.2f, (leftY + 95) / 1.2f);
        graphics.pose().scaleLocal(1.2f, 1.2f);
        String lvText = "LEVEL " + String.format("%02d", swordmasterLevel);
        graphics.text(this.font, lvText, -this.font.width(lvText) / 2, 0, 0xFF67E8F9);
        graphics.pose().popMatrix();

        // Only the remainder modulo 10000 is shown; e.g. 23450 exp shows 3450 / 10000 and a bar
        // fill of (3450 / 10000) * 200 = 69 px.
        int currentLevelExp = this.swordmasterExp % 10000;
        int expW = 200;
        int expX = leftCx - expW / 2;
        int expY = leftY + 140;
        graphics.fill(expX, expY, expX + expW, expY + 6, 0xFF0F172A);
        drawBorder(graphics, expX, expY, expW, 6, 0xFF334155);
        int fillW = (int)((currentLevelExp / 10000.0f) * expW);
        // The clamp keeps the fill inside the 200 px track, including a negative remainder from
        // negative experience.
        fillW = Math.max(0, Math.min(expW, fillW));
        // The gradient is inset by 1 px on each side so the border drawn above stays visible.
        if (fillW > 0) graphics.fillGradient(expX + 1, expY + 1, expX + fillW - 1, expY + 5, 0xFF67E8F9, 0xFF0891B2);
        String expStr = currentLevelExp + " / 10000 EXP";
        graphics.text(this.font, expStr, leftCx - this.font.width(expStr) / 2, expY - 10, 0xFF94A3B8);

        graphics.fill(leftX + 15, leftY + 152, leftX + leftW - 15, leftY + 153, 0xFF334155);

        // hoveredSkill is read here before the node loop below updates it, so when the hover
        // changes these panels show the new skill one frame later.
        Skill activeSkill = skills.get(hoveredSkill);
        int descY = leftY + 160;
        graphics.pose().pushMatrix();
        graphics.pose().translateLocal((leftX + 15) / 1.1f, descY / 1.1f);
        graphics.pose().scaleLocal(1.1f, 1.1f);
        graphics.text(this.font, activeSkill.name, 0, 0, 0xFF38BDF8);
        graphics.pose().popMatrix();
        Component unlockText = Component.translatable("ui.examplemod.unlock_level").copy().append(String.valueOf(activeSkill.reqLv));
        graphics.text(this.font, unlockText, leftX + 15, descY + 15, 0xFF94A3B8);
        graphics.fill(leftX + 15, descY + 28, leftX + leftW - 15, descY + 29, 0xFF0E7490);
        // Description text is split at explicit newlines first, then each part is wrapped to leftW
        // - 30 = 310 px, with 12 px per printed line.
        String[] lines = activeSkill.desc.getString().split("\n");
        int ty = descY + 35;
        for (String line : lines) {
            List<FormattedCharSequence> wrapped = this.font.split(Component.literal(line), leftW - 30);
            for (FormattedCharSequence seq : wrapped) { graphics.text(this.font, seq, leftX + 15, ty, 0xFFD1D5DB); ty += 12; }
        }

        // Unlocked means level at least reqLv; e.g. level 25 unlocks the skills needing 10 and 20.
        // The toggle appears only for unlocked skills and only when the player exposes the
        // accessor.
        boolean activeUnlocked = swordmasterLevel >= activeSkill.reqLv;
        if (activeUnlocked && this.minecraft != null && this.minecraft.player instanceof SwordmasterDataAccessor accessor) {
            boolean enabled = accessor.isSwordmasterSkillEnabled(hoveredSkill);
            int btnX = leftX + leftW - 105;
            int btnY = descY + 6;
            
            // The invisible button is moved onto the painted box each frame so clicks land where
            // the state is drawn; its 18 px height comes from init.
            this.toggleButton.visible = true;
            this.toggleButton.setX(btnX); this.toggleButton.setY(btnY); this.toggleButton.setWidth(90);

            // The hover highlight uses inclusive bounds, from btnX to btnX + 90 and btnY to btnY +
            // 18.
            if (mouseX >= btnX && mouseX <= btnX + 90 && mouseY >= btnY && mouseY <= btnY + 18) graphics.fill(btnX, btnY, btnX + 90, btnY + 18, 0xFF374151);
            drawBorder(graphics, btnX, btnY, 90, 18, enabled ? 0xFF22D3EE : 0xFFEF4444);
            
            String stateText = enabled ? "狀態：[ 已開啟 ]" : "狀態：[ 已關閉 ]";
            int stateColor = enabled ? 0xFF22D3EE : 0xFFFCA5A5;
            graphics.text(this.font, stateText, btnX + 4, btnY + 5, stateColor);
        } else {
            // A button that is not visible also takes no clicks, so a locked skill cannot be
            // toggled.
            this.toggleButton.visible = false;
        }

        // rightW is 740 - 340 - 45 = 355, the width left after the left panel and three 15 px
        // margins.
        int rightW = panelW - leftW - 45;
        int rightPanelCx = rightX + rightW / 2;
        int infoY = rightY + 30;
        
        int boxW = 340;
        graphics.fill(rightPanelCx - boxW / 2, infoY - 15, rightPanelCx + boxW / 2, infoY + 50, 0x880F172A);
        
        graphics.pose().pushMatrix();
        graphics.pose().translateLocal(rightPanelCx / 1.2f, infoY / 1.2f);
        graphics.pose().scaleLocal(1.2f, 1.2f);
        int nameW = this.font.width(activeSkill.name);
        graphics.text(this.font, activeSkill.name, -nameW / 2, 0, swordmasterLevel >= activeSkill.reqLv ? 0xFF22D3EE : 0xFF64748B);
        // The lock label starts 10 px past the right end of the centred name, in the same 1.2x
        // space.
        if (swordmasterLevel < activeSkill.reqLv) graphics.text(this.font, "🔒 Lv." + activeSkill.reqLv, nameW / 2 + 10, 0, 0xFFEF4444);
        graphics.pose().popMatrix();

        // Mechanism text wraps at 320 px, and each line is centred on the right panel, 10 px below
        // the last.
        List<FormattedCharSequence> wrappedMech = this.font.split(activeSkill.mechanism, 320);
        int mechTy = infoY + 25;
        for (FormattedCharSequence seq : wrappedMech) {
            int lineW = this.font.width(seq);
            graphics.text(this.font, seq, rightPanelCx - lineW / 2, mechTy, swordmasterLevel >= activeSkill.reqLv ? 0xFF67E8F9 : 0xFF475569);
            mechTy += 10;
        }

        // The 68 px spacing centres the five current skills on the right panel: firstNodeCx is the
        // centre minus 136, so nodes sit at -136, -68, 0, +68 and +136, and the connecting bar
        // spans 4 * 68 = 272 px.
        int treeCy = infoY + 110;
        int hSpacing = 68; 
        int nSize = 48;
        int firstNodeCx = rightPanelCx - hSpacing * 2;

        graphics.fill(firstNodeCx, treeCy - 2, firstNodeCx + hSpacing * 4, treeCy + 2, 0xFF0E7490);

        for (int i = 0; i < skills.size(); i++) {
            Skill skill = skills.get(i); boolean unlocked = swordmasterLevel >= skill.reqLv; boolean isHovered = (i == hoveredSkill);
            int nodeCx = firstNodeCx + i * hSpacing; int nx = nodeCx - nSize / 2; int ny = treeCy - nSize / 2;

            // Hovering a 48 px node selects it; with 68 px spacing the 20 px gaps let at most one
            // node match, and leaving all nodes keeps the last selection.
            if (mouseX >= nx && mouseX <= nx + nSize && mouseY >= ny && mouseY <= ny + nSize) { hoveredSkill = i; isHovered = true; }

            // Locked nodes always get the dark fill and grey border; unlocked ones brighten when
            // selected.
            int bgColor = unlocked ? (isHovered ? 0xFF083344 : 0xFF0F172A) : 0xFF0F172A;
            int borderColor = unlocked ? (isHovered ? 0xFF22D3EE : 0xFF0891B2) : 0xFF334155;

            graphics.fill(nx, ny, nx + nSize, ny + nSize, bgColor);
            drawBorder(graphics, nx, ny, nSize, nSize, borderColor);
            
            if (unlocked) {
                graphics.fill(nx + 3, ny + 3, nx + 7, ny + 7, borderColor); graphics.fill(nx + nSize - 7, ny + nSize - 7, nx + nSize - 3, ny + nSize - 3, borderColor);
            }

            if (skill.itemIcon != null && !skill.itemIcon.isEmpty()) {
                graphics.pose().pushMatrix(); graphics.pose().translateLocal(nodeCx, nodeCx); 
                graphics.pose().popMatrix();
                // The 16 px item icon is centred on the node by offsetting 8 px from its centre.
                graphics.fakeItem(skill.itemIcon, nodeCx - 8, ny + nSize / 2 - 8);
            }
        }

        // Called last, so whatever the base screen draws, including the close and job buttons,
        // lands over the custom art.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
