package com.example;

/**
 * Unlike the other accessors, the skill methods here carry no profession prefix.
 */
public interface MinerDataAccessor {
    int getMinerLevel();
    void setMinerLevel(int level);
    int getMinerExp();
    void setMinerExp(int exp);
    void addMinerExp(int exp);
    
    // Game time of the last mined block
    long getLastMineTime();
    void setLastMineTime(long time);
    
    // Skill toggles
    int getEnabledSkillsMask();
    void setEnabledSkillsMask(int mask);
    boolean isSkillEnabled(int skillIndex);
    void toggleSkill(int skillIndex);
}
