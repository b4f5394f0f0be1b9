/*
 * Draws the farmer skill panel: player level and experience on the left, a vertical tree of six
 * skills on the right, and tabs that switch to the other profession screens. init reads level and
 * experience from the client player and registers invisible buttons whose bounds match the shapes
 * that extractRenderState draws, so clicks land on the drawn tabs and status box. hoveredSkill is
 * shared state: the render loop sets it when the mouse is over a tree node, the detail area shows
 * that skill, and the toggle button acts on it. Toggling updates the client player first, then
 * sends a ToggleFarmerSkillPayload to the server. tick polls the M key through GLFW so that
 * pressing M again closes the screen.
 */
package com.example.client;

import com.example.FarmerDataAccessor;
import com.example.network.ToggleFarmerSkillPayload;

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
public class FarmerSkillScreen extends Screen {

    // 防止按住 M 鍵導致鍵盤事件高頻觸發閃爍
    private boolean isMKeyWasDown = true;

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        // Reads the raw key state every tick instead of waiting for key events, so holding M
        // cannot retrigger the close on each repeat.
        if (minecraft != null && minecraft.getWindow() != null) {
            long window = 0;
            try {
                // 以反射取得視窗句柄（第一個無參數且回傳 long 的方法）
                Method[] methods = minecraft.getWindow().getClass().getMethods();
                // Takes the first public no-argument method returning long, in the order
                // getMethods reports them, and treats its result as the GLFW window handle; any
                // reflection failure leaves window at 0, and the key check is then skipped.
                for (Method m : methods) {
                    if (m.getReturnType() == long.class && m.getParameterCount() == 0) {
                        window = (long) m.invoke(minecraft.getWindow());
                        break;
                    }
                }
            } catch (Exception ignored) {}

            if (window != 0) {
                boolean isDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_M) == GLFW.GLFW_PRESS;
                // Closes only on the released-to-pressed edge. Example: ticks reading down, up,
                // down close on the third tick.
                if (isDown && !isMKeyWasDown) {
                    this.onClose();
                }
                // Updated on every tick that has a handle, so the next tick compares against this
                // reading.
                isMKeyWasDown = isDown;
            }
        }
    }

    /**
     * Snapshot taken in init; it is not refreshed while the screen stays open, so level and unlock
     * states shown reflect the values at that moment.
     */
    private int farmerLevel = 1;
    private int farmerExp = 0;
    private int farmerMaxExp = 10000;
    /**
     * Index into skills. Only the render loop changes it, to a loop index, so it stays within 0 to
     * 5, and the last node hovered stays selected after the mouse leaves.
     */
    private int hoveredSkill = 0; // 默認選中第一個技能以顯示詳細預覽
    /**
     * Built in init and moved every frame by extractRenderState to sit over the drawn status box.
     */
    private Button toggleButton; // 原生按鈕

    private static class Skill {
        Component name;
        int reqLv;
        ItemStack itemIcon;
        Component desc;
        Component mechanism;

        /**
         * Derives three translation keys from one base: baseKey plus ".name", ".desc" and ".mech".
         * The desc text may contain newlines, which the detail area splits into separate lines.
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
     * Order sets both the vertical position in the tree and the index sent to the player and the
     * server when toggling; each entry's level requirement is ten higher than the one before.
     */
    private final List<Skill> skills = List.of(
            new Skill("skill.examplemod.farmer.1", 10, new ItemStack(Items.DIAMOND_HOE)),
            new Skill("skill.examplemod.farmer.2", 20, new ItemStack(Items.HOPPER)),
            new Skill("skill.examplemod.farmer.3", 30, new ItemStack(Items.BONE_MEAL)),
            new Skill("skill.examplemod.farmer.4", 40, new ItemStack(Items.WHEAT)),
            new Skill("skill.examplemod.farmer.5", 50, new ItemStack(Items.GOLDEN_CARROT)),
            new Skill("skill.examplemod.farmer.6", 60, new ItemStack(Items.FARMLAND))
    );

    public FarmerSkillScreen() {
        super(Component.translatable("screen.examplemod.farmer.title"));
    }

    @Override
    protected void init() {
        // Writes to a static field shared with ExampleModClient.
        ExampleModClient.lastOpenedScreenType = 1;

        // 【數據同步】安全獲取客戶端同步數據
        if (this.minecraft != null && this.minecraft.player instanceof FarmerDataAccessor player) {
            this.farmerLevel = player.getFarmerLevel();
            this.farmerExp = player.getFarmerExp();
            this.farmerMaxExp = 10000;
        } else {
            this.farmerLevel = 1;
            this.farmerExp = 0;
            this.farmerMaxExp = 10000;
        }

        // 實例化原生控件作為技能開關的點擊判定
        this.toggleButton = Button.builder(Component.translatable("screen.examplemod.farmer.status.enabled"), btn -> {
            if (this.minecraft != null && this.minecraft.player instanceof FarmerDataAccessor player) {
                // The local change happens before the packet, so the status box redraws the new
                // state on the next frame without waiting for the server.
                player.toggleFarmerSkill(this.hoveredSkill);
                // 向服務端發送切換封包
                ClientPlayNetworking.send(new ToggleFarmerSkillPayload(this.hoveredSkill));
            }
        })
                .bounds(0, 0, 100, 18)
                .build();
        // Alpha 0 plus addWidget instead of addRenderableWidget: the button takes clicks but never
        // draws itself, and extractRenderState paints the visible box.
        this.toggleButton.setAlpha(0.0f);
        this.addWidget(this.toggleButton);

        // Panel geometry is repeated in extractRenderState; both copies must change together or
        // the invisible click areas drift away from the drawn tabs. Example: on an 854 by 480
        // screen, panelX is 427 minus 370, which is 57, and panelY is 240 minus 215, which is 25.
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int panelW = 740;
        int panelH = 430;
        int panelX = centerX - panelW / 2;
        int panelY = centerY - panelH / 2;

        // 職業切換分頁標籤
        int tabW = 80;
        int tabH = 24;
        // Tabs sit directly above the panel, each 80 wide with a 5-pixel gap, so their left edges
        // are panelX plus 0, 85, 170 and 255.
        int tabY = panelY - tabH;

        // 分頁 1：礦工
        Button mTab = Button.builder(Component.translatable("screen.examplemod.miner.tab"), btn -> {
            if (this.minecraft != null) {
                this.minecraft.setScreen(new MinerSkillScreen());
            }
        }).bounds(panelX, tabY, tabW, tabH).build();
        mTab.setAlpha(0.0f);
        this.addWidget(mTab);

        // 分頁 2：農夫 (當前停留，不執行跳轉)
        Button fTab = Button.builder(Component.translatable("screen.examplemod.farmer.tab"), btn -> {}).bounds(panelX + tabW + 5, tabY, tabW, tabH).build();
        fTab.setAlpha(0.0f);
        this.addWidget(fTab);

        // 分頁 3：漁夫
        Button fishTab = Button.builder(Component.translatable("screen.examplemod.fisher.tab"), btn -> {
            if (this.minecraft != null) {
                this.minecraft.setScreen(new FishermanSkillScreen());
            }
        }).bounds(panelX + (tabW + 5) * 2, tabY, tabW, tabH).build();
        fishTab.setAlpha(0.0f);
        this.addWidget(fishTab);

        // 分頁 4：伐木工
        Button lTab = Button.builder(Component.translatable("screen.examplemod.lumberjack.tab"), btn -> {
            if (this.minecraft != null) {
                this.minecraft.setScreen(new LumberjackSkillScreen());
            }
        }).bounds(panelX + (tabW + 5) * 3, tabY, tabW, tabH).build();
        lTab.setAlpha(0.0f);
        this.addWidget(lTab);

        // The summoner and swordmaster tabs sit below the panel, where those two screens draw them.
        Button summonerTab = Button.builder(Component.translatable("screen.examplemod.summoner.tab"), btn -> {
            if (this.minecraft != null) {
                this.minecraft.setScreen(new SummonerSkillScreen());
            }
        }).bounds(panelX, panelY + panelH, tabW, tabH).build();
        summonerTab.setAlpha(0.0f);
        this.addWidget(summonerTab);

        Button swordmasterTab = Button.builder(Component.translatable("screen.examplemod.swordmaster.tab"), btn -> {
            if (this.minecraft != null) {
                this.minecraft.setScreen(new SwordmasterSkillScreen());
            }
        }).bounds(panelX + tabW + 5, panelY + panelH, tabW, tabH).build();
        swordmasterTab.setAlpha(0.0f);
        this.addWidget(swordmasterTab);

        // 「關閉」按鈕
        Button closeBtn = Button.builder(Component.translatable("screen.examplemod.button.close"), btn -> {
            this.onClose();
        }).bounds(panelX + panelW - 24, panelY + 4, 20, 20).build();
        this.addRenderableWidget(closeBtn);
    }

    /**
     * Draws a one-pixel outline inside the rectangle from x,y to x+w,y+h; the side strips skip the
     * top and bottom rows so corners are not filled twice.
     */
    private void drawBorder(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);         // 上
        g.fill(x, y + h - 1, x + w, y + h, color); // 下
        g.fill(x, y + 1, x + 1, y + h - 1, color); // 左
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, color); // 右
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // 【分頁標籤渲染】
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int panelW = 740;
        int panelH = 430;
        int panelX = centerX - panelW / 2;
        int panelY = centerY - panelH / 2;
        int tabW = 80;
        int tabH = 24;
        int tabY = panelY - tabH;

        // 分頁 1：礦工
        int t1X = panelX;
        graphics.fill(t1X, tabY, t1X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t1X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "⛏ " + Component.translatable("job.examplemod.miner").getString(), t1X + 15, tabY + 8, 0xFF94A3B8);

        // 分頁 2：農夫 (高亮活躍標籤)
        int t2X = panelX + tabW + 5;
        graphics.fill(t2X, tabY, t2X + tabW, tabY + tabH, 0xFF1E293B);
        drawBorder(graphics, t2X, tabY, tabW, tabH, 0xFF10B981);
        // Covers the tab's bottom border and one pixel below it with the tab's fill colour, so the
        // active tab looks joined to the panel.
        graphics.fill(t2X + 1, tabY + tabH - 1, t2X + tabW - 1, tabY + tabH + 1, 0xFF1E293B); // 整合到底板
        graphics.text(this.font, "☘ " + Component.translatable("job.examplemod.farmer").getString(), t2X + 15, tabY + 8, 0xFF10B981);

        // 分頁 3：漁夫
        int t3X = panelX + (tabW + 5) * 2;
        graphics.fill(t3X, tabY, t3X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t3X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "🎣 " + Component.translatable("job.examplemod.fisherman").getString(), t3X + 15, tabY + 8, 0xFF94A3B8);

        // 分頁 4：伐木工
        int t4X = panelX + (tabW + 5) * 3;
        graphics.fill(t4X, tabY, t4X + tabW, tabY + tabH, 0xFF0F172A);
        drawBorder(graphics, t4X, tabY, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "🪓 " + Component.translatable("job.examplemod.lumberjack").getString(), t4X + 15, tabY + 8, 0xFF94A3B8);

        int t5Y = panelY + panelH;
        graphics.fill(t1X, t5Y, t1X + tabW, t5Y + tabH, 0xFF0F172A);
        drawBorder(graphics, t1X, t5Y, tabW, tabH, 0xFF334155);
        // These two tab labels are literal strings, unlike the translated labels of the top tabs.
        graphics.text(this.font, "🦇 召喚師", t1X + 10, t5Y + 8, 0xFF94A3B8);
        graphics.fill(t2X, t5Y, t2X + tabW, t5Y + tabH, 0xFF0F172A);
        drawBorder(graphics, t2X, t5Y, tabW, tabH, 0xFF334155);
        graphics.text(this.font, "⚔ 劍尊", t2X + 15, t5Y + 8, 0xFF94A3B8);

        // 1. 科技感暗底面板
        graphics.fillGradient(panelX, panelY, panelX + panelW, panelY + panelH, 0xFA064E3B, 0xFA022C22);
        drawBorder(graphics, panelX, panelY, panelW, panelH, 0xFF059669);

        // 2. 標題欄
        graphics.fill(panelX, panelY + 25, panelX + panelW, panelY + 26, 0xFF065F46);
        graphics.text(this.font, "FARMER OS // BIOME MATRIX", panelX + 10, panelY + 10, 0xFF34D399);
        graphics.fill(panelX + panelW - 20, panelY + 11, panelX + panelW - 14, panelY + 17, 0xFF34D399);

        // 3. 左右面板切割佈局
        int leftW = 340;
        int leftX = panelX + 15;
        int leftY = panelY + 40;
        int leftCx = leftX + leftW / 2;

        // Leaves 40 pixels at the top for the title bar and 15 at the bottom. With panelH 430 this
        // gives 375, which the right-hand tree also uses for its vertical centre.
        int leftH = panelH - 55;

        int rightX = leftX + leftW + 15;
        // 740 minus 340 minus 45 is 355, so the right column ends at panelX plus 725, leaving the
        // same 15-pixel margin as on the left.
        int rightW = panelW - leftW - 45;
        int rightY = panelY + 40;
        int rightCx = rightX + rightW / 2;

        // 左側玩家等級與狀態展示卡
        graphics.fillGradient(leftX, leftY, leftX + leftW, leftY + leftH, 0x55064E3B, 0x55022C22);
        drawBorder(graphics, leftX, leftY, leftW, leftH, 0xFF059669);

        // 左側頂部標誌
        graphics.pose().pushMatrix();
        // Dividing the translation by the scale that follows cancels it out: the text origin lands
        // on leftCx and leftY plus 25 in screen pixels while the glyph is drawn four times larger.
        // The other scaled text blocks below use the same pattern.
        graphics.pose().translateLocal(leftCx / 4.0f, (leftY + 25) / 4.0f);
        graphics.pose().scaleLocal(4.0f, 4.0f);
        graphics.text(this.font, "☘", -this.font.width("☘") / 2, 0, 0xFF10B981);
        graphics.pose().popMatrix();

        // 左側職業名稱
        graphics.pose().pushMatrix();
        graphics.pose().translateLocal(leftCx / 1.5f, (leftY + 70) / 1.5f);
        graphics.pose().scaleLocal(1.5f, 1.5f);
        Component farmerName = Component.translatable("ui.examplemod.skill.farmer");
        graphics.text(this.font, farmerName, -this.font.width(farmerName) / 2, 0, 0xFF34D399);
        graphics.pose().popMatrix();

        // 等級
        graphics.pose().pushMatrix();
        graphics.pose().translateLocal(leftCx / 1.2f, (leftY + 95) / 1.2f);
        graphics.pose().scaleLocal(1.2f, 1.2f);
        // Pads the level to two digits, so level 7 shows as LEVEL 07.
        String lvStr = "LEVEL " + String.format("%02d", farmerLevel);
        graphics.text(this.font, lvStr, -this.font.width(lvStr) / 2, 0, 0xFFFDE047);
        graphics.pose().popMatrix();

        // 經驗條動態渲染
        int currentLevelExp = farmerExp % 10000; // 經驗取餘
        int expW = 200;
        int expX = leftCx - expW / 2;
        int expY = leftY + 115;
        graphics.fill(expX, expY, expX + expW, expY + 6, 0xFF022C22);
        drawBorder(graphics, expX, expY, expW, 6, 0xFF047857);

        int fillW = (int) (expW * (currentLevelExp / 10000f));
        // Clamps the fill width to the 0 to 200 range; a negative remainder would give a negative
        // width, and the clamp turns that into an empty bar.
        fillW = Math.max(0, Math.min(expW, fillW));
        if (fillW > 0) {
            // Insets the fill by one pixel on each side so it stays inside the drawn border.
            graphics.fillGradient(expX + 1, expY + 1, expX + fillW - 1, expY + 5, 0xFF34D399, 0xFF059669);
        }

        // 數據文本
        graphics.pose().pushMatrix();
        graphics.pose().translateLocal(leftCx / 0.9f, (expY + 10) / 0.9f);
        graphics.pose().scaleLocal(0.9f, 0.9f);
        String expStr = currentLevelExp + " / 10000 EXP";
        graphics.text(this.font, expStr, -this.font.width(expStr) / 2, 0, 0xFFA7F3D0);
        graphics.pose().popMatrix();

        // 4. 左下角選中技能詳細解說
        graphics.fill(leftX + 15, leftY + 140, leftX + leftW - 15, leftY + 141, 0xFF047857);
        int descY = leftY + 150;
        // Safe to index because hoveredSkill is always a valid index into skills.
        Skill activeSkill = skills.get(hoveredSkill);

        graphics.pose().pushMatrix();
        graphics.pose().translateLocal((leftX + 15) / 1.1f, descY / 1.1f);
        graphics.pose().scaleLocal(1.1f, 1.1f);
        graphics.text(this.font, activeSkill.name, 0, 0, 0xFF10B981);
        graphics.pose().popMatrix();

        graphics.text(this.font, Component.translatable("ui.examplemod.unlock_level").copy().append(String.valueOf(activeSkill.reqLv)), leftX + 15, descY + 15, 0xFF94A3B8);
        graphics.fill(leftX + 15, descY + 28, leftX + leftW - 15, descY + 29, 0xFF065F46);

        // 分批在 descY + 35 渲染長描述文字
        String[] lines = activeSkill.desc.getString().split("\n");
        int ty = descY + 35;
        for (String ln : lines) {
            List<FormattedCharSequence> wrapped = this.font.split(Component.literal(ln), leftW - 30);
            for (FormattedCharSequence seq : wrapped) {
                graphics.text(this.font, seq, leftX + 15, ty, 0xFFD1D5DB);
                ty += 12;
            }
        }

        // 檢查左側按鈕是否達標解鎖
        boolean activeUnlocked = farmerLevel >= activeSkill.reqLv;

        // Shows and moves the toggle only when the selected skill's level requirement is met and
        // the player exposes FarmerDataAccessor; the enabled flag is read from the player every
        // frame, not cached.
        if (activeUnlocked && this.minecraft != null && this.minecraft.player instanceof FarmerDataAccessor player) {
            boolean isEnabled = player.isFarmerSkillEnabled(this.hoveredSkill);
            int btnX = leftX + leftW - 105;
            int btnY = descY + 6;

            // 將繪製位置同步給原生按鈕
            this.toggleButton.visible = true;
            this.toggleButton.setX(btnX);
            this.toggleButton.setY(btnY);
            // Shrinks the button from the 100 set in init to the 90 drawn here, so its click area
            // matches the 90 by 18 outline.
            this.toggleButton.setWidth(90);

            // Hover test uses inclusive edges to match the drawn box.
            if (mouseX >= btnX && mouseX <= btnX + 90 && mouseY >= btnY && mouseY <= btnY + 18) {
                graphics.fill(btnX, btnY, btnX + 90, btnY + 18, 0xFF374151);
            }

            drawBorder(graphics, btnX, btnY, 90, 18, isEnabled ? 0xFF10B981 : 0xFFEF4444);
            String statusStr = isEnabled ? "狀態：[ 已開啟 ]" : "狀態：[ 已關閉 ]";
            int statusCol = isEnabled ? 0xFF34D399 : 0xFFFCA5A5;
            graphics.text(this.font, statusStr, btnX + 4, btnY + 5, statusCol);
        } else {
            // 未解鎖時隱藏按鈕，使其不可點擊
            this.toggleButton.visible = false;
        }

        // 5. 右側技能樹
        int treeCx = rightX + 40;
        // Centres the tree on the same vertical midpoint as the left card.
        int treeCy = rightY + leftH / 2;
        int vSpacing = 55;
        int nSize = 36;

        // Offsets the first node so the column is centred on treeCy. With six skills that is 2.5
        // times 55, which is 137.5, truncated to 137.
        int startY = treeCy - (int) ((skills.size() - 1) / 2.0f * vSpacing);
        // Two-pixel spine through the node centres, running from the first node's centre to the
        // last, 275 pixels for six skills.
        graphics.fill(treeCx + nSize / 2 - 1, startY, treeCx + nSize / 2 + 1, startY + (skills.size() - 1) * vSpacing, 0xFF064E3B);

        for (int i = 0; i < skills.size(); i++) {
            Skill sk = skills.get(i);
            boolean isUnlocked = farmerLevel >= sk.reqLv;
            boolean isSelected = i == hoveredSkill;

            int nx = treeCx;
            // Subtracting half the node size centres each 36-pixel node on startY plus i times 55.
            int ny = startY + i * vSpacing - nSize / 2;

            if (mouseX >= nx && mouseX <= nx + nSize && mouseY >= ny && mouseY <= ny + nSize) {
                // Selection changes during drawing: nodes earlier in the loop were already drawn
                // with the old selection, so their highlight catches up on the next frame.
                hoveredSkill = i;
                isSelected = true;
            }

            // Locked nodes ignore selection and always use the locked colours.
            int bgColor = isUnlocked ? (isSelected ? 0xFF064E3B : 0xFF022C22) : 0xFF0F172A;
            int borderColor = isUnlocked ? (isSelected ? 0xFF34D399 : 0xFF059669) : 0xFF334155;

            graphics.fill(nx, ny, nx + nSize, ny + nSize, bgColor);
            drawBorder(graphics, nx, ny, nSize, nSize, borderColor);

            if (isUnlocked) {
                // Small corner marks, top-left and bottom-right, drawn only on unlocked nodes.
                graphics.fill(nx + 2, ny + 2, nx + 5, ny + 5, borderColor);
                graphics.fill(nx + nSize - 5, ny + nSize - 5, nx + nSize - 2, ny + nSize - 2, borderColor);
            }

            if (sk.itemIcon != null && !sk.itemIcon.isEmpty()) {
                // 繪製物品圖示
                graphics.fakeItem(sk.itemIcon, nx + nSize / 2 - 8, ny + nSize / 2 - 8);
            }

            // 技能名稱與機制說明
            int textX = nx + nSize + 15;
            int textY = ny + 5;
            graphics.text(this.font, sk.name, textX, textY, isUnlocked ? 0xFF34D399 : 0xFF64748B);

            // Wraps the mechanism text to the space between the label and 10 pixels short of the
            // right column's edge, advancing 10 pixels per row.
            List<FormattedCharSequence> wrappedMech = this.font.split(sk.mechanism, (rightX + rightW) - textX - 10);
            int mechTy = textY + 12;
            for (FormattedCharSequence seq : wrappedMech) {
                graphics.text(this.font, seq, textX, mechTy, isUnlocked ? 0xFFA7F3D0 : 0xFF475569);
                mechTy += 10;
            }

            // 未解鎖 Level 鎖定 Tag
            if (!isUnlocked) {
                // The lock tag goes after the skill name, using the name's measured width plus 10
                // pixels.
                int lockX = textX + this.font.width(sk.name) + 10;
                graphics.text(this.font, "🔒 Lv." + sk.reqLv, lockX, textY, 0xFFEF4444);
            }
        }

        // 6. 交給父類 Screen 渲染已註冊的控件
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
