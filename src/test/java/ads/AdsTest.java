package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.server.ServerAddresses;
import app.settings.GameSettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.obbevel.triga.box.TrigaBox;
import gameserver.LocalServers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ads as TrigaBox starts them, on the stand-in ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public LocalServers servers = new LocalServers();
    private TrigaBox box;
    private GameSettings prefs;
    private AdManager controller;

    @Before
    public void setUp() throws Exception {
        box = Robolectric.buildActivity(TrigaBox.class).setup().get();
        prefs = new GameSettings(box, TrigaBox.GAME_ID);
        controller = box.getAdManager().getAdController();
        LocalServers.await(() -> AppLovinSdk.getInstance(box).isInitialized());
    }

    private boolean termsFlowAfterTheSwitch() throws Exception {
        AppLovinSdkSettings before = AppLovinSdk.getInstance(box).getSettings();
        new SdkInitTask(controller, ServerAddresses.consentSwitch(), box, prefs, null, "", 0, "", () -> null, () -> null, "").start();
        LocalServers.await(() -> AppLovinSdk.getInstance(box).getSettings() != before);
        return AppLovinSdk.getInstance(box).getSettings().getTermsAndPrivacyPolicyFlowSettings().isEnabled();
    }

    @Test
    public void consentSwitchTurnsTheTermsFlowOnAfterTheDateWhenItAnswersOne() throws Exception {
        assertTrue(servers.server.requests.contains("GET /switchgdpr/16.01.2024.txt"));
        assertFalse(AppLovinSdk.getInstance(box).getSettings().getTermsAndPrivacyPolicyFlowSettings().isEnabled());
        servers.post("/switchgdpr/16.01.2024.txt", "1");
        assertTrue(termsFlowAfterTheSwitch());
        controller.gdprCutoffDate = "01/01/2999";
        assertFalse(termsFlowAfterTheSwitch());
        controller.gdprCutoffDate = "16/01/2024";
        servers.post("/switchgdpr/16.01.2024.txt", "2");
        assertFalse(termsFlowAfterTheSwitch());
    }
}
