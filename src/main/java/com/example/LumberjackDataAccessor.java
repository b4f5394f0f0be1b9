/*
 * Per-player lumberjack state reached by casting a player: level, experience, and a skill mask
 * with per-index checks and toggles.
 */
package com.example;

public interface LumberjackDataAccessor {
    int getLumberjackLevel();
    void setLumberjackLevel(int level);
    int getLumberjackExp();
    void setLumberjackExp(int exp);
    void addLumberjackExp(int exp);
    int getLumberjackEnabledSkillsMask();
    void setLumberjackEnabledSkillsMask(int mask);
    boolean isLumberjackSkillEnabled(int skillIndex);
    void toggleLumberjackSkill(int skillIndex);
}
