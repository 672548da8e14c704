/*
 * Maps game piece types to lazily loaded drawables, and sound effects to raw resource ids, using
 * the Context supplied at construction. getBallDrawable loads each image on its first request
 * through context.getDrawable and stores it in a field for that type, so later requests for the
 * same type return the same instance. getSoundResource is a plain lookup with no caching. Because
 * loading goes through the stored Context, that context must still be usable whenever a type is
 * requested for the first time.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.ui.BallType;
import com.obbevel.triga.box.R;

import java.util.HashMap;
import java.util.Map;

import app.sound.SoundEffect;

public class BallResources {

	/**
	 * Each cache field stays null until its case in getBallDrawable fills it, and the shown code
	 * never clears it again.
	 */
	Drawable shadowDrawable = null;
	
	Drawable drawableB = null;
	Drawable drawableC = null;
	Drawable drawableD = null;
	Drawable drawableE = null;
	Drawable drawableF = null;
	Drawable drawableG = null;
	Drawable transDrawable = null;
	Drawable drawableI = null;
	Drawable drawableJ = null;
	
	Drawable ball1Drawable = null;
	Drawable ball2Drawable = null;
	Drawable ball3Drawable = null;
	Drawable ball4Drawable = null;
	Drawable ball5Drawable = null;
	Drawable bonus0Drawable = null;
	Drawable bonus1Drawable = null;
	Drawable bonus2Drawable = null;
	Drawable bonus3Drawable = null;
	Drawable drawableT = null;
	Drawable drawableU = null;
	Drawable drawableV = null;
	Drawable drawableW = null;
	Drawable level0Drawable = null;
	Drawable drawableY = null;
	Drawable drawableZ = null;
	Drawable drawableA = null;

	
	Drawable drawableBAlt = null;
	Drawable ball0AlterDrawable = null;
	Drawable ball1AlterDrawable = null;
	Drawable ball2AlterDrawable = null;
	Drawable ball3AlterDrawable = null;
	Drawable ball4AlterDrawable = null;
	Drawable ball5AlterDrawable = null;
	Drawable bonus0AlterDrawable = null;
	Drawable bonus1AlterDrawable = null;
	Drawable bonus2AlterDrawable = null;
	Drawable bonus3AlterDrawable = null;
	Drawable drawableM = null;
	
	Map drawableCache;
	Map soundCache;
	
	Context context;
	
	/**
	 * Nothing is loaded here, so construction is cheap and each type's first getBallDrawable call
	 * pays for its own load.
	 */
	public BallResources(Context context) {
		drawableCache = new HashMap();
		soundCache = new HashMap();
		this.context = context;
	}
	
	/**
	 * Returns the cached drawable for type and loads it on first use. Types without a case below,
	 * such as BALL_6 through BALL_10 and their alternates, reach the default branch and throw
	 * IllegalArgumentException. A null type fails with NullPointerException before any case is
	 * chosen.
	 */
	public Drawable getBallDrawable(BallType type) {

		if (!type.equals(BallType.BALL_6) && !type.equals(BallType.BALL_7) && !type.equals(BallType.BALL_8) && !type.equals(BallType.BALL_9)
				&& !type.equals(BallType.BALL_10) && !type.equals(BallType.BALL_6_ALTER) && !type.equals(BallType.BALL_7_ALTER)
				&& !type.equals(BallType.BALL_8_ALTER) && !type.equals(BallType.BALL_9_ALTER))
		{
			type.equals(BallType.BALL_10_ALTER);
		}

		switch(type)
		{
			// LEVEL_0 and BALL_0_ALTER use the ball_N images, while the numbered balls and bonuses
			// use marker images: the _1 suffix serves the normal set and _2 the alternate set. For
			// example, BONUS_2 maps to marker_8_1 and BONUS_2_ALTER to marker_8_2.
			case LEVEL_0:
				if (level0Drawable == null)
					level0Drawable = context.getDrawable(R.drawable.ball_0);
				return level0Drawable;
			case BALL_1:
				if (ball1Drawable == null)
					ball1Drawable = context.getDrawable(R.drawable.marker_1_1);
				return ball1Drawable;
			case BALL_2:
				if (ball2Drawable == null)
					ball2Drawable = context.getDrawable(R.drawable.marker_2_1);
				return ball2Drawable;
			case BALL_3:
				if (ball3Drawable == null)
					ball3Drawable = context.getDrawable(R.drawable.marker_3_1);
				return ball3Drawable;
			case BALL_4:
				if (ball4Drawable == null)
					ball4Drawable = context.getDrawable(R.drawable.marker_4_1);
				return ball4Drawable;
			case BALL_5:
				if (ball5Drawable == null)
					ball5Drawable = context.getDrawable(R.drawable.marker_5_1);
				return ball5Drawable;
			case BALL_0_ALTER:
				if (ball0AlterDrawable == null)
					ball0AlterDrawable = context.getDrawable(R.drawable.ball_1);
				return ball0AlterDrawable;
			case BALL_1_ALTER:
				if (ball1AlterDrawable == null)
					ball1AlterDrawable = context.getDrawable(R.drawable.marker_1_2);
				return ball1AlterDrawable;
			case BALL_2_ALTER:
				if (ball2AlterDrawable == null)
					ball2AlterDrawable = context.getDrawable(R.drawable.marker_2_2);
				return ball2AlterDrawable;
			case BALL_3_ALTER:
				if (ball3AlterDrawable == null)
					ball3AlterDrawable = context.getDrawable(R.drawable.marker_3_2);
				return ball3AlterDrawable;
			case BALL_4_ALTER:
				if (ball4AlterDrawable == null)
					ball4AlterDrawable = context.getDrawable(R.drawable.marker_4_2);
				return ball4AlterDrawable;
			case BALL_5_ALTER:
				if (ball5AlterDrawable == null)
					ball5AlterDrawable = context.getDrawable(R.drawable.marker_5_2);
				return ball5AlterDrawable;
			case BONUS_0:
				if (bonus0Drawable == null)
					bonus0Drawable = context.getDrawable(R.drawable.marker_6_1);
				return bonus0Drawable;
			case BONUS_0_ALTER:
				if (bonus0AlterDrawable == null)
					bonus0AlterDrawable = context.getDrawable(R.drawable.marker_6_2);
				return bonus0AlterDrawable;
			case BONUS_1:
				if (bonus1Drawable == null)
					bonus1Drawable = context.getDrawable(R.drawable.marker_7_1);
				return bonus1Drawable;
			case BONUS_1_ALTER:
				if (bonus1AlterDrawable == null)
					bonus1AlterDrawable = context.getDrawable(R.drawable.marker_7_2);
				return bonus1AlterDrawable;
			case BONUS_2:
				if (bonus2Drawable == null)
					bonus2Drawable = context.getDrawable(R.drawable.marker_8_1);
				return bonus2Drawable;
			case BONUS_2_ALTER:
				if (bonus2AlterDrawable == null)
					bonus2AlterDrawable = context.getDrawable(R.drawable.marker_8_2);
				return bonus2AlterDrawable;
			case BONUS_3:
				if (bonus3Drawable == null)
					bonus3Drawable = context.getDrawable(R.drawable.marker_9_1);
				return bonus3Drawable;
			case BONUS_3_ALTER:
				if (bonus3AlterDrawable == null)
					bonus3AlterDrawable = context.getDrawable(R.drawable.marker_9_2);
				return bonus3AlterDrawable;
			case SHADOW:
				if (shadowDrawable == null)
					shadowDrawable = context.getDrawable(R.drawable.shadow);
				return shadowDrawable;
			// TRANS loads the same shadow image as SHADOW but keeps it in its own field, so the
			// two cases make separate getDrawable calls and hold separate references.
			case TRANS:
				if (transDrawable == null)
					transDrawable = context.getDrawable(R.drawable.shadow);
				return transDrawable;
		default:
			throw new IllegalArgumentException();
		}

	}
	

	/**
	 * Maps an effect straight to a raw resource id without caching. Effects not listed fall
	 * through to return 0, so callers get 0 rather than an exception, unlike getBallDrawable. A
	 * null effect throws NullPointerException at the switch.
	 */
	public int getSoundResource(SoundEffect effect) {
		switch(effect) {
		case SOUND_STARTUP:
			return R.raw.music;
		case SOUND_BLOW_ELEM:
			return R.raw.blow;
		case SOUND_APPEAR_NEW:
			return R.raw.fall_down;
		case SOUND_GAME_OVER:
			return R.raw.level_bad;
		case SOUND_WIN:
			return R.raw.level_ok;
		}
		return 0;
	}


}
