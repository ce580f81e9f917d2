package com.app.koudaihelper.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.app.koudaihelper.R;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Starts the app under Robolectric and prints what its screen shows: mvn test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    static MapsActivity start() throws InterruptedException {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        settle();
        return activity;
    }

    static void fix(MapsActivity activity, double lat, double lng) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        settle();
    }

    /** Runs the main looper, with real time for the background threads, until the map settles. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void launch() throws InterruptedException {
        MapsActivity activity = start();
        fix(activity, 47.37, 8.54);
        System.out.println("title: " + ((TextView) activity.findViewById(R.id.title)).getText());
        ListView menu = activity.findViewById(R.id.menu_listview);
        for (int i = 0; i < menu.getCount(); i++) {
            System.out.println("menu: " + menu.getItemAtPosition(i));
        }
        for (Marker marker : activity.getMap().getMarkers()) {
            System.out.println("marker: " + marker.getTitle() + " at " + marker.getPosition());
        }
        System.out.println(activity.getMap().getCameraPosition());
    }
}
