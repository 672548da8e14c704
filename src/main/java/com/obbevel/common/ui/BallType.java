package com.obbevel.common.ui;

/**
 * Every kind of board cell and figure colour. The ALTER forms are the same colours on the other
 * triangle orientation.
 */
public enum BallType {
	LEVEL_0,
	EMPTY,
	SHADOW,
	TRANS,
	BALL_0, BALL_1, BALL_2, BALL_3, BALL_4, BALL_5, BALL_6, BALL_7, BALL_8, BALL_9, BALL_10,
	BALL_0_ALTER, BALL_1_ALTER, BALL_2_ALTER, BALL_3_ALTER, BALL_4_ALTER, BALL_5_ALTER,
	BALL_6_ALTER, BALL_7_ALTER, BALL_8_ALTER, BALL_9_ALTER, BALL_10_ALTER,
	BONUS_0, BONUS_1, BONUS_2, BONUS_3, BONUS_4,
	BONUS_0_ALTER, BONUS_1_ALTER, BONUS_2_ALTER, BONUS_3_ALTER;

	/**
	 * The constant written by name(); an unknown or null name throws.
	 */
	public static BallType fromName(String name) {
		return valueOf(name);
	}
}
