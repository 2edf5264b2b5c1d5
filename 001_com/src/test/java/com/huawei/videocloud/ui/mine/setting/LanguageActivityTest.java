/*
 * Tests choosing a language with a logged-in user, driving the settings and language screens
 * through SettingsTestEnv. Each test writes the allowed codes into cfg_top_language_range as a
 * semicolon-separated list, then checks which language blocks are visible. shown turns the visible
 * blocks back into codes with a table aligned to BLOCKS. A change of language is checked in the
 * local config, the app's strings, the restart intent and EpgServer's record for the user. Both
 * config keys are saved before each test and put back after it.
 */
package com.huawei.videocloud.ui.mine.setting;

import static com.huawei.videocloud.ui.mine.setting.SettingsTestEnv.LANGUAGE;
import static com.huawei.videocloud.ui.mine.setting.SettingsTestEnv.MAIN;
import static com.huawei.videocloud.ui.mine.setting.SettingsTestEnv.SETTINGS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.EpgServer;

/**
 * Changing the app's language from the settings: the choices the top config's range allows, the
 * local switch, the user's profile on the EPG, and the main screen started again.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /**
     * Block ids in the same order as the codes in shown, so index i pairs a block with its code;
     * the two arrays must stay in step.
     */
    private static final int[] BLOCKS = {R.id.english_view, R.id.fr_view, R.id.ar_view, R.id.in_view,
        R.id.ur_view, R.id.sw_view, R.id.my_view};

    /** The app's language and range before the test, given back after it (the config outlives a test). */
    private String savedLanguage;
    private String savedRange;

    @Before
    public void setUp() throws Exception {
        SettingsTestEnv.start(true);
        savedLanguage = BootGlobalConfigWrapper.getInstance().getString("cfg_app_system_lang");
        savedRange = BootGlobalConfigWrapper.getInstance().getString("cfg_top_language_range");
        // Each test starts from English whatever the saved value was, so settings shows "English"
        // and French is a real change.
        BootGlobalConfigWrapper.getInstance().putString("cfg_app_system_lang", "en");
    }

    @After
    public void tearDown() {
        SettingsTestEnv.closeAll();
        // Put back after closeAll, so the config returns to its old value even after a switch to
        // French.
        BootGlobalConfigWrapper.getInstance().putString("cfg_app_system_lang", savedLanguage);
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_language_range", savedRange);
    }

    @Test
    public void choosingFrenchSwitchesTheAppTellsTheEpgAndRestartsTheMainScreen() throws Exception {
        // Three codes allowed: the settings screen shows the language row, and the list shows
        // three blocks.
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_language_range", "en;fr;ar");
        Activity settings = SettingsTestEnv.open(SETTINGS, new Intent());
        assertEquals("English", text(settings, R.id.setting_cur_language));
        SettingsTestEnv.tap(settings, R.id.setting_language);
        Activity language = SettingsTestEnv.open(LANGUAGE, SettingsTestEnv.nextStarted());
        // Visible blocks read in BLOCKS order give "en, fr, ar".
        assertEquals("en, fr, ar", shown(language));
        assertEquals(View.VISIBLE, language.findViewById(R.id.english_state).getVisibility());

        SettingsTestEnv.tap(language, R.id.select_fr);
        assertEquals("fr", ConfigCenterWrapper.getInstance().get("cfg_app_system_lang"));
        // The app's resources now resolve French strings, so the settings title reads
        // "Paramètres".
        assertEquals("Paramètres", RuntimeEnvironment.getApplication().getString(R.string.m_settings_title));
        Intent restart = SettingsTestEnv.nextStarted();
        assertEquals(MAIN, restart.getComponent().getClassName());
        // The restart carries is_from_switch_language set to true, and the language screen
        // finishes itself.
        assertTrue(restart.getBooleanExtra("is_from_switch_language", false));
        assertTrue(language.isFinishing());
        // EpgServer keeps the language sent for the user's id, so "fr" there shows the profile
        // update reached the server.
        assertEquals("fr", EpgServer.running().languageOf(SessionService.getInstance().getSession().getUserIdValue()));
    }

    @Test
    public void theRangeLimitsTheChoicesAndTheCurrentLanguageSendsNothing() throws Exception {
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_language_range", "en");
        Activity settings = SettingsTestEnv.open(SETTINGS, new Intent());
        assertEquals("one language: no choice", View.GONE, settings.findViewById(R.id.setting_language).getVisibility());

        // In "sw;;my;nb", the empty entry between the two semicolons and nb, which has no block,
        // are both dropped, leaving two blocks.
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_language_range", "sw;;my;nb");
        Activity language = SettingsTestEnv.open(LANGUAGE, new Intent());
        assertEquals("empty entries and languages the app lacks are left out", "sw, my", shown(language));

        BootGlobalConfigWrapper.getInstance().putString("cfg_top_language_range", "en;sw");
        language = SettingsTestEnv.open(LANGUAGE, new Intent());
        // English is already current, so the config stays "en" and no activity is started.
        SettingsTestEnv.tap(language, R.id.select_english);
        assertEquals("en", ConfigCenterWrapper.getInstance().get("cfg_app_system_lang"));
        assertNull("no request, no restart", shadowOf(language).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The languages shown, by the codes the screen keeps for them. */
    private static String shown(Activity activity) {
        // Codes in BLOCKS order; the block in_view pairs with the code "id".
        String[] codes = {"en", "fr", "ar", "id", "ur", "sw", "my"};
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < BLOCKS.length; i++) {
            if (activity.findViewById(BLOCKS[i]).getVisibility() == View.VISIBLE) {
                // A separator goes only before the second and later codes, so en then fr gives
                // "en, fr".
                shown.append(shown.length() == 0 ? "" : ", ").append(codes[i]);
            }
        }
        return shown.toString();
    }
}
