package com.app.koudaihelper.Activity;

import static com.app.koudaihelper.Activity.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.app.koudaihelper.MyApp;
import com.app.koudaihelper.R;
import com.app.koudaihelper.model.BaseModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.*;
import com.google.maps.android.clustering.algo.StaticCluster;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    private static final LatLng HOME = new LatLng(47.37, 8.54);
    private static final String[] ALL = {"Aquatot", "Flamepup", "Hill Gym", "Leafling", "Station", "cluster", "cluster", "me"};
    private MapsActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = start();
        fix(activity, HOME.latitude, HOME.longitude);
    }

    /** Taps the view, then checks the title and the markers: titles, "cluster" and "me", sorted. */
    private void tap(int id, String title, String... shown) throws Exception {
        activity.findViewById(id).performClick();
        settle();
        List<String> markers = new ArrayList<String>();
        for (Marker marker : activity.getMap().getMarkers()) {
            Object icon = marker.getIcon().source;
            markers.add(icon instanceof Bitmap ? "cluster" : icon instanceof Integer ? "me" : new File((String) icon).exists() ? marker.getTitle() : "?");
        }
        Collections.sort(markers);
        assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(List.of(shown), markers);
    }

    private AlertDialog prompt() throws Exception {
        settle();
        settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void startRunsAnalyticsFirstAndOpensTheMap() {
        assertTrue(activity.getApplication() instanceof MyApp);
        assertEquals(1, ShadowLog.getLogsForTag("FlurryAgent").size());
        assertNotNull(activity.getMap());
    }

    @Test
    public void splashCoversFiveSecondsThenTheRatePromptFollows() throws Exception {
        View splash = activity.findViewById(R.id.loadimage);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(prompt().isShowing());
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void ratePromptAsksOnEachLaunchUntilYes() throws Exception {
        prompt().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        activity = start();
        AlertDialog prompt = prompt();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.app.koudaihelper", shadowOf(activity).getNextStartedActivity().getDataString());
        start();
        assertSame(prompt, prompt());
    }

    @Test
    public void bannerIsShownInTheAdArea() {
        WebView banner = (WebView) ((ViewGroup) activity.findViewById(R.id.ad)).getChildAt(0);
        assertEquals("http://ads.example/data/app_banner.html", shadowOf(banner).getLastLoadedUrl());
    }

    @Test
    public void mapShowsEachItemWhoseIconIsOnDiskAndTheMenuListsTheNames() throws Exception {
        // Rockling's icon is not in the pack.
        tap(R.id.title, "All", ALL);
        assertEquals("Rockling", ((ListView) activity.findViewById(R.id.menu_listview)).getItemAtPosition(3));
    }

    @Test
    public void filtersSetTheTitleCloseTheMenuAndShowJustThatSet() throws Exception {
        tap(R.id.menu, "All", ALL);
        tap(R.id.gyms, "Gyms", "Hill Gym", "Lake Gym");
        assertEquals(View.GONE, activity.findViewById(R.id.menu_layout).getVisibility());
        tap(R.id.stop, "Pokéstops", "Fountain", "Station", "cluster");
        tap(R.id.mons, "Pokémon", "Aquatot", "Flamepup", "Flamepup", "Leafling");
        tap(R.id.all, "All", Arrays.copyOf(ALL, 7));
    }

    @Test
    public void menuOpensClosesOnItsShadeAndANameShowsJustThoseMonsters() throws Exception {
        View shade = activity.findViewById(R.id.menu_layout);
        tap(R.id.menu, "All", ALL);
        assertEquals(View.VISIBLE, shade.getVisibility());
        tap(R.id.menu_layout, "All", ALL);
        assertEquals(View.GONE, shade.getVisibility());
        ((ListView) activity.findViewById(R.id.menu_listview)).performItemClick(null, 0, 0);
        tap(R.id.title, "Flamepup", "Flamepup", "Flamepup");
    }

    @Test
    public void onlyTheFirstFixMovesTheCameraAndLocateGoesBackThereIfThereIsOne() throws Exception {
        fix(activity, 47.5, 8.7);
        assertEquals(new CameraPosition(HOME, 12).toString(), activity.getMap().getCameraPosition().toString());
        tap(R.id.gyms, "Gyms", "Hill Gym", "Lake Gym");
        activity.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 5));
        tap(R.id.locate, "Gyms", "Hill Gym", "Lake Gym", "me");
        assertEquals(HOME, activity.getMap().getCameraPosition().target);
        activity = start();
        CameraPosition unset = activity.getMap().getCameraPosition();
        tap(R.id.locate, "All", "cluster");
        assertSame(unset, activity.getMap().getCameraPosition());
    }

    @Test
    public void closeItemsShowOneClusterLabelledNPlusColouredBySizeAndAZoomRegroupsThem() throws Exception {
        tap(R.id.stop, "Pokéstops", "Fountain", "Station", "cluster");
        Object object = activity;
        for (String name : new String[] {"mClusterManager", "mRenderer", "mClusterImageView"}) {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            object = field.get(object);
        }
        ImageView image = (ImageView) object;
        assertEquals("2+", ((TextView) ((View) image.getParent()).findViewById(com.google.maps.android.R.id.text)).getText().toString());
        assertSame(activity.colordrawable1, image.getDrawable());
        Method colour = MapsActivity.class.getDeclaredMethod("getdrawable", int.class);
        colour.setAccessible(true);
        int[] sizes = {30, 31, 100, 101, 200, 201, 500, 501};
        Object[] colours = {activity.colordrawable1, activity.colordrawable2, activity.colordrawable2, activity.colordrawable3,
                activity.colordrawable3, activity.colordrawable4, activity.colordrawable4, activity.colordrawable5};
        for (int i = 0; i < sizes.length; i++) {
            assertSame(colours[i], colour.invoke(activity, sizes[i]));
        }
        activity.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(HOME, 18));
        tap(R.id.title, "Pokéstops", "Clock Tower", "Fountain", "Old Bridge", "Station");
    }

    @Test
    public void clusterTapFitsItsItemsAndIsHandledBeforeTheMapHasASize() throws Exception {
        tap(R.id.stop, "Pokéstops", "Fountain", "Station", "cluster");
        for (Marker marker : activity.getMap().getMarkers()) {
            assertEquals(marker.getTitle() == null, activity.getMap().tap(marker));
        }
        LatLngBounds seen = activity.getMap().getProjection().getVisibleRegion().latLngBounds;
        assertTrue(seen.contains(new LatLng(47.39, 8.5)) && seen.contains(new LatLng(47.3904, 8.5006)));
        assertTrue(activity.getMap().getCameraPosition().zoom > 12);
        activity = org.robolectric.Robolectric.buildActivity(MapsActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        StaticCluster<BaseModel> cluster = new StaticCluster<BaseModel>(HOME);
        cluster.add(new BaseModel("a", 47.39, 8.5, ""));
        CameraPosition before = activity.getMap().getCameraPosition();
        assertTrue(activity.onClusterClick(cluster));
        assertSame(before, activity.getMap().getCameraPosition());
    }
}
