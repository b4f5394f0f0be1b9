/*
 * Client screen for the miner job. It reads the player's miner level and experience when built,
 * and draws a two-column panel with job tabs, a level and experience readout, details of the
 * selected skill and a five-node skill tree. It also lets the player switch the selected skill on
 * or off. Every button except close is an invisible input-only widget whose look is painted by
 * hand in extractRenderState, so the layout numbers in init and extractRenderState must stay
 * equal. The selected skill is set by hovering tree nodes while rendering and is read by the
 * toggle's click handler, and pressing M again, polled in tick, closes the screen.
 */
package com.example.client;

import com.example.MinerDataAccessor;
import com.example.network.ToggleSkillPayload;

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

/**
 * 採礦系統 UI (MinerSkillScreen)
 * 外觀設計：工業未來派 HUD 風格 (Industrial Sci-Fi Interface)。
 */
@Environment(EnvType.CLIENT)
public class MinerSkillScreen extends Screen {
    /**
     * Returning false keeps the game running underneath while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Starting at true means the M press that opened the screen must be released and pressed again
     * before tick closes it.
     */
    private boolean isMKeyWasDown = true; // 防抖：防止剛打開時的按鍵瞬間關閉

    /**
     * Polls the M key once per tick straight from GLFW and closes on a released-to-pressed change,
     * so holding M down triggers only one close.
     */
    @Override
    public void tick() {
        super.tick();
        if (minecraft != null && minecraft.getWindow() != null) {
            // Stays 0 if no matching method exists or the call throws, since the exception is
            // swallowed; the key check below is then skipped for this tick.
            long window = 0;
            try {
                // 透過反射取得視窗的 GLFW 句柄（第一個無參數且回傳 long 的方法）
                for (Method m : minecraft.getWindow().getClass().getMethods()) {
                    if (m.getReturnType() == long.class && m.getParameterCount() == 0) {
                        window = (long) m.invoke(minecraft.getWindow());
                        break;
                    }
                }
            } catch (Exception ignored) {}
            
            if (window != 0) {
                boolean isDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_M) == GLFW.GLFW_PRESS;
                if (isDown && !isMKeyWasDown) {
                    // 再次按下 M 键时关闭界面
                    onClose(); 
                }
                // Stored on every polled tick, pressed or not, so the next tick can tell a fresh
                // press from a held key.
                isMKeyWasDown = isDown;
            }
        }
    }

    /**
     * Overwritten in init from the player, or reset to level 1 and 0 experience when the player
     * has no miner data.
     */
    private int minerLevel = 1;
    private int minerExp = 0;
    private int minerMaxExp = 100;
    /**
     * Index into skills of the skill shown on the left. It changes only while the mouse is over a
     * tree node, so the last node hovered stays selected, and the toggle button acts on this
     * index.
     */
    private int hoveredSkill = 0; 
    /**
     * Invisible click target for switching the selected skill. extractRenderState moves it beside
     * the skill name every frame and hides it when the skill is locked.
     */
    private Button toggleButton;

    /**
     * Display data for one tree node. All three texts are translation keys built from one base
     * key, so "skill.examplemod.miner.3" gives keys ending in ".name", ".desc" and ".mech".
     */
    private static class Skill {
        Component name;
        /**
         * Miner level needed; a skill counts as unlocked when minerLevel is at least this value.
         */
        int reqLv;
        ItemStack itemIcon;
        Component desc;
        Component mechanism;

        Skill(String baseKey, int reqLv, ItemStack itemIcon) {
            this.name = Component.translatable(baseKey + ".name");
            this.reqLv = reqLv;
            this.itemIcon = itemIcon;
            this.desc = Component.translatable(baseKey + ".desc");
            this.mechanism = Component.translatable(baseKey + ".mech");
        }
    }

    /**
     * List position is the skill index passed to toggleSkill, isSkillEnabled and
     * ToggleSkillPayload, and also the top-to-bottom order in the tree; required levels rise from
     * 10 to 50 in steps of 10.
     */
    private final List<Skill> skills = List.of(
        new Skill("skill.examplemod.miner.1", 10, new ItemStack(Items.ENDER_EYE)),
        new Skill("skill.examplemod.miner.2", 20, new ItemStack(Items.ANVIL)),
        new Skill("skill.examplemod.miner.3", 30, new ItemStack(Items.DIAMOND_PICKAXE)),
        new Skill("skill.examplemod.miner.4", 40, new ItemStack(Items.CRAFTING_TABLE)),
        new Skill("skill.examplemod.miner.5", 50, new ItemStack(Items.EMERALD))
    );

    public MinerSkillScreen() {
        super(Component.translatable("screen.examplemod.miner.title"));
    }

    @Override
    protected void init() {
        // Sets the shared lastOpenedScreenType field to 0 for this screen before any widgets are
        // built.
        ExampleModClient.lastOpenedScreenType = 0;
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        
        // Same panel size and centring as in extractRenderState; on an 854-wide scaled window
        // centerX is 427 and panelX is 427 - 370 = 57.
        int panelW = 740; 
        int panelH = 430; 
        int panelX = centerX - panelW / 2;
        int panelY = centerY - panelH / 2;
        
        int leftW = 340; 
        int leftX = panelX + 15;
        int rightX = leftX + leftW + 15;
        int rightW = panelW - leftW - 45;
        int rightCx = rightX + (rightW / 2);

        // Level and experience are read only here, so changes made while the screen stays open
        // appear only after init runs again.
        if (minecraft != null && minecraft.player instanceof MinerDataAccessor accessor) {
            this.minerLevel = accessor.getMinerLevel();
            this.minerExp = accessor.getMinerExp();
            this.minerMaxExp = 10000;
        } else {
            this.minerLevel = 1;
            this.minerExp = 0;
            this.minerMaxExp = 10000; 
        }

        // A click updates the local player's copy first and then sends the same index to the
        // server, so the drawn state changes at once.
        this.toggleButton = Button.builder(Component.translatable("screen.examplemod.miner.status.enabled"), button -> {
            if (this.minecraft != null && this.minecraft.player instanceof MinerDataAccessor accessor) {
                accessor.toggleSkill(this.hoveredSkill);
                ClientPlayNetworking.send(new ToggleSkillPayload(this.hoveredSkill));
            }
        }).bounds(0, 0, 100, 18).build();
        // The 0,0 position and width 100 are placeholders that extractRenderState replaces every
        // frame; zero alpha plus addWidget instead of addRenderableWidget makes it a hit area
        // only.
        this.toggleButton.setAlpha(0.0f);
        this.addWidget(this.toggleButton);

        // Tabs sit in a row just above the panel, each 85 pixels right of the last (80 wide plus a
        // 5 pixel gap); the tabs drawn in extractRenderState use the same numbers.
        int tabW = 80;
        int tabH = 24;
        int tabY = panelY - tabH;
        // 分頁按鈕為透明控件，外觀在 extractRenderState 中繪製

        Button minerTab = Button.builder(Component.translatable("screen.examplemod.miner.tab"), button -> {}).bounds(panelX, tabY, tabW, tabH).build();
        // The miner tab does nothing on click because this screen is already the miner screen.
        minerTab.setAlpha(0.0f);
        this.addWidget(minerTab);

        Button farmerTab = Button.builder(Component.translatable("screen.examplemod.farmer.tab"), button -> {
            // Each other tab replaces this screen with a new screen for that job.
            if (this.minecraft != null) this.minecraft.setScreen(new FarmerSkillScreen());
        }).bounds(panelX + tabW + 5, tabY, tabW, tabH).build();
        farmerTab.setAlpha(0.0f);
        this.addWidget(farmerTab);

        Button fisherTab = Button.builder(Component.translatable("screen.examplemod.fisher.tab"), button -> {
            if (this.minecraft != null) this.minecraft.setScreen(new FishermanSkillScreen());
        }).bounds(panelX + (tabW + 5) * 2, tabY, tabW, tabH).build();
        fisherTab.setAlpha(0.0f);
        this.addWidget(fisherTab);

        Button lumberjackTab = Button.builder(Component.translatable("screen.examplemod.lumberjack.tab"), button -> {
            if (this.minecraft != null) this.minecraft.setScreen(new LumberjackSkillScreen());
        }).bounds(panelX + (tabW + 5) * 3, tabY, tabW, tabH).build();
        lumberjackTab.setAlpha(0.0f);
        this.addWidget(lumberjackTab);

        // The summoner and swordmaster tabs sit below the panel, where those two screens draw them.
        Button summonerTab = Button.builder(Component.translatable("screen.examplemod.summoner.tab"), button -> {
            if (this.minecraft != null) this.minecraft.setScreen(new SummonerSkillScreen());
        }).bounds(panelX, panelY + panelH, tabW, tabH).build();
        summonerTab.setAlpha(0.0f);
        this.addWidget(summonerTab);

        Button swordmasterTab = Button.builder(Component.translatable("screen.examplemod.swordmaster.tab"), button -> {
            if (this.minecraft != null) this.minecraft.setScreen(new SwordmasterSkillScreen());
        }).bounds(panelX + tabW + 5, panelY + panelH, tabW, tabH).build();
        swordmasterTab.setAlpha(0.0f);
        this.addWidget(swordmasterTab);

        // The close button is the only widget here added as renderable, so it is the only one
        // drawn by super.extractRenderState; it sits 24 pixels in from the panel's right edge.
        Button closeBtn = Button.builder(Component.translatable("screen.examplemod.button.close"), button -> this.onClose())
                .bounds(panelX + panelW - 24, panelY + 4, 20, 20).build();
        this.addRenderableWidget(closeBtn);
    }

    /**
     * Draws a one-pixel frame inside the given rectangle; the side strips leave out the top and
     * bottom rows so the corners are not filled twice.
     */
    private void drawBorder(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y + 1, x + 1, y + h - 1, color);
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    /**
     * Draws a two-pixel-wide vertical line centred on x; min and max let the two ends be passed in
     * either order.
     */
    private void drawLineV(GuiGraphicsExtractor g, int x, int y1, int y2, int color) {
        g.fill(x - 1, Math.min(y1, y2), x + 1, Math.max(y1, y2), color);
    }
    /**
     * Horizontal counterpart of drawLineV, two pixels tall and centred on y.
     */
    private void drawLineH(GuiGraphicsExtractor g, int x1, int x2, int y, int color) {
        g.fill(Math.min(x1, x2), y - 1, Math.max(x1, x2), y + 1, color);
    }

    /**
     * Paints everything by hand, back to front: tabs, panel, left column, toggle outline and skill
     * tree, then the close button via super.
     */
    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        
        // These layout numbers must match init, or the invisible tab and close hit areas stop
        // lining up with what is drawn.
        int panelW = 740; 
        int panelH = 430; 
        int panelX = centerX - panelW / 2;
        int panelY = centerY - panelH / 2;

        int tabW = 80;
        int tabH = 24;
        int tabY = panelY - tabH;
        
        int t1X = panelX;
        graphics.fill(t1X, tabY, t1X + tabW, tabY + tabH, 0xFF1E293B);
        drawBorder(graphics, t1X, tabY, tabW, tabH, 0xFF3B82F6);
        // Repaints the active tab's bottom border row in its fill colour so the miner tab looks
        // open toward the panel.
        graphics.fill(t1X + 1, tabY + tabH - 1, t1X + tabW - 1, tabY + tabH + 1, 0xFF1E293B);
        graphics.text(this.font, "⛏ " + Component.translatable("job.examplemod.miner").getString(), t1X + 15, tabY + 8, 0xFF3B82F6);

        int t2X = panelX + tabW + 5;
        graphics.fill(t2X, tabY, t2X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t2X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "☘ " + Component.translatable("job.examplemod.farmer").getString(), t2X + 15, tabY + 8, 0xFF94A3B8);

        int t3X = panelX + (tabW + 5) * 2;
        graphics.fill(t3X, tabY, t3X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t3X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "🎣 " + Component.translatable("job.examplemod.fisherman").getString(), t3X + 15, tabY + 8, 0xFF94A3B8);

        int t4X = panelX + (tabW + 5) * 3;
        graphics.fill(t4X, tabY, t4X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t4X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "🪓 " + Component.translatable("job.examplemod.lumberjack").getString(), t4X + 15, tabY + 8, 0xFF94A3B8);

        // The summoner and swordmaster tabs are drawn under the panel in the first and second tab
        // columns, matching the hit areas set in init.
        int t5Y = panelY + panelH;
        graphics.fill(t1X, t5Y, t1X + tabW, t5Y + tabH, 0xFF0F172A);
        drawBorder(graphics, t1X, t5Y, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "🦇 召喚師", t1X + 10, t5Y + 8, 0xFF94A3B8);
        graphics.fill(t2X, t5Y, t2X + tabW, t5Y + tabH, 0xFF0F172A);
        drawBorder(graphics, t2X, t5Y, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "⚔ 劍尊", t2X + 15, t5Y + 8, 0xFF94A3B8);

        graphics.fillGradient(panelX, panelY, panelX + panelW, panelY + panelH, 0xFA27272A, 0xFA09090B);
        drawBorder(graphics, panelX, panelY, panelW, panelH, 0xFF334155);
        graphics.fill(panelX, panelY + 25, panelX + panelW, panelY + 26, 0xFF1E293B);
        graphics.text(this.font, "MINER OS // NEURAL MATRIX", panelX + 10, panelY + 10, 0xFF64748B);
        graphics.fill(panelX + panelW - 20, panelY + 11, panelX + panelW - 14, panelY + 17, 0xFF10B981);

        int leftW = 340; 
        int leftX = panelX + 15;
        int leftY = panelY + 40;
        int leftCx = leftX + (leftW / 2);
        // leftH is 430 - 55 = 375, which also sets the tree's vertical centre further down.
        int leftH = panelH - 55;

        int rightX = leftX + leftW + 15;
        // rightW is 740 - 340 - 45 = 355, the width left after the left column and three 15 pixel
        // margins.
        int rightW = panelW - leftW - 45;
        int rightY = panelY + 40;
        int rightCx = rightX + (rightW / 2);

        graphics.fillGradient(leftX, leftY, leftX + leftW, leftY + leftH, 0x553F3F46, 0x5518181B);
        drawBorder(graphics, leftX, leftY, leftW, leftH, 0xFF52525B);

        // Each scaled block translates by the target point divided by the scale and then scales,
        // so the origin lands back on that point. With leftCx 242, the 4x icon is translated to
        // 60.5, which scales back to 242, and the -width/2 offset centres it.
        graphics.pose().pushMatrix();
        graphics.pose().translateLocal(leftCx / 4.0f, (leftY + 25) / 4.0f);
        graphics.pose().scaleLocal(4.0f, 4.0f);
        graphics.text(this.font, "⛏", -this.font.width("⛏") / 2, 0, 0xFFF59E0B);
        graphics.pose().popMatrix();

        graphics.pose().pushMatrix();
        graphics.pose().translateLocal(leftCx / 1.5f, (leftY + 70) / 1.5f);
        graphics.pose().scaleLocal(1.5f, 1.5f);
        Component titleComponent = Component.translatable("ui.examplemod.skill.miner");
        graphics.text(this.font, titleComponent, -this.font.width(titleComponent) / 2, 0, 0xFF38BDF8);
        graphics.pose().popMatrix();

        graphics.pose().pushMatrix();
        graphics.pose().translateLocal(leftCx / 1.2f, (leftY + 95) / 1.2f);
        graphics.pose().scaleLocal(1.2f, 1.2f);
        // %02d pads to two digits, so level 7 shows as LEVEL 07.
        String lvText = "LEVEL " + String.format("%02d", minerLevel);
        graphics.text(this.font, lvText, -this.font.width(lvText) / 2, 0, 0xFFFDE047);
        graphics.pose().popMatrix();

        // Only the remainder within a 10000 block is shown, so 23456 experience reads 3456 / 10000
        // and fills (int)(200 * 0.3456) = 69 pixels.
        int currentLevelExp = minerExp % 10000;
        int expW = 200;
        int expX = leftCx - (expW / 2);
        int expY = leftY + 115;
        
        graphics.fill(expX, expY, expX + expW, expY + 6, 0xFF0F172A);
        drawBorder(graphics, expX, expY, expW, 6, 0xFF334155);
        
        float expPercent = currentLevelExp / 10000.0f;
        int fillW = (int)(expW * expPercent);
        // The clamp keeps the fill between 0 and 200 pixels, for example when a negative
        // experience value gives a negative remainder.
        fillW = Math.max(0, Math.min(expW, fillW));
        
        if (fillW > 0) {
            // The fill is inset one pixel from the frame on each side.
            graphics.fillGradient(expX + 1, expY + 1, expX + fillW - 1, expY + 5, 0xFFFBBF24, 0xFFD97706);
        }

        graphics.pose().pushMatrix();
        graphics.pose().translateLocal(leftCx / 0.9f, (expY + 10) / 0.9f);
        graphics.pose().scaleLocal(0.9f, 0.9f);
        String expStr = currentLevelExp + " / 10000 EXP";
        graphics.text(this.font, expStr, -this.font.width(expStr) / 2, 0, 0xFF94A3B8);
        graphics.pose().popMatrix();

        graphics.fill(leftX + 15, leftY + 140, leftX + leftW - 15, leftY + 141, 0xFF334155);
        
        // Uses the selection left by the previous frame, since hoveredSkill is only updated while
        // the tree is drawn further down.
        Skill activeSkill = skills.get(hoveredSkill);
        int descY = leftY + 150;
        
        graphics.pose().pushMatrix();
        graphics.pose().translateLocal((leftX + 15) / 1.1f, descY / 1.1f);
        graphics.pose().scaleLocal(1.1f, 1.1f);
        graphics.text(this.font, activeSkill.name, 0, 0, 0xFF38BDF8);
        graphics.pose().popMatrix();

        // The required level is appended as a number after the translated unlock label.
        Component unlockText = Component.translatable("ui.examplemod.unlock_level").copy().append(String.valueOf(activeSkill.reqLv));
        graphics.text(this.font, unlockText, leftX + 15, descY + 15, 0xFF94A3B8);
        
        graphics.fill(leftX + 15, descY + 28, leftX + leftW - 15, descY + 29, 0xFF0C4A6E);
        
        // The description is split on explicit newlines first, then each piece is wrapped to leftW
        // - 30 = 310 pixels and drawn 12 pixels apart.
        String[] lines = activeSkill.desc.getString().split("\n");
        int ty = descY + 35;
        for (String line : lines) {
            List<FormattedCharSequence> wrapped = this.font.split(Component.literal(line), leftW - 30);
            for (FormattedCharSequence seq : wrapped) {
                graphics.text(this.font, seq, leftX + 15, ty, 0xFFD1D5DB);
                ty += 12;
            }
        }

        // The toggle appears only for an unlocked skill and only when the player carries miner
        // data; otherwise the button is hidden, which also stops it from taking clicks.
        boolean activeUnlocked = minerLevel >= activeSkill.reqLv;
        if (activeUnlocked && minecraft != null && minecraft.player instanceof MinerDataAccessor accessor) {
            boolean enabled = accessor.isSkillEnabled(hoveredSkill);
            
            // Placed at the right end of the skill name row; the 90 by 18 box drawn here matches
            // the bounds given to the invisible button.
            int btnX = leftX + leftW - 105;
            int btnY = descY + 6;
            
            this.toggleButton.visible = true;
            this.toggleButton.setX(btnX);
            this.toggleButton.setY(btnY);
            this.toggleButton.setWidth(90);
            
            // The hover highlight uses its own inclusive bounds check on the mouse position rather
            // than the button's own hover state.
            if (mouseX >= btnX && mouseX <= btnX + 90 && mouseY >= btnY && mouseY <= btnY + 18) {
                graphics.fill(btnX, btnY, btnX + 90, btnY + 18, 0xFF374151);
            }
            // Border and text colour show the enabled state: blue when on, red when off.
            drawBorder(graphics, btnX, btnY, 90, 18, enabled ? 0xFF38BDF8 : 0xFFEF4444);
            
            String stateText = enabled ? "狀態：[ 已開啟 ]" : "狀態：[ 已關閉 ]";
            int stateColor = enabled ? 0xFF38BDF8 : 0xFFFCA5A5;
            graphics.text(this.font, stateText, btnX + 4, btnY + 5, stateColor);
        } else {
            this.toggleButton.visible = false;
        }

        int treeCx = rightX + 40;
        // treeCy is rightY + 187. With five nodes, startY is treeCy - 2 * 55 = treeCy - 110, so
        // node centres fall at -110, -55, 0, 55 and 110 around it.
        int treeCy = rightY + (leftH / 2);
        int vSpacing = 55;
        int nSize = 36;
        int startY = treeCy - (int)((skills.size() - 1) / 2.0f * vSpacing);

        // Two-pixel connector through the node centres, from the first to the last, drawn before
        // the nodes so they cover it.
        graphics.fill(treeCx + nSize / 2 - 1, startY, treeCx + nSize / 2 + 1, startY + (skills.size()-1) * vSpacing, 0xFF0C4A6E);

        for (int i = 0; i < skills.size(); i++) {
            Skill skill = skills.get(i);
            boolean unlocked = minerLevel >= skill.reqLv;
            boolean isHovered = (i == hoveredSkill);

            int nx = treeCx;
            // ny is the node's top edge, half a node above its centre.
            int ny = startY + i * vSpacing - nSize / 2;

            // Hovering selects the node at once, but nodes already drawn this frame keep last
            // frame's highlight, and the left column catches up on the next frame.
            if (mouseX >= nx && mouseX <= nx + nSize && mouseY >= ny && mouseY <= ny + nSize) {
                hoveredSkill = i;
                isHovered = true;
            }

            // Locked nodes share one background and a grey border whether selected or not;
            // unlocked ones brighten when selected.
            int bgColor = unlocked ? (isHovered ? 0xFF082F49 : 0xFF0F172A) : 0xFF0F172A;
            int borderColor = unlocked ? (isHovered ? 0xFF38BDF8 : 0xFF0284C7) : 0xFF334155;

            graphics.fill(nx, ny, nx + nSize, ny + nSize, bgColor);
            drawBorder(graphics, nx, ny, nSize, nSize, borderColor);
            
            if (unlocked) {
                // Small corner marks at top-left and bottom-right are drawn only on unlocked
                // nodes.
                graphics.fill(nx + 2, ny + 2, nx + 5, ny + 5, borderColor);
                graphics.fill(nx + nSize - 5, ny + nSize - 5, nx + nSize - 2, ny + nSize - 2, borderColor);
            }

            if (skill.itemIcon != null && !skill.itemIcon.isEmpty()) {
                // An offset of nSize/2 - 8 = 10 centres the 16 pixel item in the 36 pixel node.
                graphics.fakeItem(skill.itemIcon, nx + nSize / 2 - 8, ny + nSize / 2 - 8);
            }

            int textX = nx + nSize + 15;
            int textY = ny + 5;

            graphics.text(this.font, skill.name, textX, textY, unlocked ? 0xFFFFFFFF : 0xFF94A3B8);

            // Mechanism text wraps to the space right of the label. textX is rightX + 91, so the
            // width is rightW - 101 = 254 pixels, with 10 pixels per line.
            List<FormattedCharSequence> wrappedMech = this.font.split(skill.mechanism, rightX + rightW - textX - 10);
            int mechTy = textY + 12;
            for (FormattedCharSequence seq : wrappedMech) {
                graphics.text(this.font, seq, textX, mechTy, unlocked ? 0xFF7DD3FC : 0xFF475569);
                mechTy += 10;
            }

            if (!unlocked) {
                // The lock label follows the skill name with a 10 pixel gap.
                int lockX = textX + this.font.width(skill.name) + 10;
                graphics.text(this.font, "🔒 Lv." + skill.reqLv, lockX, textY, 0xFFEF4444);
            }
        }
        
        // Called last so the close button is drawn above the hand-painted panel.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
