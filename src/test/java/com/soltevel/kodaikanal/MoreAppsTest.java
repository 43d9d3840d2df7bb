/*
 * Drives the MoreApps activity under Robolectric and checks what the user sees: the five card
 * slots shown for each category and school class, the ad banner's request and lifecycle, the
 * hidden ad area when Options.adsDisabled is set, and where a tapped card leads. Views are found
 * by resource name through view, so the numbered slots and their title and subtitle views can be
 * read in a loop. select, view and visibleCards are package-visible so StartMoreApps can reuse
 * them. After opening or after any spinner change, the main looper is idled so queued callbacks
 * run before anything is asserted.
 */
package com.soltevel.kodaikanal;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Title and subtitle of the olympiad card. It is expected alone for the default class and for
     * class position 7, and first for position 2.
     */
    private static final String IMO = "IMO - International Maths Olympiad / Mathematics & Reasoning";

    private ActivityController<MoreApps> controller;

    /**
     * Options.adsDisabled is a static field shared by every test in the run, so it is reset after
     * each test. Otherwise the test that sets it would also hide ads in tests that run later.
     */
    @After
    public void enableAds() {
        Options.adsDisabled = false;
    }

    private MoreApps open() {
        // setup takes the activity through create, start and resume; idling the main looper then
        // runs any work posted during start-up before the activity is returned.
        controller = Robolectric.buildActivity(MoreApps.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static void select(Spinner spinner, int position) {
        // The item-selected listener is delivered through the main looper, so it is idled to let
        // the activity rebind the cards before the caller reads them.
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "title / subtitle" of each visible card, in order. */
    static List<String> visibleCards(Activity activity) {
        List<String> cards = new ArrayList<>();
        // Slots are numbered 1 to 5 and hidden slots are skipped, so the list gives both the order
        // and the count of shown cards; for example, it has three entries when slots 4 and 5 are
        // gone.
        for (int n = 1; n <= 5; n++) {
            if (view(activity, "lApp" + n).getVisibility() == View.VISIBLE) {
                cards.add(((TextView) view(activity, "tApp" + n)).getText() + " / "
                        + ((TextView) view(activity, "stApp" + n)).getText());
            }
        }
        return cards;
    }

    static View view(Activity activity, String id) {
        // getIdentifier resolves the id by name at runtime, which lets callers build names like
        // lApp3 from a number. An unknown name yields 0 rather than an exception.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    @Test
    public void opensWithTheTravelCards() {
        MoreApps activity = open();
        assertEquals(asList("Bangalore / Bangalore Travel attractions", "Chennai / Chennai Travel attractions",
                "Delhi / Delhi Travel attractions", "Tamilnadu / Explore Enchanting Tamilnadu",
                "Madurai / Madurai Travel attractions"), visibleCards(activity));
        for (int n = 1; n <= 5; n++) {
            assertNotNull(view(activity, "iApp" + n).getBackground());
        }
        // isShown is false when the spinner or any of its parents is not visible, so the class
        // spinner is hidden while a travel category is shown.
        assertFalse(activity.classSpinner.isShown());
    }

    @Test
    public void adBannerLoadsTheTestRequestAndFollowsTheScreen() {
        MoreApps activity = open();
        AdView adView = activity.findViewById(R.id.adView);
        // The loaded request holds exactly one test device id: the test_device string resource.
        assertEquals(asList(activity.getString(R.string.test_device)), adView.request.testDevices);
        controller.pause();
        assertTrue(adView.paused);
        controller.resume();
        assertFalse(adView.paused);
        // Driving the controller through pause, stop and destroy checks that the banner is
        // destroyed together with the activity.
        controller.pause().stop().destroy();
        assertTrue(adView.destroyed);
    }

    @Test
    public void disabledAdsHideTheContainerAndUseNoAdView() {
        // The flag is set before the activity is built, so it is in place from creation.
        Options.adsDisabled = true;
        MoreApps activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_advertising).getVisibility());
        assertNull(activity.adView);
        // The activity is still taken to destroy, which checks that its lifecycle methods run
        // without an AdView.
        controller.pause().stop().destroy();
    }

    @Test
    public void eachCategoryShowsItsCardsAndHidesTheRest() {
        MoreApps activity = open();
        // Position 4 fills all five slots, and positions 2 and 3 fill three each. Switching from
        // five cards to three proves that slots 4 and 5 are hidden again.
        select(activity.categorySpinner, 4);
        assertEquals(asList("Quantitative Aptitude Quiz / Quantitative aptitude for Exams",
                "Logical  IQ / Logical & Reasoning quiz", "Logical  Analogy / Logical quiz (Analogy) for exams",
                "India GK Quiz / Ind.His, Geo, Science, GK & all", "Computer Quiz / Computer awareness quiz"),
                visibleCards(activity));
        select(activity.categorySpinner, 2);
        assertEquals(asList("UPSC Quiz / IAS/UPSC Exam Preparation", "IBPS Bank Quiz / Bank PO Exam, Maths",
                "Engineering Entrance / Physics, Chem, Maths for Engg. entrance"), visibleCards(activity));
        select(activity.categorySpinner, 3);
        assertEquals(asList("World History / World History events", "Perfect Vastu / Vastu for Home & Business",
                "Beauty Tips / Indian Natural Beauty Tips"), visibleCards(activity));
    }

    @Test
    public void schoolShowsTheOlympiadCardsOfTheChosenClass() {
        MoreApps activity = open();
        // Category 1 shows the class spinner, and the cards then depend on the class position
        // chosen.
        select(activity.categorySpinner, 1);
        assertTrue(activity.classSpinner.isShown());
        assertEquals(asList(IMO), visibleCards(activity));
        select(activity.classSpinner, 2);
        assertEquals(asList(IMO, "IEO - International English Olympiad / English",
                "NSO - National Science Olympiad / Science", "NCO - National Cyber Olympiad / Computers & Maths"),
                visibleCards(activity));
        // The fifth card is bound, but has no package, so it stays hidden.
        assertEquals("Bright Olympiad Quiz", ((TextView) activity.findViewById(R.id.tApp5)).getText().toString());
        // Going back to one card shows that the slots filled for position 2 are hidden again.
        select(activity.classSpinner, 7);
        assertEquals(asList(IMO), visibleCards(activity));
    }

    @Test
    public void tappingACardOpensTheStoreElseTheWebPage() {
        MoreApps activity = open();
        activity.findViewById(R.id.lApp2).performClick();
        // Robolectric starts any intent while activity checking is off, so the first choice, a
        // market link naming the card's package, is what gets recorded.
        assertEquals("market://details?id=com.soltevel.chennai",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // No store app handles market:, and a browser handles https:.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        // The filter needs ACTION_VIEW, CATEGORY_DEFAULT and the https scheme, because
        // startActivity treats implicit intents as carrying the default category; without that
        // category the browser would not match and the web fallback could not start.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
        activity.findViewById(R.id.lApp2).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.soltevel.chennai",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
