package app.environment;

import android.app.Activity;

import app.core.BoardView;
import com.obbevel.triga.box.TrigaBox;
import registry.ActivityRegistry;

/**
 * The running game as the dialogs see it: the activity registered last, also as BoardView.
 */
public class AppEnvironment {
    private static final AppEnvironment instance = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return ActivityRegistry.getInstance().getCurrent();
    }

    public BoardView getBoardView() {
        return (BoardView) getActivity();
    }

    /**
     * The game the score server keeps records for.
     */
    public String getGameSession() {
        return TrigaBox.GAME_ID;
    }
}
