/*
 * Adds per-player profession progress for six professions (miner, farmer, fisherman, lumberjack,
 * summoner, swordmaster) to Player, along with the server-side effects that progress unlocks. Each
 * profession has a level, an exp counter and, for all but the swordmaster, an int bitmask of
 * enabled skills; the swordmaster has one too. A few flags and an in-memory loot list sit beside
 * them. The accessor methods read and write these fields directly. The save hooks copy the values
 * to and from the player's data, with fallback defaults. The tick hook runs only on the server and
 * applies each skill only when its level threshold and mask bit are both met. A destroy-speed hook
 * adds a large bonus when breaking leaves.
 */
package com.example.mixin;

import com.example.AutoCompactor;
import com.example.FarmerDataAccessor;
import com.example.FishermanDataAccessor;
import com.example.LumberjackDataAccessor;
import com.example.MinerDataAccessor;
import com.example.SummonerDataAccessor;
import com.example.SwordmasterDataAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerMixin implements MinerDataAccessor, FarmerDataAccessor, FishermanDataAccessor,
        LumberjackDataAccessor, SummonerDataAccessor, SwordmasterDataAccessor {
    /**
     * Each level starts at 1, each exp at 0 and each mask at -1. readProfessionData uses the same
     * values as its fallbacks, so a new player and a save without these keys end up identical.
     */
    @Unique
    private int swordmasterLevel = 1;
    @Unique
    private int swordmasterExp = 0;
    /**
     * -1 has all 32 bits set, so every skill index reads as enabled until its bit is cleared.
     */
    @Unique
    private int swordmasterEnabledSkillsMask = -1;
    /**
     * Only setActiveSwordmaster links the two active flags; see the note there.
     */
    @Unique
    private boolean activeSwordmaster = false;
    @Unique
    private int minerLevel = 1;
    @Unique
    private int minerExp = 0;
    /**
     * Fisherman state follows the same level, exp and mask layout as the other professions.
     */
    @Unique
    private int fishermanLevel = 1;
    @Unique
    private int fishermanExp = 0;
    @Unique
    private int fishermanEnabledSkillsMask = -1;

    /**
     * Summoner state; its mask is changed only through setSummonerSkillEnabled or a whole-mask
     * set, since there is no toggle for it here.
     */
    @Unique
    private int summonerLevel = 1;
    @Unique
    private int summonerExp = 0;
    @Unique
    private int summonerEnabledSkillsMask = -1;
    @Unique
    private boolean activeSummoner = false;

    @Override
    public int getMinerLevel() {
        return minerLevel;
    }

    @Override
    public void setMinerLevel(int level) {
        this.minerLevel = level;
    }

    @Override
    public int getMinerExp() {
        return minerExp;
    }

    @Override
    public void setMinerExp(int exp) {
        this.minerExp = exp;
    }

    @Override
    public void addMinerExp(int exp) {
        // Exp only accumulates here, with no cap or level check; past Integer.MAX_VALUE the int
        // wraps negative.
        this.minerExp += exp;
    }

    // Auto-Repair State
    @Unique
    private long lastMineTime = 0L;
    /**
     * pendingRepair is raised by the tick timer and cleared once a repair point is applied.
     * lastMineTime holds a game-time tick compared against in onTick and is written only through
     * setLastMineTime.
     */
    @Unique
    private boolean pendingRepair = false;

    @Override
    public long getLastMineTime() {
        return lastMineTime;
    }

    @Override
    public void setLastMineTime(long time) {
        this.lastMineTime = time;
    }
    /**
     * Miner skill mask, saved under the MinerEnabledSkills key despite the generic name.
     */
    @Unique
    private int enabledSkillsMask = -1;

    @Override
    public int getEnabledSkillsMask() {
        return enabledSkillsMask;
    }

    @Override
    public void setEnabledSkillsMask(int mask) {
        this.enabledSkillsMask = mask;
    }

    @Override
    public boolean isSkillEnabled(int skillIndex) {
        // Tests a single bit. Index 3 checks 1<<3 = 8, so with the default -1 the result is true.
        // Java keeps only the low five bits of the shift count, so index 32 tests the same bit as
        // index 0.
        return (enabledSkillsMask & (1 << skillIndex)) != 0;
    }

    @Override
    public void toggleSkill(int skillIndex) {
        // XOR flips one bit: toggleSkill(1) on -1 gives -3, which disables index 1, and a second
        // call restores -1.
        enabledSkillsMask ^= (1 << skillIndex);
    }

    // Farmer Implementation
    @Unique
    private int farmerLevel = 1;
    /**
     * Farmer state uses the same layout; its level gates the growth skill at 40 and the guardian
     * at 60.
     */
    @Unique
    private int farmerExp = 0;
    @Unique
    private int farmerEnabledSkillsMask = -1;

    @Override
    public int getFarmerLevel() {
        return farmerLevel;
    }

    @Override
    public void setFarmerLevel(int level) {
        this.farmerLevel = level;
    }

    @Override
    public int getFarmerExp() {
        return farmerExp;
    }

    @Override
    public void setFarmerExp(int exp) {
        this.farmerExp = exp;
    }

    @Override
    public int getSwordmasterLevel() {
        return swordmasterLevel;
    }

    @Override
    public void setSwordmasterLevel(int level) {
        this.swordmasterLevel = level;
    }

    @Override
    public int getSwordmasterExp() {
        return swordmasterExp;
    }

    @Override
    public void setSwordmasterExp(int exp) {
        this.swordmasterExp = exp;
    }

    @Override
    public void addSwordmasterExp(int exp) {
        this.swordmasterExp += exp;
    }

    @Override
    public int getSwordmasterEnabledSkillsMask() {
        return swordmasterEnabledSkillsMask;
    }

    @Override
    public void setSwordmasterEnabledSkillsMask(int mask) {
        this.swordmasterEnabledSkillsMask = mask;
    }

    @Override
    public boolean isSwordmasterSkillEnabled(int skillIndex) {
        return (swordmasterEnabledSkillsMask & (1 << skillIndex)) != 0;
    }

    @Override
    public void setSwordmasterSkillEnabled(int skillIndex, boolean enabled) {
        if (enabled) {
            swordmasterEnabledSkillsMask |= (1 << skillIndex);
        } else {
            swordmasterEnabledSkillsMask &= ~(1 << skillIndex);
        }
    }

    @Override
    public void toggleSwordmasterSkill(int skillIndex) {
        swordmasterEnabledSkillsMask ^= (1 << skillIndex);
    }

    @Override
    public boolean isActiveSwordmaster() {
        return activeSwordmaster;
    }

    @Override
    public void setActiveSwordmaster(boolean active) {
        // Turning swordmaster on switches summoner off. Passing false leaves activeSummoner as it
        // is, and setActiveSummoner never touches activeSwordmaster.
        this.activeSwordmaster = active;
        if (active) {
            this.activeSummoner = false;
        }
    }

    @Override
    public void addFarmerExp(int exp) {
        this.farmerExp += exp;
    }

    @Override
    public int getFarmerEnabledSkillsMask() {
        return farmerEnabledSkillsMask;
    }

    @Override
    public void setFarmerEnabledSkillsMask(int mask) {
        this.farmerEnabledSkillsMask = mask;
    }

    @Override
    public boolean isFarmerSkillEnabled(int skillIndex) {
        return (farmerEnabledSkillsMask & (1 << skillIndex)) != 0;
    }

    @Override
    public void toggleFarmerSkill(int skillIndex) {
        farmerEnabledSkillsMask ^= (1 << skillIndex);
    }

    // Fisherman Implementation
    @Override
    public int getFishermanLevel() {
        return fishermanLevel;
    }

    @Override
    public void setFishermanLevel(int level) {
        this.fishermanLevel = level;
    }

    @Override
    public int getFishermanExp() {
        return fishermanExp;
    }

    @Override
    public void setFishermanExp(int exp) {
        this.fishermanExp = exp;
    }

    @Override
    public void addFishermanExp(int exp) {
        this.fishermanExp += exp;
    }

    @Override
    public int getFishermanEnabledSkillsMask() {
        return fishermanEnabledSkillsMask;
    }

    @Override
    public void setFishermanEnabledSkillsMask(int mask) {
        this.fishermanEnabledSkillsMask = mask;
    }

    @Override
    public boolean isFishermanSkillEnabled(int skillIndex) {
        return (fishermanEnabledSkillsMask & (1 << skillIndex)) != 0;
    }

    @Override
    public void toggleFishermanSkill(int skillIndex) {
        fishermanEnabledSkillsMask ^= (1 << skillIndex);
    }

    // Lumberjack Implementation
    @Unique
    private int lumberjackLevel = 1;
    /**
     * Lumberjack state; level 10 with skill 0 speeds up leaf breaking, and level 50 with skill 4
     * enables the world-tree drops.
     */
    @Unique
    private int lumberjackExp = 0;
    @Unique
    private int lumberjackEnabledSkillsMask = -1;

    @Override
    public int getLumberjackLevel() {
        return lumberjackLevel;
    }

    @Override
    public void setLumberjackLevel(int level) {
        this.lumberjackLevel = level;
    }

    @Override
    public int getLumberjackExp() {
        return lumberjackExp;
    }

    @Override
    public void setLumberjackExp(int exp) {
        this.lumberjackExp = exp;
    }

    @Override
    public void addLumberjackExp(int exp) {
        this.lumberjackExp += exp;
    }

    @Override
    public int getLumberjackEnabledSkillsMask() {
        return lumberjackEnabledSkillsMask;
    }

    @Override
    public void setLumberjackEnabledSkillsMask(int mask) {
        this.lumberjackEnabledSkillsMask = mask;
    }

    @Override
    public boolean isLumberjackSkillEnabled(int skillIndex) {
        return (lumberjackEnabledSkillsMask & (1 << skillIndex)) != 0;
    }

    @Override
    public void toggleLumberjackSkill(int skillIndex) {
        lumberjackEnabledSkillsMask ^= (1 << skillIndex);
    }

    // Summoner Implementation
    @Override
    public int getSummonerLevel() {
        return summonerLevel;
    }

    @Override
    public void setSummonerLevel(int level) {
        this.summonerLevel = level;
    }

    @Override
    public int getSummonerExp() {
        return summonerExp;
    }

    @Override
    public void setSummonerExp(int exp) {
        this.summonerExp = exp;
    }

    @Override
    public void addSummonerExp(int exp) {
        this.summonerExp += exp;
    }

    @Override
    public int getSummonerEnabledSkillsMask() {
        return summonerEnabledSkillsMask;
    }

    @Override
    public void setSummonerEnabledSkillsMask(int mask) {
        this.summonerEnabledSkillsMask = mask;
    }

    @Override
    public boolean isSummonerSkillEnabled(int skillIndex) {
        return (summonerEnabledSkillsMask & (1 << skillIndex)) != 0;
    }

    @Override
    public boolean isActiveSummoner() {
        return activeSummoner;
    }

    @Override
    public void setActiveSummoner(boolean active) {
        this.activeSummoner = active;
    }

    @Override
    public void setSummonerSkillEnabled(int skillIndex, boolean enabled) {
        if (enabled) {
            summonerEnabledSkillsMask |= (1 << skillIndex);
        } else {
            summonerEnabledSkillsMask &= ~(1 << skillIndex);
        }
    }

    /**
     * Auto-Fishing ヘルパー用フラグ
     */
    @Unique private boolean autoFishEnabled = false;
    /**
     * Loot held in memory until clearPendingChestLoot. The getter returns this same list, so a
     * caller's changes show up here, and writeProfessionData does not store it.
     */
    @Unique private final List<ItemStack> pendingChestLoot = new ArrayList<>();

    @Override public boolean isAutoFishEnabled() { return autoFishEnabled; }
    @Override public void setAutoFishEnabled(boolean enabled) { this.autoFishEnabled = enabled; }
    @Override public void toggleAutoFish() { this.autoFishEnabled = !this.autoFishEnabled; }
    
    @Override public List<ItemStack> getPendingChestLoot() { return pendingChestLoot; }
    @Override public void addPendingChestLoot(List<ItemStack> items) { this.pendingChestLoot.addAll(items); }
    @Override public void clearPendingChestLoot() { this.pendingChestLoot.clear(); }

    /**
     * Runs at RETURN, after the normal player data is written. Each key here must match the one
     * read in readProfessionData.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("RETURN"))
    private void writeProfessionData(ValueOutput output, CallbackInfo ci) {
        // Key names appear as literals here and in readProfessionData. Renaming only one side
        // makes the next load fall back to that value's default.
        output.putInt("MinerLevel", minerLevel);
        output.putInt("MinerExp", minerExp);
        output.putInt("MinerEnabledSkills", enabledSkillsMask);
        output.putInt("FarmerLevel", farmerLevel);
        output.putInt("FarmerExp", farmerExp);
        output.putInt("FarmerEnabledSkills", farmerEnabledSkillsMask);
        output.putInt("FishermanLevel", fishermanLevel);
        output.putInt("FishermanExp", fishermanExp);
        output.putInt("FishermanEnabledSkills", fishermanEnabledSkillsMask);
        output.putInt("LumberjackLevel", lumberjackLevel);
        output.putInt("LumberjackExp", lumberjackExp);
        output.putInt("LumberjackEnabledSkills", lumberjackEnabledSkillsMask);
        output.putInt("SummonerLevel", summonerLevel);
        output.putInt("SummonerExp", summonerExp);
        output.putInt("SummonerEnabledSkills", summonerEnabledSkillsMask);
        output.putBoolean("ActiveSummoner", activeSummoner);
        output.putBoolean("AutoFish", autoFishEnabled);
        output.putInt("SwordmasterLevel", swordmasterLevel);
        output.putInt("SwordmasterExp", swordmasterExp);
        output.putInt("SwordmasterEnabledSkills", swordmasterEnabledSkillsMask);
        output.putBoolean("ActiveSwordmaster", activeSwordmaster);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("RETURN"))
    private void readProfessionData(ValueInput input, CallbackInfo ci) {
        // getIntOr and getBooleanOr return the given default when a key is absent, so saves
        // written before a profession existed load with level 1, exp 0, all skills on and both
        // flags off.
        try {
            this.minerLevel = input.getIntOr("MinerLevel", 1);
            this.minerExp = input.getIntOr("MinerExp", 0);
            this.enabledSkillsMask = input.getIntOr("MinerEnabledSkills", -1);
            this.farmerLevel = input.getIntOr("FarmerLevel", 1);
            this.farmerExp = input.getIntOr("FarmerExp", 0);
            this.farmerEnabledSkillsMask = input.getIntOr("FarmerEnabledSkills", -1);
            this.fishermanLevel = input.getIntOr("FishermanLevel", 1);
            this.fishermanExp = input.getIntOr("FishermanExp", 0);
            this.fishermanEnabledSkillsMask = input.getIntOr("FishermanEnabledSkills", -1);
            this.lumberjackLevel = input.getIntOr("LumberjackLevel", 1);
            this.lumberjackExp = input.getIntOr("LumberjackExp", 0);
            this.lumberjackEnabledSkillsMask = input.getIntOr("LumberjackEnabledSkills", -1);
            this.summonerLevel = input.getIntOr("SummonerLevel", 1);
            this.summonerExp = input.getIntOr("SummonerExp", 0);
            this.summonerEnabledSkillsMask = input.getIntOr("SummonerEnabledSkills", -1);
            this.activeSummoner = input.getBooleanOr("ActiveSummoner", false);
            this.autoFishEnabled = input.getBooleanOr("AutoFish", false);
            this.swordmasterLevel = input.getIntOr("SwordmasterLevel", 1);
            this.swordmasterExp = input.getIntOr("SwordmasterExp", 0);
            this.swordmasterEnabledSkillsMask = input.getIntOr("SwordmasterEnabledSkills", -1);
            this.activeSwordmaster = input.getBooleanOr("ActiveSwordmaster", false);
        } catch (Exception e) {
            // Any exception resets every field, including ones already read, so the state is never
            // a mix of loaded and default values.
            this.minerLevel = 1;
            this.minerExp = 0;
            this.enabledSkillsMask = -1;
            this.farmerLevel = 1;
            this.farmerExp = 0;
            this.farmerEnabledSkillsMask = -1;
            this.fishermanLevel = 1;
            this.fishermanExp = 0;
            this.fishermanEnabledSkillsMask = -1;
            this.lumberjackLevel = 1;
            this.lumberjackExp = 0;
            this.lumberjackEnabledSkillsMask = -1;
            this.summonerLevel = 1;
            this.summonerExp = 0;
            this.summonerEnabledSkillsMask = -1;
            this.activeSummoner = false;
            this.autoFishEnabled = false;
            this.swordmasterLevel = 1;
            this.swordmasterExp = 0;
            this.swordmasterEnabledSkillsMask = -1;
            this.activeSwordmaster = false;
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        // Casting through Object lets the mixin reach the Player instance it is merged into.
        Player player = (Player) (Object) this;
        // Each section below checks for the server side on its own, so the client runs none of the
        // effect, repair or drop logic.
        if (!player.level().isClientSide()) {
            // 暗視(Night Vision)エフェクトの制御
            // Lv10 & Skill Enabled(Index 0) のときのみ有効
            if (minerLevel >= 10 && isSkillEnabled(0)) {
                // The 300-tick effect is re-added every tick, so it never runs out while the skill
                // holds. Ambient, particles and icon are all off.
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 300, 0, false, false, false));
            } else {
                // Dropping below level 10 or disabling skill 0 removes the effect on the next
                // tick. It is removed only when its particles are hidden, which is how this effect
                // is told apart from a night vision potion that shows them.
                MobEffectInstance effect = player.getEffect(MobEffects.NIGHT_VISION);
                // もし自動付与された透明なエフェクトなら削除
                if (effect != null && !effect.isVisible()) {
                    player.removeEffect(MobEffects.NIGHT_VISION);
                }
            }
        }

        // Auto-Repair Tick Logic
        if (!player.level().isClientSide() && minerLevel >= 20 && isSkillEnabled(1)) {
            // Auto-repair needs miner level 20, skill 1 and a pickaxe in the main hand. Holding
            // anything else leaves pendingRepair as it was.
            ItemStack handItem = player.getMainHandItem();
            if (handItem.is(ItemTags.PICKAXES)) {
                if (handItem.isDamaged()) {
                    // The flag is raised on ticks divisible by 200, every ten seconds. Raises that
                    // arrive while it is still pending merge into one, so each flag yields at most
                    // one repaired point.
                    if (player.tickCount % 200 == 0) { // 20tick * 10 = 200tick (10秒)
                        pendingRepair = true;
                    }

                    if (pendingRepair) {
                        // 最後の採掘から1秒(20tick)以上経過しているか (GameTimeを使用)
                        if (player.level().getGameTime() - lastMineTime > 20) {
                            // Example: the flag is set at player tick 400 and the last mining was
                            // at game time 1000. The point is restored only once game time reaches
                            // 1021, because the gap must exceed 20. Lowering the damage value by 1
                            // restores one durability point.
                            handItem.setDamageValue(handItem.getDamageValue() - 1); // 耐久 +1
                            pendingRepair = false;
                        }
                    }
                } else {
                    // An undamaged pickaxe clears the flag, so an old request cannot instantly
                    // repair damage taken later.
                    pendingRepair = false;
                }
            }
        }

        // Auto-Compactor Logic (Lv40, Skill Index 3)
        if (!player.level().isClientSide() && minerLevel >= 40 && isSkillEnabled(3)) {
            // 20tick毎 (1秒毎) にチェック
            if (player.tickCount % 20 == 0) {
                // Compaction needs miner level 40 and skill 3, and runs once per 20 player ticks.
                AutoCompactor.compactInventory(player);
            }
        }

        // Farmer Skill: 作物の成長促進 (Lv40, Skill Index 3)
        if (!player.level().isClientSide() && farmerLevel >= 40 && isFarmerSkillEnabled(3)) { // Lv40, Index 3
             // Growth needs farmer level 40, skill 3 and any HoeItem in the main hand.
             ItemStack handItem = player.getMainHandItem();
             if (handItem.getItem() instanceof HoeItem) {
                 BlockPos playerPos = player.blockPosition();
                 
                 // World accessor for manual tick
                 ServerLevel serverLevel = (ServerLevel) player.level();
                 
                 // 負荷分散: Y軸は-64〜320の全高さ、X軸は1ティックにつき1列ずつ処理
                 int minHeight = -64;
                 // Y runs from -64 up to 319, a fixed span of 384 blocks, whatever the current
                 // dimension's real height is.
                 int maxHeight = 320;
                 
                 // 100ティック(5秒)かけて、100x100の範囲を1列ずつ巡回する
                 int cycle = player.tickCount % 100; 
                 // cycle is tickCount mod 100, so dx walks from -50 to 49, one X column per tick.
                 // With dz also covering -50 to 49, a 100x100 square around the player is swept
                 // every 100 ticks. Example: tickCount 1237 gives cycle 37 and dx -13.
                 int dx = cycle - 50;
                 
                 BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
                 
                 // 現在のサイクルに該当するX軸位置(dx)の列で、チャンクロード状況を確認してチェック
                 for (int dz = -50; dz < 50; ++dz) {
                     // Positions are relative to the player's current block on each tick, so
                     // moving shifts the square partway through a sweep.
                     int worldX = playerPos.getX() + dx;
                     int worldZ = playerPos.getZ() + dz;
                     
                     // チャンクが読み込まれているかチェックして負荷を抑える
                     int cx = worldX >> 4;
                     // An arithmetic shift by 4 rounds toward negative infinity, so worldX -13
                     // maps to chunk -1 and worldX 20 to chunk 1.
                     int cz = worldZ >> 4;
                     // hasChunk skips unloaded chunks, so the scan never loads one. Each loaded
                     // column still costs up to 384 block-state reads.
                     if (serverLevel.hasChunk(cx, cz)) {
                         LevelChunk chunk = serverLevel.getChunk(cx, cz);

                         for (int y = minHeight; y < maxHeight; ++y) {
                             mutablePos.set(worldX, y, worldZ);
                             BlockState targetState = chunk.getBlockState(mutablePos);

                             // 作物系（CropBlock）のみをターゲットにしてランダムティックを直接実行
                             if (targetState.isRandomlyTicking() && targetState.getBlock() instanceof CropBlock) {
                                 // Calls the block's random tick directly, on top of the world's
                                 // own random ticks, so each crop in the column gets one extra
                                 // growth chance per sweep. About one in fifteen of those extra
                                 // ticks also shows a particle.
                                 targetState.randomTick(serverLevel, mutablePos, player.getRandom());
                                 if (player.getRandom().nextInt(15) == 0) {
                                     serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                                             mutablePos.getX() + 0.5, mutablePos.getY() + 0.5, mutablePos.getZ() + 0.5,
                                             1, 0.2, 0.2, 0.2, 0.01);
                                 }
                             }
                         }
                     }
                 }
             }
        }

        // Farmer Skill: Guardian (Lv60, Skill Index 5)
        if (!player.level().isClientSide()) {
            // guardianActive records whether the buff applied this tick; the cleanup below depends
            // on it.
            boolean guardianActive = false;
            if (farmerLevel >= 60 && isFarmerSkillEnabled(5)) {
                 // 耕地（畑）の上に立っているかチェック
                 // player.blockPosition() は足元の座標
                 BlockPos pos = player.blockPosition();
                 // Both the feet block and the block below are checked, so the buff applies
                 // whether the feet position is the farmland block itself or the block above it.
                 BlockState stateCurrent = player.level().getBlockState(pos);
                 BlockState stateBelow = player.level().getBlockState(pos.below());
                 
                 if (stateCurrent.is(Blocks.FARMLAND) || stateBelow.is(Blocks.FARMLAND)) {
                     guardianActive = true;
                     // 1秒に1回バフを付与
                     if (player.tickCount % 20 == 0) {
                         // Regeneration lasts 100 ticks and is renewed every 20, so it stays on
                         // without a gap. Saturation is given for a single tick each second.
                         player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, false, false, false));
                         player.addEffect(new MobEffectInstance(MobEffects.SATURATION, 1, 0, false, false, false));
                     }
                 }
            }
            
            // Stepping off farmland or losing the skill removes hidden regeneration and saturation
            // on the next tick. Visible ones, such as from potions, stay.
            if (!guardianActive) {
                MobEffectInstance regen = player.getEffect(MobEffects.REGENERATION);
                if (regen != null && !regen.isVisible()) {
                    player.removeEffect(MobEffects.REGENERATION);
                }
                MobEffectInstance sat = player.getEffect(MobEffects.SATURATION);
                if (sat != null && !sat.isVisible()) {
                    player.removeEffect(MobEffects.SATURATION);
                }
            }
        }

        // Fisherman Skill: 水中バフ (Lv20, Skill Index 1)
        if (!player.level().isClientSide()) {
            // Uses the same add-and-clean pattern as the guardian. Three hidden 100-tick effects
            // are renewed every 20 ticks while in water and removed once the player is out of it.
            boolean fisherActive = false;
            if (fishermanLevel >= 20 && isFishermanSkillEnabled(1) && player.isInWater()) {
                 fisherActive = true;
                 if (player.tickCount % 20 == 0) {
                     player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 100, 0, false, false, false));
                     player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 100, 0, false, false, false));
                     player.addEffect(new MobEffectInstance(MobEffects.CONDUIT_POWER, 100, 0, false, false, false));
                 }
            }
            if (!fisherActive) {
                MobEffectInstance wb = player.getEffect(MobEffects.WATER_BREATHING);
                if (wb != null && !wb.isVisible()) player.removeEffect(MobEffects.WATER_BREATHING);
                MobEffectInstance dg = player.getEffect(MobEffects.DOLPHINS_GRACE);
                if (dg != null && !dg.isVisible()) player.removeEffect(MobEffects.DOLPHINS_GRACE);
                MobEffectInstance cp = player.getEffect(MobEffects.CONDUIT_POWER);
                if (cp != null && !cp.isVisible()) player.removeEffect(MobEffects.CONDUIT_POWER);
            }
        }

        // Lumberjack Skill: World Tree (Lv50, Skill Index 4)
        if (!player.level().isClientSide() && player.tickCount % 20 == 0 && lumberjackLevel >= 50 && isLumberjackSkillEnabled(4)) {
            // This block runs only on every 20th tick and needs lumberjack level 50, skill 4, a
            // golden axe in the main hand and leaves at the feet or below.
            if (player.getMainHandItem().is(Items.GOLDEN_AXE)) {
                 // 葉の上に乗っているかの判定
                 BlockState stateBelow = player.level().getBlockState(player.blockPosition().below());
                 BlockState stateCurrent = player.level().getBlockState(player.blockPosition());
                 
                 if (stateBelow.is(BlockTags.LEAVES) || stateCurrent.is(BlockTags.LEAVES)) {
                     // 残り時間表示 (カウントダウン)
                     int remainingTicks = 1200 - (player.tickCount % 1200);
                     // remainingTicks is 1200 minus tickCount mod 1200, which lies between 20 and
                     // 1200 on these ticks. Example: tickCount 3000 leaves 600 ticks, shown as 30
                     // seconds. At tickCount 2400 it shows 60, and the drop below fires on the
                     // same tick.
                     int remainingSeconds = remainingTicks / 20;
                     if (player instanceof ServerPlayer sp) {
                         sp.connection.send(new ClientboundSetActionBarTextPacket(
                            Component.translatable("message.examplemod.worldtree.active", remainingSeconds)
                         ));
                     }
                     
                     // 1分(1200ticks)に1回、アイテムを落とす
                     if (player.tickCount % 1200 == 0) {
                         // One roll picks the tier: below 0.1 gives enchanted golden apples, 0.1
                         // up to 0.3 gives golden apples, and the rest a log. Each drop is a stack
                         // of 64.
                         float rand = player.level().getRandom().nextFloat();
                         ItemStack drop;
                        
                        if (rand < 0.1f) {
                            drop = new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 64); // 10%
                        } else if (rand < 0.3f) {
                            drop = new ItemStack(Items.GOLDEN_APPLE, 64); // 20%
                        } else {
                             // 残り70%ハズレ（ログ）
                             Block[] logs = {Blocks.OAK_LOG, Blocks.SPRUCE_LOG, Blocks.BIRCH_LOG, Blocks.JUNGLE_LOG, Blocks.ACACIA_LOG, Blocks.DARK_OAK_LOG, Blocks.CHERRY_LOG, Blocks.MANGROVE_LOG};
                             // A second roll picks one of the eight logs with equal odds.
                             Block randomLog = logs[player.level().getRandom().nextInt(logs.length)];
                             drop = new ItemStack(randomLog, 64);
                         }

                         // 落とし物処理
                         if (!player.getInventory().add(drop)) {
                             // If the inventory reports it could not take the stack, the stack is
                             // dropped into the world instead.
                             player.drop(drop, false);
                         }
                         
                         // メッセージ
                         if (player instanceof ServerPlayer sp) {
                             sp.connection.send(new ClientboundSetActionBarTextPacket(
                                 Component.translatable("message.examplemod.worldtree.delivery")
                             ));
                         }
                     }
                 }
            }
        }
    }

    @Inject(method = "getDestroySpeed", at = @At("RETURN"), cancellable = true)
    private void onGetDestroySpeed(BlockState state, CallbackInfoReturnable<Float> cir) {
        // The hook runs at RETURN and is cancellable, so the vanilla speed is computed first and
        // the bonus is added on top. From lumberjack level 10 with skill 0, leaves get +10000 and
        // break almost instantly.
        if (lumberjackLevel >= 10 && isLumberjackSkillEnabled(0) && state.is(BlockTags.LEAVES)) {
             // 葉っぱを一瞬で壊せるようにする
             cir.setReturnValue(cir.getReturnValue() + 10000.0f);
        }
    }
}
