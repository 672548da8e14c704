/*
 * Bonus types are told apart only by the BONUS_ prefix of the constant's name, which also covers
 * their ALTER forms.
 */
package com.obbevel.common.ui;

public abstract class BonusUtils {

    public static boolean isBonus(BallType type) {
        return type.name().startsWith("BONUS_");
    }
}
