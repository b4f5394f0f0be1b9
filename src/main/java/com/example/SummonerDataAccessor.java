/*
 * Per-player summoner state reached by casting a player: level, experience, a skill mask with
 * per-index read, set and toggle, and an active-summoner flag.
 */
package com.example;

public interface SummonerDataAccessor {
    int getSummonerLevel();
    void setSummonerLevel(int level);
    int getSummonerExp();
    void setSummonerExp(int exp);
    void addSummonerExp(int exp);
    int getSummonerEnabledSkillsMask();
    void setSummonerEnabledSkillsMask(int mask);
    boolean isSummonerSkillEnabled(int index);
    void setSummonerSkillEnabled(int index, boolean enabled);
    void toggleSummonerSkill(int index);
    boolean isActiveSummoner();
    void setActiveSummoner(boolean active);
}
