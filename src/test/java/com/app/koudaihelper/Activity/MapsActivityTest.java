/*
 * Robolectric tests that drive MapsActivity through its buttons, side menu, rate dialog, location
 * fixes and marker taps, then check the title text and the markers on the map. Every test starts
 * from setUp, which launches the activity and feeds one GPS fix. settle follows each action
 * because work runs both on the main looper and on background threads. tap turns each marker into
 * a label and compares the sorted labels with the expected ones.
 */
package com.app.koudaihelper.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.location.*;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.app.koudaihelper.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.*;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    /**
     * Sorted labels of the first All view: four titled items, two clusters and the marker labelled
     * me; filtersShowJustTheirSet takes only the first seven, dropping me.
     */
    private static final String[] ALL = {"Aquatot", "Flamepup", "Hill Gym", "Leafling", "Station", "cluster", "cluster", "me"};
    private MapsActivity activity;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        launch();
        // Every test starts after this fix at 47.37, 8.54, which
        // onlyTheFirstFixMovesTheCameraAndLocateNeedsOne expects as the camera target at zoom 12.
        fix(47.37, 8.54);
    }

    private void launch() throws Exception {
        activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Read before settle, so this relies on the fragment's posted map callback having already
        // run during setup.
        map = activity.getMap();
        settle();
    }

    private void fix(double lat, double lng) throws Exception {
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix goes through the shadow LocationManager to whatever listeners the app has
        // registered with it.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        settle();
    }

    /** Runs the main looper, with real time for the background threads. */
    private static void settle() throws Exception {
        // 20 rounds of 100 ms give about 2 s of looper time and 2 s of real time, so timed
        // main-thread posts up to that delay fire and background downloads get time to finish.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Idling the looper does not advance other threads, so this sleep is what lets the
            // background work run.
            Thread.sleep(100);
        }
    }

    /** Taps the view, then checks the title and the markers. */
    private void tap(int id, String title, String... shown) throws Exception {
        activity.findViewById(id).performClick();
        settle();
        List<String> markers = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            Object icon = marker.getIcon().source;
            // A Bitmap icon means a cluster and an Integer (resource) icon means me; a path icon
            // counts by its title only if its downloaded file exists, otherwise it becomes "?" and
            // the comparison fails.
            markers.add(icon instanceof Bitmap ? "cluster" : icon instanceof Integer ? "me" : new File((String) icon).exists() ? marker.getTitle() : "?");
        }
        // Sorted so that marker order does not matter; duplicates stay, e.g. two Flamepup markers.
        Collections.sort(markers);
        assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(List.of(shown), markers);
    }

    private AlertDialog prompt() throws Exception {
        settle();
        // A second settle brings this to about 4 s more; with setUp's 4 s, that is past the five
        // seconds the splash waits. getLatestAlertDialog returns the last dialog shown, so
        // assertSame against an older prompt means no new one appeared.
        settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The start; mvn test -Dtest=MapsActivityTest#appStarts prints the screen. */
    @Test
    public void appStarts() throws Exception {
        // setUp launched once, so analytics init logged once.
        assertEquals(1, ShadowLog.getLogsForTag("FlurryAgent").size());
        // Tapping the title keeps All and the full ALL set.
        tap(R.id.title, "All", ALL);
        System.out.println("title: " + ((TextView) activity.findViewById(R.id.title)).getText());
        ListView menu = activity.findViewById(R.id.menu_listview);
        for (int i = 0; i < menu.getCount(); i++) {
            System.out.println("menu: " + menu.getItemAtPosition(i));
        }
        // Rockling has no marker in ALL, yet it is the fourth menu row.
        assertEquals("Rockling", menu.getItemAtPosition(3));
        for (Marker marker : map.getMarkers()) {
            System.out.println("marker: " + marker.getTitle() + " at " + marker.getPosition());
        }
        System.out.println(map.getCameraPosition());
    }

    @Test
    public void splashGoesAfterFiveSecondsAndTheRatePromptAsksEachLaunchUntilYes() throws Exception {
        View splash = activity.findViewById(R.id.loadimage);
        // Still visible after setUp's 4 s of settling.
        assertEquals(View.VISIBLE, splash.getVisibility());
        AlertDialog prompt = prompt();
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Gone once prompt has added about 4 s more and No was pressed.
        assertEquals(View.GONE, splash.getVisibility());
        // A second activity is launched and destroyed; the following assertSame shows it left no
        // new dialog behind.
        Robolectric.buildActivity(MapsActivity.class).setup().destroy();
        settle();
        assertSame(prompt, prompt());
        launch();
        // A fresh launch asks again, because No stored nothing.
        prompt = prompt();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Yes opens the store page for this package.
        assertEquals("market://details?id=com.app.koudaihelper", shadowOf(activity).getNextStartedActivity().getDataString());
        launch();
        // After Yes, a new launch shows no new dialog: the latest one is still the old prompt.
        assertSame(prompt, prompt());
    }

    @Test
    public void bannerFillsTheAdArea() {
        WebView banner = (WebView) ((ViewGroup) activity.findViewById(R.id.ad)).getChildAt(0);
        // The WebView must be the ad area's first child and must have loaded exactly this URL.
        assertEquals("http://ads.example/data/app_banner.html", shadowOf(banner).getLastLoadedUrl());
    }

    @Test
    public void filtersShowJustTheirSet() throws Exception {
        // The menu is opened first, so the check below proves that picking a filter closes it.
        activity.findViewById(R.id.menu).performClick();
        tap(R.id.gyms, "Gyms", "Hill Gym", "Lake Gym");
        assertEquals(View.GONE, activity.findViewById(R.id.menu_layout).getVisibility());
        // At zoom 12 two of the stops merge into one cluster;
        // closeItemsClusterAsNPlusColouredBySize shows they are Clock Tower and Old Bridge.
        tap(R.id.stop, "Pokéstops", "Fountain", "Station", "cluster");
        // Pokémon shows no cluster, and both Flamepup markers appear separately.
        tap(R.id.mons, "Pokémon", "Aquatot", "Flamepup", "Flamepup", "Leafling");
        // All after another filter lacks the me marker, hence only the first seven entries of ALL.
        tap(R.id.all, "All", Arrays.copyOf(ALL, 7));
    }

    @Test
    public void sideMenuOpensClosesAndFiltersByExactName() throws Exception {
        View shade = activity.findViewById(R.id.menu_layout);
        tap(R.id.menu, "All", ALL);
        assertEquals(View.VISIBLE, shade.getVisibility());
        // Tapping the shade closes it again without changing the markers.
        tap(R.id.menu_layout, "All", ALL);
        assertEquals(View.GONE, shade.getVisibility());
        ((ListView) activity.findViewById(R.id.menu_listview)).performItemClick(null, 0, 0);
        // Row 0, picked just above, is Flamepup: after settling, the title shows that name and
        // only its two markers remain.
        tap(R.id.title, "Flamepup", "Flamepup", "Flamepup");
    }

    @Test
    public void onlyTheFirstFixMovesTheCameraAndLocateNeedsOne() throws Exception {
        // A second fix at 47.5, 8.7 must leave the camera where the first one put it.
        fix(47.5, 8.7);
        assertEquals(new CameraPosition(new LatLng(47.37, 8.54), 12).toString(), map.getCameraPosition().toString());
        // Far away at zoom 5, the two gyms merge into one cluster.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 5));
        tap(R.id.gyms, "Gyms", "cluster");
        // locate recentres on the last fix, so the gyms split apart again and the me marker is
        // added.
        tap(R.id.locate, "Gyms", "Hill Gym", "Lake Gym", "me");
        launch();
        // A fresh launch has had no fix, so locate must leave this exact camera object in place,
        // with everything in one cluster.
        CameraPosition unset = map.getCameraPosition();
        tap(R.id.locate, "All", "cluster");
        assertSame(unset, map.getCameraPosition());
    }

    @Test
    public void closeItemsClusterAsNPlusColouredBySize() throws Exception {
        tap(R.id.stop, "Pokéstops", "Fountain", "Station", "cluster");
        Object image = activity;
        // Follows private fields from the activity down to the ImageView the renderer uses for
        // cluster icons; renaming any of them breaks this test.
        for (String name : new String[] {"mClusterManager", "mRenderer", "mClusterImageView"}) {
            Field field = image.getClass().getDeclaredField(name);
            field.setAccessible(true);
            image = field.get(image);
        }
        // The two merged stops give the text 2+, read from the view beside the image.
        assertEquals("2+", ((TextView) ((View) ((View) image).getParent()).findViewById(com.google.maps.android.R.id.text)).getText().toString());
        assertSame(activity.colordrawable1, ((ImageView) image).getDrawable());
        Method colour = MapsActivity.class.getDeclaredMethod("getdrawable", int.class);
        colour.setAccessible(true);
        // Sizes at each bucket edge: index i expects colordrawable (i + 3) / 2, so 30 gives 1, 31
        // and 100 give 2, 101 and 200 give 3, 201 and 500 give 4, and 501 gives 5.
        int[] sizes = {30, 31, 100, 101, 200, 201, 500, 501};
        for (int i = 0; i < sizes.length; i++) {
            assertSame(MapsActivity.class.getDeclaredField("colordrawable" + (i + 3) / 2).get(activity), colour.invoke(activity, sizes[i]));
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(47.37, 8.54), 18));
        // At zoom 18 the clustered stops separate, so all four titles show.
        tap(R.id.title, "Pokéstops", "Clock Tower", "Fountain", "Old Bridge", "Station");
    }

    @Test
    public void clusterTapFitsItsItemsOnceTheMapHasASize() throws Exception {
        tap(R.id.stop, "Pokéstops", "Fountain", "Station", "cluster");
        View view = activity.findViewById(R.id.map);
        for (int size = 0; size < 2; size++) {
            // First a 0×0 map view, then 320×320.
            view.layout(0, 0, 320 * size, 320 * size);
            CameraPosition before = map.getCameraPosition();
            for (Marker marker : map.getMarkers()) {
                // Only the cluster marker, which has no title, consumes its tap.
                assertEquals(marker.getTitle() == null, map.tap(marker));
            }
            // The camera must stay put while the view has no size and move once it has one.
            assertEquals(size == 0, before == map.getCameraPosition());
        }
        // Fitting the two clustered stops centres near latitude 47.3902 and zooms in past the
        // starting 12.
        assertEquals(47.3902, map.getCameraPosition().target.latitude, 1e-4);
        assertTrue(map.getCameraPosition().zoom > 12);
    }
}
