/*
 * Draws the Summoner job screen and handles its input: a skill detail panel on the left, and a row
 * of five skill nodes plus the hovered skill's mechanism text on the right. init reads the
 * player's level and experience through SummonerDataAccessor, then places invisible buttons over
 * the job tabs and the skill toggle, which extractRenderState paints by hand. extractRenderState
 * recomputes the same layout numbers every frame, so the hit boxes set in init and the drawn
 * shapes only line up while both use matching constants. Hovering a node sets hoveredSkill, and
 * both the left panel and the toggle button act on that index. tick closes the screen on a fresh
 * press of M.
 */
package com.example.client;

import com.example.SummonerDataAccessor;
import com.example.network.ToggleSummonerSkillPayload;

import java.lang.reflect.Method;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class SummonerSkillScreen extends Screen {

    /**
     * Returning false keeps the game running behind the screen instead of pausing it.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
    /**
     * Starts true so that an M press still held from opening the screen does not close it on the
     * first tick; only a transition from up to down counts.
     */
    private boolean isMKeyWasDown = true;

    /**
     * Polls the M key every tick and closes the screen on a new press, using the window handle
     * found by reflection.
     */
    @Override
    public void tick() {
        super.tick();
        // Without a client or window there is nothing to poll, so the tick ends after the base
        // tick.
        if (this.minecraft == null || this.minecraft.getWindow() == null) return;

        // 用反射找出 GLFW 視窗 handle
        long window = 0;
        // Any exception from the reflective lookup is swallowed and leaves window at 0, which
        // skips the key check below for this tick.
        try {
            for (Method m : this.minecraft.getWindow().getClass().getMethods()) {
                // 第一個回傳 long 且沒有參數的方法，視為視窗 handle
                if (m.getReturnType() == long.class && m.getParameterCount() == 0) {
                    window = (Long) m.invoke(this.minecraft.getWindow());
                    break;
                }
            }
        } catch (Exception ignored) {}

        if (window != 0) {
            boolean isDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_M) == GLFW.GLFW_PRESS;
            // Edge detection: with M held across ticks isDown stays true and isMKeyWasDown becomes
            // true, so onClose runs once per press, not every tick.
            if (isDown && !isMKeyWasDown) {
                this.onClose();
            }
            isMKeyWasDown = isDown;
        }
    }

    /**
     * Filled in by init from the player accessor, or reset to level 1 and 0 exp when the player
     * does not implement it.
     */
    private int summonerLevel = 1;
    private int summonerExp = 0;
    private int summonerMaxExp = 10000;

    /**
     * Index into skills, 0 to 4; it is updated only while the mouse is over a node during
     * rendering, so the last node hovered stays selected after the mouse leaves.
     */
    private int hoveredSkill = 0;
    /**
     * Kept as a field so extractRenderState can move it and change its visibility each frame.
     */
    private Button toggleButton;

    /**
     * Display data for one skill: the unlock level and icon, plus three translated texts that
     * share one key prefix.
     */
    private static class Skill {
        Component name;
        int reqLv;
        ItemStack itemIcon;
        Component desc;
        Component mechanism;

        /**
         * For baseKey "skill.examplemod.summoner.1" the texts come from the keys ending in
         * ".name", ".desc" and ".mech".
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
     * List order is the node order left to right and the index passed to the accessor and the
     * toggle payload; unlock levels rise by 10 from 10 to 50.
     */
    private final List<Skill> skills = List.of(
            new Skill("skill.examplemod.summoner.1", 10, new ItemStack(Items.BONE)),
            new Skill("skill.examplemod.summoner.2", 20, new ItemStack(Items.ZOMBIE_HEAD)),
            new Skill("skill.examplemod.summoner.3", 30, new ItemStack(Items.GHAST_TEAR)),
            new Skill("skill.examplemod.summoner.4", 40, new ItemStack(Items.WITHER_SKELETON_SKULL)),
            new Skill("skill.examplemod.summoner.5", 50, new ItemStack(Items.DRAGON_HEAD))
    );

    public SummonerSkillScreen() {
        super(Component.literal("Minecraft - 召喚師專屬矩陣系統"));
    }

    @Override
    protected void init() {
        // init runs again when the window is resized, so this assignment and the data reads below
        // repeat.
        ExampleModClient.lastOpenedScreenType = 4;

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
        int rightCx = rightX + rightW / 2;

        // Level and experience are read only here, so the values shown stay as they were when the
        // screen was opened or resized.
        if (this.minecraft != null && this.minecraft.player instanceof SummonerDataAccessor accessor) {
            summonerLevel = accessor.getSummonerLevel();
            summonerExp = accessor.getSummonerExp();
            summonerMaxExp = 10000;
        } else {
            summonerLevel = 1;
            summonerExp = 0;
            summonerMaxExp = 10000;
        }

        // Flips the hovered skill's flag locally through the accessor and sends the skill index to
        // the server in a ToggleSummonerSkillPayload; the label and bounds here are placeholders,
        // because extractRenderState repositions the button and draws its state text itself.
        this.toggleButton = Button.builder(Component.literal("狀態：[ 已開啟 ]"), btn -> {
            if (this.minecraft != null) {
                if (this.minecraft.player instanceof SummonerDataAccessor accessor) {
                    boolean currentState = accessor.isSummonerSkillEnabled(hoveredSkill);
                    accessor.setSummonerSkillEnabled(hoveredSkill, !currentState);
                    // 通知伺服器切換該技能的開關
                    ClientPlayNetworking.send(new ToggleSummonerSkillPayload(hoveredSkill));
                }
            }
        }).bounds(0, 0, 100, 18).build();
        // Zero alpha together with addWidget (not addRenderableWidget) makes the button take
        // clicks without being drawn; its look comes from extractRenderState.
        this.toggleButton.setAlpha(0.0f);
        this.addWidget(this.toggleButton);

        int tabW = 80;
        int tabH = 24;
        int tabY = panelY - tabH;

        // Each tab is a transparent hit box over a tab that extractRenderState paints; tabs sit 85
        // px apart (80 wide plus a 5 px gap) in a row just above the panel.
        Button minerTab = Button.builder(Component.literal("Miner"), btn -> {
            if (this.minecraft != null) this.minecraft.setScreen(new MinerSkillScreen());
        }).bounds(panelX, tabY, tabW, tabH).build();
        minerTab.setAlpha(0.0f);
        this.addWidget(minerTab);

        Button farmerTab = Button.builder(Component.literal("Farmer"), btn -> {
            if (this.minecraft != null) this.minecraft.setScreen(new FarmerSkillScreen());
        }).bounds(panelX + tabW + 5, tabY, tabW, tabH).build();
        farmerTab.setAlpha(0.0f);
        this.addWidget(farmerTab);

        Button fisherTab = Button.builder(Component.literal("Fisher"), btn -> {
            if (this.minecraft != null) this.minecraft.setScreen(new FishermanSkillScreen());
        }).bounds(panelX + (tabW + 5) * 2, tabY, tabW, tabH).build();
        fisherTab.setAlpha(0.0f);
        this.addWidget(fisherTab);

        Button lumberjackTab = Button.builder(Component.literal("Lumberjack"), btn -> {
            if (this.minecraft != null) this.minecraft.setScreen(new LumberjackSkillScreen());
        }).bounds(panelX + (tabW + 5) * 3, tabY, tabW, tabH).build();
        lumberjackTab.setAlpha(0.0f);
        this.addWidget(lumberjackTab);

        // The swordmaster tab below the panel, beside this screen's own.
        Button swordmasterTab = Button.builder(Component.literal("Swordmaster"), btn -> {
            if (this.minecraft != null) this.minecraft.setScreen(new SwordmasterSkillScreen());
        }).bounds(panelX + tabW + 5, panelY + panelH, tabW, tabH).build();
        swordmasterTab.setAlpha(0.0f);
        this.addWidget(swordmasterTab);

        // Close and job buttons are added as renderable, so super.extractRenderState draws them
        // after the custom panel, on top of it.
        Button closeBtn = Button.builder(Component.literal("X"), btn -> this.onClose())
                .bounds(panelX + panelW - 24, panelY + 4, 20, 20).build();
        this.addRenderableWidget(closeBtn);

        // 依目前是否為召喚師，在 X 按鈕旁顯示轉職或退出按鈕
        String jobBtnText = "轉職召喚師";
        if (this.minecraft != null && this.minecraft.player instanceof SummonerDataAccessor) {
            if (((SummonerDataAccessor) this.minecraft.player).isActiveSummoner()) jobBtnText = "退出召喚師";
        }

        // The label is picked once at init, but the click checks isActiveSummoner again, runs the
        // join or quit command through the connection, and closes the screen.
        Button jobToggleBtn = Button.builder(Component.literal(jobBtnText), btn -> {
            if (this.minecraft != null && this.minecraft.player != null) {
                if (this.minecraft.player instanceof SummonerDataAccessor accessor) {
                    if (accessor.isActiveSummoner()) {
                        this.minecraft.player.connection.sendCommand("rpg summoner quit");
                    } else {
                        this.minecraft.player.connection.sendCommand("rpg summoner join");
                    }
                    this.onClose();
                }
            }
        }).bounds(panelX + panelW - 105, panelY + 4, 75, 20).build();

        this.addRenderableWidget(jobToggleBtn);
    }

    /**
     * Outlines a w by h box with four 1 px fills: full-width top and bottom rows, and left and
     * right columns that skip the corner pixels already covered.
     */
    private void drawBorder(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y + 1, x + 1, y + h - 1, color);
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    /**
     * Paints in back-to-front order: tabs, panel, left detail column, right info block and node
     * row, then the vanilla widgets through super. Its layout numbers must match those in init.
     */
    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int panelW = 740;
        int panelH = 430;
        int panelX = centerX - panelW / 2;
        int panelY = centerY - panelH / 2;

        int tabW = 80;
        int tabH = 24;
        int tabY = panelY - tabH;

        // Inactive tabs use the dark fill, a grey border and grey text; their x positions match
        // the hit boxes built in init.
        int t1X = panelX; graphics.fill(t1X, tabY, t1X + tabW, tabY + tabH, 0xFF0F172A); drawBorder(graphics, t1X, tabY, tabW, tabH, 0xFF334155); graphics.text(this.font, "⛏ " + Component.translatable("job.examplemod.miner").getString(), t1X + 15, tabY + 8, 0xFF94A3B8);
        int t2X = panelX + tabW + 5; graphics.fill(t2X, tabY, t2X + tabW, tabY + tabH, 0xFF0F172A); drawBorder(graphics, t2X, tabY, tabW, tabH, 0xFF334155); graphics.text(this.font, "☘ " + Component.translatable("job.examplemod.farmer").getString(), t2X + 15, tabY + 8, 0xFF94A3B8);
        int t3X = panelX + (tabW + 5) * 2; graphics.fill(t3X, tabY, t3X + tabW, tabY + tabH, 0xFF0F172A); drawBorder(graphics, t3X, tabY, tabW, tabH, 0xFF334155); graphics.text(this.font, "🎣 " + Component.translatable("job.examplemod.fisherman").getString(), t3X + 15, tabY + 8, 0xFF94A3B8);
        int t4X = panelX + (tabW + 5) * 3; graphics.fill(t4X, tabY, t4X + tabW, tabY + tabH, 0xFF0F172A); drawBorder(graphics, t4X, tabY, tabW, tabH, 0xFF334155); graphics.text(this.font, "🪓 " + Component.translatable("job.examplemod.lumberjack").getString(), t4X + 15, tabY + 8, 0xFF94A3B8);
        // This screen's own tab sits below the panel at panelX and is highlighted in magenta; no
        // button is placed over it.
        int t5X = panelX; int t5Y = panelY + panelH;
        graphics.fill(t5X, t5Y, t5X + tabW, t5Y + tabH, 0xFF1E293B);
        drawBorder(graphics, t5X, t5Y, tabW, tabH, 0xFFD946EF);
        // Paints the tab's top border row with the tab fill, so no border line shows where the tab
        // meets the panel.
        graphics.fill(t5X+1, t5Y-1, t5X+tabW-1, t5Y+1, 0xFF1E293B);
        graphics.text(this.font, "🦇 召喚師", t5X + 10, t5Y + 8, 0xFFD946EF);
        int t6X = panelX + tabW + 5; graphics.fill(t6X, t5Y, t6X + tabW, t5Y + tabH, 0xFF0F172A); drawBorder(graphics, t6X, t5Y, tabW, tabH, 0xFF334155); graphics.text(this.font, "⚔ 劍尊", t6X + 15, t5Y + 8, 0xFF94A3B8);

        // The panel is drawn after the tabs, and its gradient covers the row just above the lower
        // tabs.
        graphics.fillGradient(panelX, panelY, panelX + panelW, panelY + panelH, 0xFA1E1B4B, 0xFA0F172A);
        drawBorder(graphics, panelX, panelY, panelW, panelH, 0xFF334155); graphics.fill(panelX, panelY + 25, panelX + panelW, panelY + 26, 0xFF1E293B); graphics.text(this.font, "SUMMONER OS // SOUL MATRIX", panelX + 10, panelY + 10, 0xFF64748B); graphics.fill(panelX + panelW - 20, panelY + 11, panelX + panelW - 14, panelY + 17, 0xFFD946EF);

        int leftW = 340;
        int leftX = panelX + 15; int leftY = panelY + 40; int leftCx = leftX + leftW / 2; int leftH = panelH - 55;
        int rightX = leftX + leftW + 15; int rightW = panelW - leftW - 45; int rightY = panelY + 40;

        graphics.fillGradient(leftX, leftY, leftX + leftW, leftY + leftH, 0x55312E81, 0x550F172A);
        drawBorder(graphics, leftX, leftY, leftW, leftH, 0xFF4C1D95);

        // Scaled text pattern: translating by position divided by scale and then scaling puts the
        // local origin at the unscaled position. Here leftCx/4 times 4 gives leftCx again, and the
        // -width/2 offset centres the glyph.
        graphics.pose().pushMatrix(); graphics.pose().translateLocal(leftCx / 4.0f, (leftY + 25) / 4.0f); graphics.pose().scaleLocal(4.0f, 4.0f); graphics.text(this.font, "🦇", -this.font.width("🦇") / 2, 0, 0xFFC084FC); graphics.pose().popMatrix();
        graphics.pose().pushMatrix(); graphics.pose().translateLocal(leftCx / 1.5f, (leftY + 70) / 1.5f); graphics.pose().scaleLocal(1.5f, 1.5f); Component titleComponent = Component.translatable("ui.examplemod.skill.summoner"); graphics.text(this.font, titleComponent, -this.font.width(titleComponent) / 2, 0, 0xFFD946EF); graphics.pose().popMatrix();
        // %02d pads single digits, so level 5 shows as "LEVEL 05".
        graphics.pose().pushMatrix(); graphics.pose().translateLocal(leftCx / 1.2f, (leftY + 95) / 1.2f); graphics.pose().scaleLocal(1.2f, 1.2f); String lvText = "LEVEL " + String.format("%02d", summonerLevel); graphics.text(this.font, lvText, -this.font.width(lvText) / 2, 0, 0xFFE879F9); graphics.pose().popMatrix();

        // The bar shows experience modulo 10000; for example 23456 exp shows 3456.
        int currentLevelExp = summonerExp % 10000; int expW = 200; int expX = leftCx - expW / 2; int expY = leftY + 140;
        // 3456 / 10000 * 200 gives a fill of 69 px. The clamp keeps the fill between 0 and 200
        // even when the remainder is negative, and an empty fill draws no gradient.
        graphics.fill(expX, expY, expX + expW, expY + 6, 0xFF0F172A); drawBorder(graphics, expX, expY, expW, 6, 0xFF334155); int fillW = (int)((currentLevelExp / 10000.0f) * expW); fillW = Math.max(0, Math.min(expW, fillW)); if (fillW > 0) graphics.fillGradient(expX + 1, expY + 1, expX + fillW - 1, expY + 5, 0xFFC084FC, 0xFF9333EA);
        String expStr = currentLevelExp + " / 10000 EXP"; graphics.text(this.font, expStr, leftCx - this.font.width(expStr) / 2, expY - 10, 0xFF94A3B8);
        graphics.fill(leftX + 15, leftY + 152, leftX + leftW - 15, leftY + 153, 0xFF334155);

        // The left column always describes the hovered skill, whether or not it is unlocked.
        Skill activeSkill = skills.get(hoveredSkill);
        int descY = leftY + 160;
        graphics.pose().pushMatrix(); graphics.pose().translateLocal((leftX + 15) / 1.1f, descY / 1.1f); graphics.pose().scaleLocal(1.1f, 1.1f); graphics.text(this.font, activeSkill.name, 0, 0, 0xFF38BDF8); graphics.pose().popMatrix();
        Component unlockText = Component.translatable("ui.examplemod.unlock_level").copy().append(String.valueOf(activeSkill.reqLv)); graphics.text(this.font, unlockText, leftX + 15, descY + 15, 0xFF94A3B8); graphics.fill(leftX + 15, descY + 28, leftX + leftW - 15, descY + 29, 0xFF4C1D95);
        // Explicit newlines in the translated description split it into paragraphs; each one wraps
        // to 310 px (leftW - 30) with 12 px between lines.
        String[] lines = activeSkill.desc.getString().split("\n"); int ty = descY + 35;
        for (String line : lines) { List<FormattedCharSequence> wrapped = this.font.split(Component.literal(line), leftW - 30); for (FormattedCharSequence seq : wrapped) { graphics.text(this.font, seq, leftX + 15, ty, 0xFFD1D5DB); ty += 12; } }

        // The toggle appears only when the level meets the skill's requirement and the player
        // exposes the accessor; otherwise it is hidden, so it takes no clicks.
        boolean activeUnlocked = (summonerLevel >= activeSkill.reqLv);
        if (activeUnlocked && this.minecraft != null && this.minecraft.player instanceof SummonerDataAccessor accessor) {
            boolean enabled = accessor.isSummonerSkillEnabled(hoveredSkill);
            int btnX = leftX + leftW - 105; int btnY = descY + 6;
            // The invisible button is moved onto the painted box each frame so that clicks land
            // where the state label is drawn.
            this.toggleButton.visible = true; this.toggleButton.setX(btnX); this.toggleButton.setY(btnY); this.toggleButton.setWidth(90);
            // Hover highlight uses the same 90 by 18 box as the button, inclusive on both edges.
            if (mouseX >= btnX && mouseX <= btnX + 90 && mouseY >= btnY && mouseY <= btnY + 18) { graphics.fill(btnX, btnY, btnX + 90, btnY + 18, 0xFF374151); }
            drawBorder(graphics, btnX, btnY, 90, 18, enabled ? 0xFFD946EF : 0xFFEF4444);
            String stateText = enabled ? "狀態：[ 已開啟 ]" : "狀態：[ 已關閉 ]"; int stateColor = enabled ? 0xFFD946EF : 0xFFFCA5A5; graphics.text(this.font, stateText, btnX + 4, btnY + 5, stateColor);
        } else { this.toggleButton.visible = false; }

        int startX = rightX + 25; int infoY = rightY + 25;
        graphics.fill(startX - 10, infoY - 10, startX + 300, infoY + 40, 0x660F172A);
        // The name turns grey when locked, and a lock marker with the required level follows it,
        // offset by the name's width in scaled units.
        graphics.pose().pushMatrix(); graphics.pose().translateLocal(startX / 1.1f, infoY / 1.1f); graphics.pose().scaleLocal(1.1f, 1.1f); graphics.text(this.font, activeSkill.name, 0, 0, summonerLevel >= activeSkill.reqLv ? 0xFFD946EF : 0xFF64748B); if (summonerLevel < activeSkill.reqLv) { graphics.text(this.font, "🔒 Lv." + activeSkill.reqLv, this.font.width(activeSkill.name) + 10, 0, 0xFFEF4444); } graphics.pose().popMatrix();
        // Mechanism text wraps at 290 px with 10 px between lines and is dimmed while the skill is
        // locked.
        List<FormattedCharSequence> wrappedMech = this.font.split(activeSkill.mechanism, 290); int mechTy = infoY + 20;
        for (FormattedCharSequence seq : wrappedMech) { graphics.text(this.font, seq, startX, mechTy, summonerLevel >= activeSkill.reqLv ? 0xFFE879F9 : 0xFF475569); mechTy += 10; }

        // Nodes are 36 px squares whose centres are 55 px apart, starting at startX.
        int treeCy = infoY + 65; int hSpacing = 55; int nSize = 36;
        // The connector runs from the first node's centre to the last, startX to startX + 4 * 55 =
        // 220 px, as a 2 px line at mid height.
        graphics.fill(startX, treeCy + nSize/2 - 1, startX + (skills.size() - 1) * hSpacing, treeCy + nSize/2 + 1, 0xFF4C1D95);
        for (int i = 0; i < skills.size(); i++) {
            // Node i spans startX + 55i - 18 to +18 px. Hovering one sets hoveredSkill during
            // rendering, so the left panel, drawn earlier in this frame, shows the new skill from
            // the next frame on.
            Skill skill = skills.get(i); boolean unlocked = summonerLevel >= skill.reqLv; boolean isHovered = (i == hoveredSkill); int nx = startX + i * hSpacing - nSize/2; int ny = treeCy; if (mouseX >= nx && mouseX <= nx + nSize && mouseY >= ny && mouseY <= ny + nSize) { hoveredSkill = i; isHovered = true; }
            int bgColor = unlocked ? (isHovered ? 0xFF312E81 : 0xFF0F172A) : 0xFF0F172A; int borderColor = unlocked ? (isHovered ? 0xFFD946EF : 0xFF9333EA) : 0xFF334155;
            graphics.fill(nx, ny, nx + nSize, ny + nSize, bgColor); drawBorder(graphics, nx, ny, nSize, nSize, borderColor);
            if (unlocked) { graphics.fill(nx + 2, ny + 2, nx + 5, ny + 5, borderColor); graphics.fill(nx + nSize - 5, ny + nSize - 5, nx + nSize - 2, ny + nSize - 2, borderColor); }
            // The 16 px icon is centred by offsetting 8 px from the node's centre.
            if (skill.itemIcon != null && !skill.itemIcon.isEmpty()) { graphics.fakeItem(skill.itemIcon, nx + nSize/2 - 8, ny + nSize/2 - 8); }
        }
        // Called last so the close and job buttons are drawn over the custom panel.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
