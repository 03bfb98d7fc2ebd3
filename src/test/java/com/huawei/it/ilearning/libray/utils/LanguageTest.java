package com.huawei.it.ilearning.libray.utils;

import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;

import com.huawei.it.ilearning.android.OldUiTests;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.V2MainActivity;
import com.huawei.it.ilearning.home.V2SettingActivity;
import com.huawei.it.ilearning.home.mine.module.message.V2InfoMessageActivity;
import com.huawei.it.ilearning.libray.Constants;
import com.huawei.it.ilearning.libray.widget.TopBarView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.LearningServer;

/**
 * The language chosen in the settings is kept and applied to the app's resources; a switch in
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
    public void theChosenLanguageIsKeptAppliedAndFollowed() {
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

    /**
     * On the screens: Chinese picked in the settings as the mine tab opens them shows the
     * settings, the main screen's tabs and teacher button and the messages list in Chinese
     * (values-zh); English picked again shows them in English.
     */
    @Test
    public void thePickedLanguageIsShown() {
        Language.changeEn(app);
        SharedPreferencesUtil.putBoolean(app, Constants.HU_ISTEACHER, true);
        ActivityController<V2MainActivity> main = Robolectric.buildActivity(V2MainActivity.class,
                new Intent(app, V2MainActivity.class)).setup();

        assertEquals("设置", pickInSettings(main, R.id.mine_language_radio_cn));
        assertEquals(Arrays.asList("主页", "课程", "专区", "我的", "讲师"),
                OldUiTests.shownTexts(main.get().findViewById(R.id.ll_main_bottom)));
        assertEquals("消息", messagesTitle(main));

        assertEquals("Settings", pickInSettings(main, R.id.mine_language_radio_en));
        assertEquals(Arrays.asList("Home", "Courses", "Zones", "Me", "Lecturer"),
                OldUiTests.shownTexts(main.get().findViewById(R.id.ll_main_bottom)));
        assertEquals("Messages", messagesTitle(main));
    }

    /**
     * The mine tab's settings button, the language's button in the settings, and back to the main
     * screen; the settings' title after the pick.
     */
    private static String pickInSettings(ActivityController<V2MainActivity> main, int language) {
        main.get().findViewById(R.id.v2_main_tab_mine).performClick();
        ((TopBarView) main.get().findViewById(R.id.titleView)).getRightView().performClick();
        ActivityController<V2SettingActivity> settings = Robolectric.buildActivity(V2SettingActivity.class,
                shadowOf(main.get()).getNextStartedActivity());
        main.pause();
        settings.setup();
        ((RadioButton) settings.get().findViewById(language)).performClick();
        TopBarView title = (TopBarView) settings.get().findViewById(R.id.titleView);
        String shown = title.getCenterView().getText().toString();
        title.getLeftView().performClick();
        settings.pause().stop().destroy();
        main.resume();
        return shown;
    }

    /** The title of the messages list, as the mine tab's messages entry opens it. */
    private static String messagesTitle(ActivityController<V2MainActivity> main) {
        await(() -> main.get().findViewById(R.id.mime_gridview) != null);
        GridView grid = (GridView) main.get().findViewById(R.id.mime_gridview);
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 0);
        V2InfoMessageActivity messages = Robolectric.buildActivity(V2InfoMessageActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        return ((TopBarView) messages.findViewById(R.id.titleView)).getCenterView().getText().toString();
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
