/*
 * Base for screens built around one map: onCreate inflates the subclass's layout and asks its map
 * fragment for the map, which arrives later through onMapReady, is stored, and then triggers the
 * subclass's mapReady.
 */
package com.app.koudaihelper.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.app.koudaihelper.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;

/** Sets the layout and calls mapReady once its map fragment hands over the map. */
public abstract class BaseActivity extends Activity implements OnMapReadyCallback {
    /**
     * Null until onMapReady has run, so getMap is only useful from mapReady onward.
     */
    private GoogleMap map;

    protected abstract int getLayoutId();

    protected abstract void mapReady();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the fragment with id map is looked up in it;
        // without such a fragment the lookup gives null and the next call throws.
        setContentView(getLayoutId());
        ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before mapReady is called, so getMap already returns the map inside it.
        map = googleMap;
        mapReady();
    }

    protected GoogleMap getMap() {
        return map;
    }
}
