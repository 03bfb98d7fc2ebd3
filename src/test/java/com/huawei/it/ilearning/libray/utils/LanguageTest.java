package com.huawei.it.ilearning.libray.utils;

import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.V2SettingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LearningServer;

/**
 * I8: the language chosen in the settings is kept and applied to the app's resources; a switch in
 * the old screens is followed by the new ones (CSApplication.onLanguageChange); the kept choice
 * comes back at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        LearningServer.shared();
    }

    @Before
    public void setUp() throws Exception {
        signIn("user01");
        // Granted at install, as on the Android version the app is written for (requests carry the device id).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void i8_theChosenLanguageIsKeptAppliedAndFollowed() {
        Language.changeEn(app);
        V2SettingActivity settings = Robolectric.buildActivity(V2SettingActivity.class,
                new Intent(app, V2SettingActivity.class)).setup().get();
        ((RadioButton) settings.findViewById(R.id.mine_language_radio_cn)).performClick();
        assertEquals(Language.ZH, Language.getLanguage());
        assertEquals(Language.ZH, Language.getSaveLanguage(app));
        assertEquals("zh", settings.getResources().getConfiguration().locale.getLanguage());
        assertEquals("zh_CN", Language.getLanguageLocale());

        // The old screens' switch.
        LanguageInfo.saveLanguage(app, LanguageInfo.EN_INDEX);
        assertEquals(Language.EN, Language.getLanguage());
        assertEquals(Language.EN, Language.getSaveLanguage(app));
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void theKeptChoiceComesBackAtTheStart() {
        Language.changeZh(app);
        // English, as an earlier run kept it.
        SharedPreferencesUtil.putInt(app, Language.KEY_SHAREDPREFERENCES_LANGUAGE, Language.EN);
        Language.init(app);
        assertEquals(Language.EN, Language.getLanguage());
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
    }

    @Test(expected = NullPointerException.class)
    public void onlyKnownLanguagesAreTaken() {
        Language.changeLanguage(app, 5);
    }
}
