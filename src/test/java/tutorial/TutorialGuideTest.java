/*
 * Opens each tutorial route from the home activity with one fixed device's extras and checks what
 * the page does with its resZipConfig. open builds the route, adds the config only when one is
 * given, takes the started intent, checks its target class and opens it. child then finds a page's
 * fragment by class. The working cases pass JSON with an mRootPath; voice assist also gets a temp
 * folder holding two poster files. The last test passes no config, or text that is not JSON, and
 * expects each page to be finishing.
 */
package tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.heytap.headset.AppStart;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.tutorialguide.aiclearcall.TutorialGuideAIClearCallActivity;
import com.oplus.melody.ui.component.tutorialguide.aisummary.TutorialGuideAISummaryActivity;
import com.oplus.melody.ui.component.tutorialguide.aitranslation.TutorialGuideAITranslationActivity;
import com.oplus.melody.ui.component.tutorialguide.voiceassist.TutorialGuideVoiceAssistActivity;

import app.earphone.Router;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import tutorial2.TutorialGuideAiSummaryFragment;
import tutorial3.TutorialGuideAITranslationFragment;
import tutorial4.TutorialGuideVoiceAssistFragment;

/**
 * The tutorials that the functions list opens (TutorialGuideFunctionsFragment's clicks): each
 * route with the earphone's extras and the tutorial resources as JSON in resZipConfig.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialGuideTest {
    /**
     * Sent as device_mac_info with every tutorial route.
     */
    static final String MAC = "12:34:56:78:9A:BC";

    /** Sends the route as the functions list does and opens the page that it starts. */
    static Activity open(Activity from, String path, Class<?> page, String config) throws Exception {
        // The product id "000A", name "Buds" and color "0" are the same for all tutorials; only
        // the path and config vary.
        Router request = Router.build(path).withString("product_id", "000A").withString("device_mac_info", MAC)
                .withString("device_name", "Buds").withString("product_color", "0");
        // With a null config the extra is left out entirely, which is how
        // eachTutorialClosesWithoutItsResources opens three of its four pages.
        if (config != null) {
            request.withString("resZipConfig", config);
        }
        // route_value goes in through putExtra as a boolean, unlike the string extras above.
        request.putExtra("route_value", true);
        request.navigate(from);
        // getNextStartedActivity removes the intent it returns, so several open calls in one test
        // each read their own intent.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return AppStart.open(intent);
    }

    /**
     * Casts to FragmentActivity, so the activity must be one. It returns the first attached
     * fragment that is an instance of type (subclasses included), or null if none is.
     */
    static Fragment child(Activity activity, Class<?> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void aiClearCallShowsItsTitles() throws Exception {
        Activity home = AppStart.home();
        // A JSON config whose mRootPath names a place with no files is enough for this page to
        // stay open, as the next assertion checks.
        Activity page = open(home, "/ui/tutorial_guide/ai_clear_call", TutorialGuideAIClearCallActivity.class,
                new JSONObject().put("mRootPath", "/nowhere").toString());
        assertFalse(page.isFinishing());
        // The message argument is the page's full text list, so a failure shows what was displayed
        // instead.
        assertTrue(AppStart.texts(page).toString(), AppStart.texts(page).contains(page.getString(R.string.tutorial_ai_clear_call_title)));
        // The action bar title comes from a different string resource than the body title checked
        // above.
        assertEquals(page.getString(R.string.melody_ui_guide_ai_clear_call_title),
                ((AppCompatActivity) page).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aiSummaryAndTranslationShowTheirFunctionPages() throws Exception {
        Activity home = AppStart.home();
        String config = new JSONObject().put("mRootPath", "/nowhere").toString();
        Activity summary = open(home, "/ui/tutorial_guide/ai_summary", TutorialGuideAISummaryActivity.class, config);
        Fragment summaryPage = child(summary, TutorialGuideAiSummaryFragment.class);
        // The inner page is looked up by tag in the outer fragment's child fragment manager, not
        // in the activity's.
        assertNotNull(summaryPage.getChildFragmentManager().findFragmentByTag("AISummaryFragment"));

        Activity translation = open(home, "/ui/tutorial_guide/ai_translation", TutorialGuideAITranslationActivity.class, config);
        Fragment translationPage = child(translation, TutorialGuideAITranslationFragment.class);
        assertNotNull(translationPage.getChildFragmentManager().findFragmentByTag("AITranslationFragment"));
    }

    @Test
    public void voiceAssistPagesArePostersThatExist() throws Exception {
        Activity home = AppStart.home();
        // Each poster holds a single byte; the test only needs the files to exist under mRootPath.
        File root = Files.createTempDirectory("tutorial").toFile();
        Files.write(new File(root, "first.png").toPath(), new byte[] {1});
        Files.write(new File(root, "second.png").toPath(), new byte[] {1});
        // The Compat key names missing.png, which is never written. The pager below still has
        // exactly two items, one for each of the two files that exist.
        String config = new JSONObject().put("mRootPath", root.getAbsolutePath())
                .put("voiceAssistFirstPosterImage", "first.png").put("voiceAssistSecondPosterImage", "second.png")
                .put("voiceAssistSecondPosterImageCompat", "missing.png").toString();
        Activity page = open(home, "/ui/tutorial_guide/voice_assist", TutorialGuideVoiceAssistActivity.class, config);
        ViewPager2 pager = page.findViewById(R.id.melody_detail_view_pager_guide2);
        assertEquals(2, pager.getAdapter().getItemCount());
        Fragment voicePage = child(page, TutorialGuideVoiceAssistFragment.class);
        assertNotNull(voicePage.getChildFragmentManager().findFragmentByTag("VoiceAssistFragment"));
    }

    @Test
    public void eachTutorialClosesWithoutItsResources() throws Exception {
        Activity home = AppStart.home();
        assertTrue(open(home, "/ui/tutorial_guide/ai_clear_call", TutorialGuideAIClearCallActivity.class, null).isFinishing());
        assertTrue(open(home, "/ui/tutorial_guide/ai_summary", TutorialGuideAISummaryActivity.class, null).isFinishing());
        // Here the config is present but is not JSON; like a missing config, it is expected to
        // make the page finish.
        assertTrue(open(home, "/ui/tutorial_guide/ai_translation", TutorialGuideAITranslationActivity.class, "not json").isFinishing());
        assertTrue(open(home, "/ui/tutorial_guide/voice_assist", TutorialGuideVoiceAssistActivity.class, null).isFinishing());
    }
}
