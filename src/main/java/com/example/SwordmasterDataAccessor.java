/*
 * Declares the per-player swordmaster state that implementers must provide: level, experience, an
 * enabled-skills mask with per-index accessors, and a flag for whether skill triggering is active.
 */
package com.example;

public interface SwordmasterDataAccessor {
    int getSwordmasterLevel();

    void setSwordmasterLevel(int level);

    int getSwordmasterExp();

    void setSwordmasterExp(int exp);

    void addSwordmasterExp(int exp);

    int getSwordmasterEnabledSkillsMask();

    void setSwordmasterEnabledSkillsMask(int mask);

    boolean isSwordmasterSkillEnabled(int skillIndex);

    void setSwordmasterSkillEnabled(int skillIndex, boolean enabled);

    void toggleSwordmasterSkill(int skillIndex);

    // 是否開啟了技能觸發模式
    boolean isActiveSwordmaster();

    void setActiveSwordmaster(boolean active);
}
