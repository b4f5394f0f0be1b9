/*
 * Client-only screen for the lumberjack profession: a left column shows level, an experience bar,
 * the selected skill's text and an on/off toggle, and a right column draws five skill nodes.
 * Hovering a node sets hoveredSkill, which the left column, the toggle button and click handling
 * all read. Buttons registered in init are invisible hit areas, and extractRenderState paints
 * their look at the same coordinates, so the layout numbers repeated in init, extractRenderState,
 * renderPlayerInventory and mouseClicked must stay equal. When the third skill is selected,
 * unlocked and enabled, an inventory grid appears; right-clicking a log slot opens
 * CarbonizationMenuContext's menu, which is drawn last and gets clicks first.
 */
package com.example.client;

import com.example.LumberjackDataAccessor;
import com.example.network.ToggleLumberjackSkillPayload;

import java.lang.reflect.Method;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class LumberjackSkillScreen extends Screen {

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Starts as true, so an M key that is already down on the first tick is ignored until it is
     * released and pressed again.
     */
    private boolean isMKeyWasDown = true;

    /**
     * Polls the M key directly through GLFW on every tick instead of waiting for key events.
     */
    @Override
    public void tick() {
        super.tick();
        
        // 按下 M 鍵時關閉畫面
        if (minecraft != null && minecraft.getWindow() != null) {
            // Zero means no handle was found; the key check is then skipped entirely for this
            // tick.
            long window = 0;
            try {
                // 以反射尋找視窗物件中第一個回傳值為 long 且沒有參數的方法，作為 GLFW 視窗 handle
                for (Method m : minecraft.getWindow().getClass().getMethods()) {
                    if (m.getReturnType() == long.class && m.getParameterCount() == 0) {
                        window = (Long) m.invoke(minecraft.getWindow());
                        break;
                    }
                }
            } catch (Exception e) {
                // 捕捉反射中的任何錯誤，防止遊戲崩潰閃退
            }
            
            // Edge detection: M held over ticks reads true, true, true, but only the first tick
            // after a false reading calls onClose.
            if (window != 0) {
                boolean isDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_M) == GLFW.GLFW_PRESS;
                // 只有從「沒按」變成「按下」時才觸發關閉
                if (isDown && !isMKeyWasDown) {
                    this.onClose();
                }
                // Stored on every tick that finds a handle, so holding M closes the screen once
                // rather than on every tick.
                isMKeyWasDown = isDown;
            }
        }
    }

    /**
     * Cached copies filled in init; the defaults of level 1 and 0 exp apply when the player does
     * not implement LumberjackDataAccessor.
     */
    private int lumberjackLevel = 1;
    private int lumberjackExp = 0;

    /**
     * Divisor for the experience bar; exp above it wraps by modulo, so 12500 exp shows as 2500, a
     * quarter-filled bar.
     */
    private int lumberjackMaxExp = 10000;

    /**
     * Index into skills, 0 to 4. Only the hover check in the tree loop changes it, and nothing
     * resets it, so the last hovered node stays selected after the mouse leaves.
     */
    private int hoveredSkill = 0;
    /**
     * Kept as a field because extractRenderState moves it, resizes it and shows or hides it on
     * every frame.
     */
    private Button toggleButton;

    /**
     * Display data for one tree node; reqLv is compared with lumberjackLevel to decide whether the
     * node counts as unlocked.
     */
    private static class Skill {
        Component name;
        int reqLv;
        ItemStack itemIcon;
        Component desc;
        Component mechanism;

        /**
         * All three texts come from one base key, so "skill.examplemod.lumberjack.1" looks up
         * ".1.name", ".1.desc" and ".1.mech".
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
     * List order matters: each index is the node's top-to-bottom position, the index given to the
     * accessor and the toggle payload, and index 2 is the skill that opens the inventory grid.
     */
    private final List<Skill> skills = List.of(
        new Skill("skill.examplemod.lumberjack.1", 10, new ItemStack(Items.OAK_PLANKS)),
        new Skill("skill.examplemod.lumberjack.2", 20, new ItemStack(Items.GLASS_BOTTLE)),
        new Skill("skill.examplemod.lumberjack.3", 30, new ItemStack(Items.CHARCOAL)),
        new Skill("skill.examplemod.lumberjack.4", 40, new ItemStack(Items.GOLDEN_APPLE)),
        new Skill("skill.examplemod.lumberjack.5", 50, new ItemStack(Items.GOLDEN_AXE))
    );

    public LumberjackSkillScreen() {
        super(Component.translatable("screen.examplemod.lumberjack.title"));
    }

    /**
     * Builds the layout from the current width and height; the panel is a fixed 740 by 430 centred
     * on screen.
     */
    @Override
    protected void init() {
        ExampleModClient.lastOpenedScreenType = 3; // 記憶伐木工天賦
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        
        // Same constants as in extractRenderState, renderPlayerInventory and mouseClicked; with a
        // 960-wide scaled screen, panelX = 480 - 370 = 110.
        int panelW = 740;
        int panelH = 430;
        int panelX = centerX - panelW / 2;
        int panelY = centerY - panelH / 2;

        int leftW = 340;
        int leftX = panelX + 15;
        int rightX = leftX + leftW + 15;
        // 740 - 340 - 45 = 355 px: the 15 px left margin, the 15 px gap between columns and a 15
        // px right margin are taken off.
        int rightW = panelW - leftW - 45;
        int rightCx = rightX + rightW / 2;

        // 從同步的資料接口提取最新數據
        if (this.minecraft != null && this.minecraft.player instanceof LumberjackDataAccessor accessor) {
            this.lumberjackLevel = accessor.getLumberjackLevel();
            this.lumberjackExp = accessor.getLumberjackExp();
        } else {
            this.lumberjackLevel = 1;
            this.lumberjackExp = 0;
        }

        // 初始化切換按鈕
        this.toggleButton = Button.builder(Component.translatable("screen.examplemod.lumberjack.status.enabled"), button -> {
            if (this.minecraft != null) {
                if (this.minecraft.player instanceof LumberjackDataAccessor accessor) {
                    // Acts on hoveredSkill at click time, which is the node hovered most recently.
                    accessor.toggleLumberjackSkill(hoveredSkill); // 先更新本地狀態，再通知伺服器

                    ClientPlayNetworking.send(
                        new ToggleLumberjackSkillPayload(hoveredSkill));
                }
            }
        }).bounds(0, 0, 100, 18).build();
        toggleButton.setAlpha(0); // 隱藏預設白色底按鈕
        // addWidget gives input handling without rendering, so only the hand-drawn look from
        // extractRenderState is visible.
        this.addWidget(this.toggleButton);

        int tabW = 80;
        int tabH = 24;
        // Tabs sit directly on top of the panel: with tabH 24, their bottom edge is panelY.
        int tabY = panelY - tabH;
        
        // Each tab replaces this screen with a new instance of the other profession's screen.
        Button minerTab = Button.builder(
                Component.translatable("screen.examplemod.miner.tab"),
                button -> {
                    if (this.minecraft != null) {
                        this.minecraft.setScreen(new MinerSkillScreen());
                    }
                })
                .bounds(panelX, tabY, tabW, tabH)
                .build();
        minerTab.setAlpha(0); // 隱藏預設透明度，因為我們用自繪的 Tab 樣式
        this.addWidget(minerTab);

        Button farmerTab = Button.builder(
                Component.translatable("screen.examplemod.farmer.tab"),
                button -> {
                    if (this.minecraft != null) {
                        this.minecraft.setScreen(new FarmerSkillScreen());
                    }
                })
                .bounds(panelX + tabW + 5, tabY, tabW, tabH)
                .build();
        farmerTab.setAlpha(0); // 隱藏預設透明度
        this.addWidget(farmerTab);

        Button fisherTab = Button.builder(
                Component.translatable("screen.examplemod.fisher.tab"),
                button -> {
                    if (this.minecraft != null) {
                        this.minecraft.setScreen(new FishermanSkillScreen());
                    }
                })
                .bounds(panelX + (tabW + 5) * 2, tabY, tabW, tabH)
                .build();
        fisherTab.setAlpha(0); // 隱藏預設透明度
        this.addWidget(fisherTab);

        // Registered even though clicking does nothing, so it behaves like its neighbours.
        Button lumberjackTab = Button.builder(
                Component.translatable("screen.examplemod.lumberjack.tab"),
                button -> {
                    // 已經在此畫面，無需動作
                })
                .bounds(panelX + (tabW + 5) * 3, tabY, tabW, tabH)
                .build();
        lumberjackTab.setAlpha(0); // 隱藏預設透明度
        this.addWidget(lumberjackTab);

        // The summoner and swordmaster tabs sit below the panel, where those two screens draw them.
        Button summonerTab = Button.builder(
                Component.translatable("screen.examplemod.summoner.tab"),
                button -> {
                    // The bottom row reuses the x positions of the first two top tabs, at y =
                    // panelY + panelH.
                    if (this.minecraft != null) {
                        this.minecraft.setScreen(new SummonerSkillScreen());
                    }
                })
                .bounds(panelX, panelY + panelH, tabW, tabH)
                .build();
        summonerTab.setAlpha(0);
        this.addWidget(summonerTab);

        Button swordmasterTab = Button.builder(
                Component.translatable("screen.examplemod.swordmaster.tab"),
                button -> {
                    if (this.minecraft != null) {
                        this.minecraft.setScreen(new SwordmasterSkillScreen());
                    }
                })
                .bounds(panelX + tabW + 5, panelY + panelH, tabW, tabH)
                .build();
        swordmasterTab.setAlpha(0);
        this.addWidget(swordmasterTab);

        // 關閉按鈕
        Button closeBtn = Button.builder(Component.translatable("screen.examplemod.button.close"), button -> this.onClose())
                .bounds(panelX + panelW - 24, panelY + 4, 20, 20)
                .build();
        // The only widget added with addRenderableWidget, so it is the one drawn by
        // super.extractRenderState.
        this.addRenderableWidget(closeBtn);
    }

    /**
     * Draws a 1 px outline inside the given rectangle; the side strips span y + 1 to y + h - 1, so
     * corners are not painted twice.
     */
    private void drawBorder(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color); // Top
        g.fill(x, y + h - 1, x + w, y + h, color); // Bottom
        g.fill(x, y + 1, x + 1, y + h - 1, color); // Left
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, color); // Right
    }

    /**
     * Draw order sets stacking: tabs, panel, left column, tree, optional inventory, the close
     * button through super, the item tooltip, then the carbonization menu on top. The left column
     * reads hoveredSkill before the tree loop updates it, so a new hover appears there on the next
     * frame.
     */
    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {

        int centerX = this.width / 2;
        int centerY = this.height / 2;
        
        int panelW = 740;
        int panelH = 430;
        int panelX = centerX - panelW / 2;
        int panelY = centerY - panelH / 2;

        // --- 渲染職業分頁按鈕 ---
        int tabW = 80;
        int tabH = 24;
        int tabY = panelY - tabH;
        
        // 礦工分頁
        int t1X = panelX;
        // Unselected tabs share one fill, border and label colour; only the lumberjack tab is
        // drawn differently.
        graphics.fill(t1X, tabY, t1X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t1X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(font, "⛏ " + Component.translatable("job.examplemod.miner").getString(), t1X + 15, tabY + 8, 0xFF94A3B8);

        // 農夫分頁
        int t2X = panelX + tabW + 5;
        graphics.fill(t2X, tabY, t2X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t2X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(font, "☘ " + Component.translatable("job.examplemod.farmer").getString(), t2X + 15, tabY + 8, 0xFF94A3B8);

        // 漁夫分頁
        int t3X = panelX + (tabW + 5) * 2;
        graphics.fill(t3X, tabY, t3X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t3X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(font, "🎣 " + Component.translatable("job.examplemod.fisherman").getString(), t3X + 15, tabY + 8, 0xFF94A3B8);

        // 伐木工分頁 (選中)
        int t4X = panelX + (tabW + 5) * 3;
        // The selected tab uses a lighter fill and a coloured border to mark this screen.
        graphics.fill(t4X, tabY, t4X + tabW, tabY + tabH, 0xFF1E293B);
        drawBorder(graphics, t4X, tabY, tabW, tabH, 0xFF10B981);
        // Overwrites the tab's bottom border row with the tab fill colour.
        graphics.fill(t4X + 1, tabY + tabH - 1, t4X + tabW - 1, tabY + tabH + 1, 0xFF1E293B);
        graphics.text(font, "🪓 " + Component.translatable("job.examplemod.lumberjack").getString(), t4X + 15, tabY + 8, 0xFF10B981);

        // Matches the bounds of the summoner and swordmaster buttons registered in init.
        int t5Y = panelY + panelH;
        graphics.fill(t1X, t5Y, t1X + tabW, t5Y + tabH, 0xFF0F172A);
        drawBorder(graphics, t1X, t5Y, tabW, tabH, 0xFF334155);
        graphics.text(font, "🦇 召喚師", t1X + 10, t5Y + 8, 0xFF94A3B8);
        graphics.fill(t2X, t5Y, t2X + tabW, t5Y + tabH, 0xFF0F172A);
        drawBorder(graphics, t2X, t5Y, tabW, tabH, 0xFF334155);
        graphics.text(font, "⚔ 劍尊", t2X + 15, t5Y + 8, 0xFF94A3B8);

        // 背景面板
        graphics.fillGradient(panelX, panelY, panelX + panelW, panelY + panelH, 0xFA451A03, 0xFA271404);
        drawBorder(graphics, panelX, panelY, panelW, panelH, 0xFF334155);
        
        // 頂部標題欄
        graphics.fill(panelX, panelY + 25, panelX + panelW, panelY + 26, 0xFF1E293B);
        graphics.text(font, "LUMBERJACK OS // NEURAL MATRIX", panelX + 10, panelY + 10, 0xFF64748B);
        graphics.fill(panelX + panelW - 20, panelY + 11, panelX + panelW - 14, panelY + 17, 0xFF10B981);

        // --- 左側：核心狀態系統 ---
        int leftW = 340;
        int leftX = panelX + 15;
        int leftY = panelY + 40;
        int leftCx = leftX + leftW / 2;

        // 430 - 55 = 375 px, a value mouseClicked also writes out as a literal.
        int leftH = panelH - 55;
        // 半透明的棕色漸層填充，讓背景透視，並加上深棕色邊框
        graphics.fillGradient(leftX, leftY, leftX + leftW, leftY + leftH, 0x5578350F, 0x55451A03);
        drawBorder(graphics, leftX, leftY, leftW, leftH, 0xFF92400E); // 深棕色細框

        // 核心標識圖示
        
        graphics.pose().pushMatrix();
        // scaleLocal is applied after translateLocal, so the translation is also multiplied by 4;
        // dividing by 4 first puts the anchor at (leftCx, leftY + 25), and the negative half width
        // centres the glyph.
        graphics.pose().translateLocal((leftCx/4.0f), ((leftY + 25)/4.0f));
        graphics.pose().scaleLocal(4.0f, 4.0f);
        graphics.text(font, "🪓", -font.width("🪓") / 2, 0, 0xFFF59E0B);
        graphics.pose().popMatrix();


        graphics.pose().pushMatrix();
        // Same anchor technique at scale 1.5: leftCx / 1.5 * 1.5 = leftCx.
        graphics.pose().translateLocal((leftCx/1.5f), ((leftY + 70)/1.5f));
        graphics.pose().scaleLocal(1.5f, 1.5f);
        Component titleComponent = Component.translatable("ui.examplemod.skill.lumberjack");
        graphics.text(font, titleComponent, -font.width(titleComponent) / 2, 0, 0xFF10B981);
        graphics.pose().popMatrix();

        graphics.pose().pushMatrix();
        graphics.pose().translateLocal((leftCx/1.2f), ((leftY + 95)/1.2f));
        graphics.pose().scaleLocal(1.2f, 1.2f);
        // Pads to two digits: level 5 gives "LEVEL 05", level 123 gives "LEVEL 123".
        String lvText = "LEVEL " + String.format("%02d", this.lumberjackLevel);
        graphics.text(font, lvText, -font.width(lvText) / 2, 0, 0xFFFDE047);
        graphics.pose().popMatrix();
        
        // 能量/經驗條
        int currentLevelExp = this.lumberjackExp % this.lumberjackMaxExp; // 確保從此角度看不會超出每一等的上限
        int expW = 200;
        int expX = leftCx - expW / 2;
        int expY = leftY + 115;
        
        // 經驗條背景與外框
        graphics.fill(expX, expY, expX + expW, expY + 6, 0xFF0F172A);
        drawBorder(graphics, expX, expY, expW, 6, 0xFF334155);
        
        // 3456 / 10000 * 200 = 69.12, cast to 69 px. The clamp turns a negative value, which
        // modulo can give for negative exp, into 0.
        int fillW = (int)(expW * ((float)currentLevelExp / this.lumberjackMaxExp));
        fillW = Math.max(0, Math.min(expW, fillW));
        // The gradient is inset by 1 px on each side so the border stays visible.
        if (fillW > 0) {
            graphics.fillGradient(expX + 1, expY + 1, expX + fillW - 1, expY + 5, 0xFF34D399, 0xFF059669);
        }
        
        graphics.pose().pushMatrix();
        graphics.pose().translateLocal((leftCx/0.9f), ((expY + 10)/0.9f));
        graphics.pose().scaleLocal(0.9f, 0.9f);
        // Label under the bar, drawn at 0.9 scale with the same divided-translation anchor.
        String expStr = currentLevelExp + " / 10000 EXP";
        graphics.text(font, expStr, -font.width(expStr) / 2, 0, 0xFF94A3B8);
        graphics.pose().popMatrix();

        // --- 中間：技能說明區塊 ---
        graphics.fill(leftX + 15, leftY + 140, leftX + leftW - 15, leftY + 141, 0xFF334155);
        
        // Requires hoveredSkill to be in 0..4, which holds because only the tree loop assigns it.
        Skill activeSkill = skills.get(hoveredSkill);
        
        int descY = leftY + 150;
        graphics.pose().pushMatrix();
        graphics.pose().translateLocal(((leftX + 15)/1.1f), (descY/1.1f));
        graphics.pose().scaleLocal(1.1f, 1.1f);
        graphics.text(font, activeSkill.name, 0, 0, 0xFF38BDF8);
        graphics.pose().popMatrix();
        
        // Translated prefix followed by the number, so reqLv 30 shows the prefix plus "30".
        Component unlockText = Component.translatable("ui.examplemod.unlock_level").copy().append(String.valueOf(activeSkill.reqLv));
        graphics.text(font, unlockText, leftX + 15, descY + 15, 0xFF94A3B8);

        // 分隔線
        graphics.fill(leftX + 15, descY + 28, leftX + leftW - 15, descY + 29, 0xFF065F46);
        
        // 渲染技能說明 (支援換行)
        String[] lines = activeSkill.desc.getString().split("\n");
        int ty = descY + 35;
        for (String line : lines) {
            List<FormattedCharSequence> wrapped = font.split(Component.literal(line), leftW - 30);
            for (FormattedCharSequence seq : wrapped) {
                graphics.text(font, seq, leftX + 15, ty, 0xFFD1D5DB);
                ty += 12;
            }
        }

        // 控制按鈕區域 (開啟/關閉該天賦)
        boolean activeUnlocked = this.lumberjackLevel >= activeSkill.reqLv;
        if (activeUnlocked && this.minecraft != null && this.minecraft.player instanceof LumberjackDataAccessor accessor) {
            boolean enabled = accessor.isLumberjackSkillEnabled(hoveredSkill);
            
            // leftX + 340 - 105 puts the 90 px button 15 px from the column's right edge; its
            // height of 18 matches the builder bounds.
            int btnX = leftX + leftW - 105; // 往右對齊
            int btnY = descY + 6;
            
            this.toggleButton.visible = true;
            this.toggleButton.setX(btnX);
            this.toggleButton.setY(btnY);
            this.toggleButton.setWidth(90);

            // 判斷懸浮效果
            if (mouseX >= btnX && mouseX <= btnX + 90 && mouseY >= btnY && mouseY <= btnY + 18) {
                graphics.fill(btnX, btnY, btnX + 90, btnY + 18, 0xFF374151);
            }

            drawBorder(graphics, btnX, btnY, 90, 18, enabled ? 0xFF10B981 : 0xFFEF4444);
            // Border, text and colour all follow the accessor's current enabled flag, read fresh
            // on every frame.
            String stateText = enabled ? "狀態：[ 已開啟 ]" : "狀態：[ 已關閉 ]";
            int stateColor = enabled ? 0xFF10B981 : 0xFFFCA5A5;
            graphics.text(font, stateText, btnX + 4, btnY + 5, stateColor);
        } else {
            this.toggleButton.visible = false;
        }

        // --- 右側：天賦樹 ---
        int rightX = leftX + leftW + 15;
        int rightW = panelW - leftW - 45;
        int rightY = leftY;
        int rightCx = rightX + rightW / 2;
        int treeCx = rightX + 40;
        // Centres the tree vertically within the same 375 px height as the left column.
        int treeCy = rightY + leftH / 2;
        int vSpacing = 55;
        int nSize = 36;

        // Centres the column on treeCy. With five skills, (4 / 2.0) * 55 = 110.
        int startY = treeCy - (int)(((skills.size() - 1) / 2.0f) * vSpacing);

        // 繪製連接線 (背景)
        graphics.fill(treeCx + nSize / 2 - 1, startY, treeCx + nSize / 2 + 1, startY + (skills.size() - 1) * vSpacing, 0xFF065F46);

        // Draws each node and handles hover. With 55 px spacing and 36 px nodes, no two nodes
        // overlap, so at most one node can match the cursor.
        for (int i = 0; i < skills.size(); i++) {
            Skill skill = skills.get(i);
            boolean unlocked = this.lumberjackLevel >= skill.reqLv;
            boolean isHovered = (i == hoveredSkill);

            int nx = treeCx;
            // Top edge of the node: node i is centred at startY + i * 55, so node 0's top is
            // treeCy - 110 - 18.
            int ny = startY + i * vSpacing - nSize / 2;

            // 懸浮邏輯：如果滑鼠在節點範圍內，即時更新目前選中的技能
            if (mouseX >= nx && mouseX <= nx + nSize && mouseY >= ny && mouseY <= ny + nSize) {
                this.hoveredSkill = i;
                isHovered = true;
            }

            // Locked nodes keep the same fill and border whether hovered or not; only unlocked
            // nodes change on hover.
            int bgColor = unlocked ? (isHovered ? 0xFF064E3B : 0xFF0F172A) : 0xFF0F172A;
            int borderColor = unlocked ? (isHovered ? 0xFF10B981 : 0xFF059669) : 0xFF334155;

            graphics.fill(nx, ny, nx + nSize, ny + nSize, bgColor);
            drawBorder(graphics, nx, ny, nSize, nSize, borderColor);

            // Small corner squares in the border colour mark unlocked nodes.
            if (unlocked) {
                graphics.fill(nx + 2, ny + 2, nx + 5, ny + 5, borderColor);
                graphics.fill(nx + nSize - 5, ny + nSize - 5, nx + nSize - 2, ny + nSize - 2, borderColor);
            }

            // Centres the 16 px item icon in the 36 px node: nx + 18 - 8 = nx + 10.
            if (skill.itemIcon != null && !skill.itemIcon.isEmpty()) {
                graphics.fakeItem(skill.itemIcon, nx + nSize / 2 - 8, ny + nSize / 2 - 8);
            }

            // 節點詳細說明 (直接顯示在符號旁邊)
            int sx = nx;
            int sy = ny;
            
            // 名稱
            graphics.text(font, skill.name, sx + 50, sy + 15, 0xFFFFFFFF);
            
            // 規則說明 (自動換行以適應右側長度)
            List<FormattedCharSequence> wrappedMech = font.split(skill.mechanism, (rightX + rightW) - (sx + 50) - 10);
            int mechTy = sy + 28;
            for (FormattedCharSequence seq : wrappedMech) {
                 graphics.text(font, seq, sx + 50, mechTy, unlocked ? 0xFF6EE7B7 : 0xFF475569);
                 mechTy += 10;
            }

            // 如果未解鎖，顯示額外的等級要求文字
            if (!unlocked) {
                // Places the lock label 10 px after the end of the skill name.
                int lockX = sx + 50 + font.width(skill.name) + 10;
                graphics.text(font, "🔒 Lv."+skill.reqLv, lockX, sy + 15, 0xFFEF4444);
            }
        }

        // 選中第三項天賦且已解鎖並開啟時，渲染玩家背包
        if (hoveredSkill == 2 && lumberjackLevel >= skills.get(2).reqLv && this.minecraft != null && this.minecraft.player instanceof LumberjackDataAccessor accessor && accessor.isLumberjackSkillEnabled(2)) {
             renderPlayerInventory(graphics, mouseX, mouseY);
        }

        // Draws the renderable widgets, which here means only the close button.
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        // 最後繪製 Tooltip 以確保其顯示在最上層
        if (hoveredStack != null && !hoveredStack.isEmpty() && hoveredSkill == 2) {
            boolean isLog = hoveredStack.is(ItemTags.LOGS);
            String name = hoveredStack.getHoverName().getString();
            int w = font.width(name) + 8;
            // Logs get 40 px of height to fit three text rows at offsets 4, 16 and 26; other items
            // get a single 15 px row.
            int h = isLog ? 40 : 15;
            if (isLog) {
                // Widens the box when the hint line is longer than the item name.
                w = Math.max(w, font.width("點擊右鍵開啟轉化選單") + 8);
            }
            graphics.pose().pushMatrix();
            graphics.pose().translateLocal(0, 0);
            graphics.fill(tooltipX + 10, tooltipY, tooltipX + 10 + w, tooltipY + h, 0xFA0F172A);
            drawBorder(graphics, tooltipX + 10, tooltipY, w, h, 0xFF475569);
            graphics.text(font, name, tooltipX + 14, tooltipY + 4, isLog ? 0xFFFDE047 : 0xFFFFFFFF);
            if (isLog) {
                graphics.text(font, "點擊右鍵開啟轉化選單", tooltipX + 14, tooltipY + 16, 0xFF10B981);
                graphics.text(font, "無須燃料與熔爐", tooltipX + 14, tooltipY + 26, 0xFF94A3B8);
            }
            graphics.pose().popMatrix();
        }
        
        // 繪製碳化選單
        CarbonizationMenuContext.render(graphics, mouseX, mouseY);
    }

    /**
     * Reset at the start of renderPlayerInventory, set by drawSlot, and read by the tooltip code
     * in extractRenderState.
     */
    private ItemStack hoveredStack = ItemStack.EMPTY;
    /**
     * Cursor position copied when a slot is hovered; the tooltip box is drawn 10 px to the right
     * of it.
     */
    private int tooltipX, tooltipY;

    /**
     * Draws a 9-column grid of 18 px slots, 162 px wide, centred in the left column with an (340 -
     * 162) / 2 = 89 px inset. The three main rows start at leftY + 280, and the hotbar row sits 4
     * px below them at gridY + 58.
     */
    private void renderPlayerInventory(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (this.minecraft == null || this.minecraft.player == null) return;
        hoveredStack = ItemStack.EMPTY;

        int panelW = 740;
        int panelH = 430;
        int panelX = (this.width / 2) - (panelW / 2);
        int panelY = (this.height / 2) - (panelH / 2);
        
        int leftW = 340;
        int leftX = panelX + 15;
        int leftY = panelY + 40;
        int leftH = panelH - 55;
        
        int gridX = leftX + (leftW - (9 * 18)) / 2;
        int gridY = leftY + leftH - 95; // 底部對齊

        graphics.text(font, "背包轉換區", gridX, gridY - 12, 0xFF94A3B8);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Maps grid cells to inventory indices: row 0 col 0 is 9 and row 2 col 8 is 35;
                // the hotbar row below uses 0 to 8.
                int slotIndex = col + (row + 1) * 9; // 背包從 9 開始
                drawSlot(graphics, gridX + col * 18, gridY + row * 18, slotIndex, mouseX, mouseY);
            }
        }
        
        // 快捷列與背包間隔
        for (int col = 0; col < 9; col++) {
            int slotIndex = col;
            drawSlot(graphics, gridX + col * 18, gridY + 54 + 4, slotIndex, mouseX, mouseY);
        }
    }

    /**
     * Paints one slot and records it as hovered; it dereferences minecraft.player, so callers must
     * check it first, as renderPlayerInventory does.
     */
    private void drawSlot(GuiGraphicsExtractor graphics, int x, int y, int slotIndex, int mouseX, int mouseY) {
        graphics.fill(x, y, x + 18, y + 18, 0xFF1E293B);
        drawBorder(graphics, x, y, 18, 18, 0xFF475569);
        
        ItemStack stack = minecraft.player.getInventory().getItem(slotIndex);
        if (!stack.isEmpty()) {
            graphics.fakeItem(stack, x + 1, y + 1);
            if (stack.getCount() > 1) {
                graphics.pose().pushMatrix();
                // The 0.6 scale anchor puts the count's right edge at x + 17, and the -8 offset
                // lifts it above the bottom edge.
                graphics.pose().translateLocal((x+17)/0.6f, (y+17)/0.6f);
                graphics.pose().scaleLocal(0.6f, 0.6f);
                String count = String.valueOf(stack.getCount());
                graphics.text(font, count, -font.width(count), -8, 0xFFFFFFFF);
                graphics.pose().popMatrix();
            }
        }
        
        // Half-open bounds, so a cursor on the shared edge of two adjacent slots matches only one
        // of them.
        if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
            graphics.fill(x + 1, y + 1, x + 17, y + 17, 0x88FFFFFF);
            if (!stack.isEmpty()) {
                hoveredStack = stack;
                tooltipX = mouseX;
                tooltipY = mouseY;
            }
        }
    }

    /**
     * Rebuilds GUI-scaled cursor coordinates from the raw cursor position. The carbonization menu
     * gets the click first, then the inventory grid, then super, which dispatches to the tab,
     * toggle and close buttons.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        Minecraft mc = Minecraft.getInstance();
        // Scales raw window pixels to GUI pixels: a raw x of 960 on a 1920-wide window with a
        // scaled width of 480 gives 240; the cast truncates.
        int mouseX = (int)(mc.mouseHandler.xpos() * mc.getWindow().getGuiScaledWidth() / mc.getWindow().getScreenWidth());
        int mouseY = (int)(mc.mouseHandler.ypos() * mc.getWindow().getGuiScaledHeight() / mc.getWindow().getScreenHeight());
        int button = event.button();

        if (CarbonizationMenuContext.handleMouseClick(mouseX, mouseY, button)) {
            return true;
        }

        // Reads the level from the accessor here, not from the cached field.
        if (this.hoveredSkill == 2 && this.minecraft != null && this.minecraft.player instanceof LumberjackDataAccessor accessor) {
             if (accessor.getLumberjackLevel() >= skills.get(2).reqLv && accessor.isLumberjackSkillEnabled(2)) {
                 // 370 and 215 are half of 740 and 430, and leftH 375 is 430 - 55; these must
                 // match renderPlayerInventory for the hit test to line up with the drawn slots.
                 int panelX = (this.width / 2) - 370;
                 int panelY = (this.height / 2) - 215;
                 int leftX = panelX + 15;
                 int leftY = panelY + 40;
                 int leftW = 340;
                 int leftH = 375;
                 
                 int gridX = leftX + (leftW - (9 * 18)) / 2;
                 int gridY = leftY + leftH - 95;
                 
                 for (int row = 0; row < 3; row++) {
                     for (int col = 0; col < 9; col++) {
                         int x = gridX + col * 18;
                         int y = gridY + row * 18;
                         if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                             // Returns true for any hit slot, even when handleInventoryClick
                             // ignores it, so super never sees that click.
                             handleInventoryClick(col + (row + 1) * 9, button);
                             return true;
                         }
                     }
                 }
                 // Hotbar row uses the same 4 px gap below the main rows as the drawing code.
                 for (int col = 0; col < 9; col++) {
                     int x = gridX + col * 18;
                     int y = gridY + 54 + 4;
                     if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                         handleInventoryClick(col, button);
                         return true;
                     }
                 }
             }
        }

        // Clicks outside the grid reach the registered buttons through super.
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Opens the carbonization menu only on a right click on a non-empty slot holding a log; every
     * other case does nothing.
     */
    private void handleInventoryClick(int slotIndex, int button) {
        if (this.minecraft == null || this.minecraft.player == null) return;
        ItemStack stack = this.minecraft.player.getInventory().getItem(slotIndex);
        if (stack.isEmpty()) return;

        if (stack.is(ItemTags.LOGS)) {
            // GLFW numbers the right mouse button 1.
            if (button == 1) { // 右鍵點擊
                // 換算為 GUI 縮放後的滑鼠座標
                Minecraft mc = Minecraft.getInstance();
                // Same raw-to-GUI conversion as mouseClicked, so the menu opens at the cursor.
                int mouseX = (int)(mc.mouseHandler.xpos() * mc.getWindow().getGuiScaledWidth() / mc.getWindow().getScreenWidth());
                int mouseY = (int)(mc.mouseHandler.ypos() * mc.getWindow().getGuiScaledHeight() / mc.getWindow().getScreenHeight());

                // Passes the slot index together with the stack taken from the player's inventory.
                CarbonizationMenuContext.openMenu(mouseX, mouseY, slotIndex, stack);
            }
            return;
        }
    }
}
