/*
 * Setter and getter pairs for a custom health, maximum health and living flag.
 */
package com.example.client;

public interface HealthStateAccessor {

    void setCustomHealth(float health);

    void setCustomMaxHealth(float maxHealth);

    void setCustomLiving(boolean living);

    float getCustomHealth();

    float getCustomMaxHealth();

    boolean isCustomLiving();
}
