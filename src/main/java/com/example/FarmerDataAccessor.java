/*
 * Contract for per-player farmer progress: level, experience total, and a bitmask of enabled
 * skills addressed by index.
 */
package com.example;

public interface FarmerDataAccessor {
    int getFarmerLevel();

    void setFarmerLevel(int level);

    int getFarmerExp();

    void setFarmerExp(int exp);

    void addFarmerExp(int exp);

    int getFarmerEnabledSkillsMask();

    void setFarmerEnabledSkillsMask(int mask);

    boolean isFarmerSkillEnabled(int skillIndex);

    void toggleFarmerSkill(int skillIndex);
}
