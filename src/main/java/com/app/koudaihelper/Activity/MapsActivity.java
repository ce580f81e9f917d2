/*
 * Shows gyms, stops and creatures fetched over HTTP on a clustered map, with a menu that filters
 * by kind or by creature name. Once the map is ready, a ClusterManager is attached to it and the
 * data request starts. The request's callback stores four lists and messages the handler, which
 * fills the name menu, adds every item and calls cluster(). Each filter action follows one order:
 * hide the menu, clear the map and the manager, add the matching items, then call cluster().
 * Meanwhile a 5-second splash image gives way to a rating prompt, and the first location fix
 * centers the camera.
 */
package com.app.koudaihelper.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.koudaihelper.R;
import com.app.koudaihelper.adapter.MenuAdapter;
import com.app.koudaihelper.model.BaseModel;
import com.app.koudaihelper.tool.AdTools;
import com.app.koudaihelper.tool.HttpTool;
import com.app.koudaihelper.tool.LocationUtil;
import com.app.koudaihelper.tool.SPTool;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Of the four cluster callbacks, only the cluster click acts; the item click returns false, and
 * the two info-window callbacks are empty.
 */
public class MapsActivity extends BaseActivity implements ClusterManager.OnClusterClickListener<BaseModel>, ClusterManager.OnClusterInfoWindowClickListener<BaseModel>, ClusterManager.OnClusterItemClickListener<BaseModel>, ClusterManager.OnClusterItemInfoWindowClickListener<BaseModel> {
    private static final String TAG = MapsActivity.class.getSimpleName();
    private LinearLayout showAllBtn;
    private ImageView menu;
    private ListView listview;
    private TextView locate;
    /**
     * Five fill colours for cluster icons, picked by getdrawable from the cluster size, from
     * smallest to largest tier.
     */
    Drawable colordrawable1 = new ColorDrawable(Color.parseColor("#1976D2"));
    Drawable colordrawable2 = new ColorDrawable(Color.parseColor("#0097A7"));
    Drawable colordrawable3 = new ColorDrawable(Color.parseColor("#388E3C"));
    Drawable colordrawable4 = new ColorDrawable(Color.parseColor("#E64A19"));
    Drawable colordrawable5 = new ColorDrawable(Color.parseColor("#d32f2f"));
    private RelativeLayout adLayout;
    private ImageView loadimage;
    private TextView titleView;
    private ClusterManager<BaseModel> mClusterManager;
    /**
     * These four lists stay null until the data callback runs, so every show method checks for
     * null first.
     */
    private ArrayList<BaseModel> PokestopsModels;
    private ArrayList<BaseModel> GymsModels;
    private ArrayList<BaseModel> PokemonsModels;
    private GoogleMap mMap;
    private LinearLayout menuLayout;
    private LinearLayout showGymsBtn;
    private LinearLayout showStopBtn;
    private LinearLayout showMonsBtn;
    private MenuAdapter adapter;
    private ArrayList<BaseModel> monsMenu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_maps;
    }

    @Override
    protected void mapReady() {
        // The cluster manager and its renderer are built from this map, and every later marker
        // goes through the manager rather than straight onto the map.
        mMap = getMap();
        mClusterManager = new ClusterManager<BaseModel>(this, mMap);
        // ModelRenderer's constructor reads mClusterManager, so the manager has to be assigned on
        // the line above first.
        mClusterManager.setRenderer(new ModelRenderer());
        // Routing the map's camera, marker and info-window events to the manager lets it
        // re-cluster on zoom and pass clicks to the callbacks below.
        getMap().setOnCameraChangeListener(mClusterManager);
        getMap().setOnMarkerClickListener(mClusterManager);
        getMap().setOnInfoWindowClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);
        // The result is ignored; items whose icon file is not on disk yet are skipped by addMarks.
        HttpTool.getInstance().downloadImage(getApplicationContext(), new HttpTool.DownImageCallBack() {
            @Override
            public void onResult(boolean success) {

            }
        });
        // The callback does not touch views; it hands off to the handler, which was created on the
        // main thread in onCreate, so the UI work runs there.
        HttpTool.getInstance().getData(this, new HttpTool.ModelCallBack() {
            @Override
            public void onResult(Map<BaseModel.ModelType, ArrayList<BaseModel>> dataMap) {
                GymsModels = dataMap.get(BaseModel.ModelType.GYMS);
                PokemonsModels = dataMap.get(BaseModel.ModelType.MONS);
                PokestopsModels = dataMap.get(BaseModel.ModelType.STOPS);
                // A missing key leaves that list null, which the show methods and the menu adapter
                // then receive.
                monsMenu = dataMap.get(BaseModel.ModelType.MONSNAMES);
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Shows the splash bitmap for 5000 ms, then hides it and moves on to the rating prompt.
     */
    private void showLoadImage() {
        final Bitmap bit = BitmapFactory.decodeResource(getResources(), R.mipmap.load);
        loadimage.setImageBitmap(bit);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view drops its reference before recycle(), so it never draws a recycled
                // bitmap.
                loadimage.setVisibility(View.GONE);
                loadimage.setImageBitmap(null);
                bit.recycle();
                showFiveStar();
            }
        }, 5000);
    }

    //////////////////five stars////////////////////////////
    private void showFiveStar() {
        // The flag is set only by the Yes button, so choosing No lets the prompt come back on a
        // later launch; setCancelable(false) forces a choice.
        if (!SPTool.getFive(this)) {
            new AlertDialog.Builder(this).setCancelable(false).setMessage(R.string.five).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SPTool.setFive(MapsActivity.this);
                    final String appPackageName = getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market: scheme opens this app's own store page, keyed by its package
                    // name.
                    intent.setData(Uri.parse("market://details?id=" + appPackageName));
                    startActivity(intent);
                }
            }).setNegativeButton(R.string.no, null).show();
        }
    }

    @Override
    protected void onDestroy() {
        // This drops the pending splash runnable and any queued data message, so neither runs on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // This unregisters the listener stored in onCreate, the same instance passed to
        // addLocateListener.
        LocationUtil.getInstance().stopLocate(this, locationListener);
        super.onDestroy();
    }

    /**
     * The pair (0, 0) stands for no fix yet; the locate button and the location listener both test
     * it.
     */
    private double latitude = 0;
    private double longitude = 0;
    private LocationUtil.LocationChangedListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadimage = findViewById(R.id.loadimage);
        titleView = findViewById(R.id.title);
        // The handler is assigned before showLoadImage, because that method posts its delayed
        // runnable through it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // On message 0, sent once the data arrives, this fills the menu, adds every item
                // from all three lists, then clusters them.
                updateMenu();
                showAll();
                mClusterManager.cluster();
                super.handleMessage(msg);
            }
        };
        showLoadImage();
        adapter = new MenuAdapter(this);
        adLayout = findViewById(R.id.ad);
        addAD();
        listview = findViewById(R.id.menu_listview);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideMenuLayout();
                removeAllMark();
                // The tapped entry's string value is both the title shown and the name used to
                // filter creatures by exact match.
                String title = String.valueOf(adapter.getItem(position));
                titleView.setText(title);
                showPokemonsModels(title);
                // addItem only registers items with the manager; they are drawn when cluster()
                // runs.
                mClusterManager.cluster();
            }
        });
        menuLayout = findViewById(R.id.menu_layout);
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenuLayout();
            }
        });
        showAllBtn = findViewById(R.id.all);
        showAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText("All");
                hideMenuLayout();
                removeAllMark();
                showAll();
                mClusterManager.cluster();
            }
        });
        showGymsBtn = findViewById(R.id.gyms);
        showGymsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText(R.string.gyms);
                hideMenuLayout();
                removeAllMark();
                showGyms();
                mClusterManager.cluster();
            }
        });

        showStopBtn = findViewById(R.id.stop);
        showStopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText(R.string.pokestops);
                hideMenuLayout();
                removeAllMark();
                showPokestopsModels();
                mClusterManager.cluster();
            }
        });
        showMonsBtn = findViewById(R.id.mons);
        showMonsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText(R.string.pokemons);
                hideMenuLayout();
                removeAllMark();
                // A null title skips the name filter, so every creature is shown.
                showPokemonsModels(null);
                mClusterManager.cluster();
            }
        });
        menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuLayout();
            }
        });
        locate = findViewById(R.id.locate);
        locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first fix arrives, the button does nothing; after that, each tap
                // re-centers at zoom 12 and adds another location marker.
                if (latitude != 0 && longitude != 0) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12));
                    mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_loaction)));
                }
            }
        });
        LocationUtil.getInstance().startLocate(this);
        // The listener is kept in a field so that onDestroy can pass the same instance to
        // stopLocate.
        LocationUtil.getInstance().addLocateListener(locationListener = new LocationUtil.LocationChangedListener() {
            @Override
            public void onLocationChanged(double lat, double lng) {
                // only the first fix moves the camera
                if (latitude == 0 && longitude == 0) {
                    latitude = lat;
                    longitude = lng;
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12));
                    mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_loaction)));
                }
            }
        });
    }

    private void addAD() {
        final String url = "http://ads.example/data/app_banner.html";
        AdTools.getInstance().addAdToView(this, url, adLayout, AdTools.AdType.AD_WEB);
    }

    private void updateMenu() {
        // monsMenu holds the creature names from the MONSNAMES entry, which become the entries of
        // the menu list.
        adapter.setList(monsMenu);
    }

    private void hideMenuLayout() {
        menuLayout.setVisibility(View.GONE);
    }

    private void showMenuLayout() {
        menuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Adds creatures, then stops, then gyms; nothing appears until the caller runs cluster().
     */
    private void showAll() {
        showPokemonsModels(null);
        showPokestopsModels();
        showGyms();
    }

    private void showPokestopsModels() {
        if (PokestopsModels != null && PokestopsModels.size() > 0) {
            for (BaseModel baseModel : PokestopsModels) {
                addMarks(baseModel);
            }
        }
    }

    /**
     * An empty or null title adds every creature; otherwise, only creatures whose getName() equals
     * the title are added, compared case-sensitively.
     */
    private void showPokemonsModels(String title) {
        if (PokemonsModels != null && PokemonsModels.size() > 0) {
            if (TextUtils.isEmpty(title)) {
                for (BaseModel baseModel : PokemonsModels) {
                    addMarks(baseModel);
                }
            } else {
                for (BaseModel baseModel : PokemonsModels) {
                    if (baseModel.getName().equals(title))
                        addMarks(baseModel);
                }
            }
        }
    }

    private void showGyms() {
        if (GymsModels != null && GymsModels.size() > 0) {
            for (BaseModel baseModel : GymsModels) {
                addMarks(baseModel);
            }
        }
    }

    Handler handler;

    private void removeAllMark() {
        // clear() removes every marker, including the location marker, so the renderer's cached
        // markers are gone from the map: a new renderer starts without them. clearItems() empties
        // the manager before the caller adds the new set.
        mMap.clear();
        mClusterManager.clearItems();
        mClusterManager.setRenderer(new ModelRenderer());
    }

    // items are only shown once their icon file is on disk
    private void addMarks(BaseModel baseModel) {
        // mMap is null until mapReady runs, so calls made before then add nothing.
        if (mMap != null) {
            // getIcon() is a file path; the renderer later loads the marker image from the same
            // path with fromPath.
            if (new File(baseModel.getIcon()).exists())
                mClusterManager.addItem(baseModel);
        }
    }

    @Override
    public boolean onClusterClick(Cluster<BaseModel> cluster) {
        // The bounds grow to cover every item; for example, items at latitudes 10, 12 and 11 give
        // a box spanning 10 to 12.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        Collection<BaseModel> items = cluster.getItems();
        for (ClusterItem c : items) {
            builder.include(c.getPosition());
        }
        LatLngBounds bounds = builder.build();
        try {
            // A padding of 100 px keeps edge items off the screen border; newLatLngBounds throws
            // if the map has not been laid out yet, so the exception is caught and logged.
            getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the click, so the map does not apply its default marker handling
        // to the cluster.
        return true;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<BaseModel> cluster) {

    }

    @Override
    public boolean onClusterItemClick(BaseModel baseModel) {
        // Returning false leaves the map's default behaviour, which shows the info window with the
        // title set by the renderer.
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(BaseModel baseModel) {

    }

    private class ModelRenderer extends DefaultClusterRenderer<BaseModel> {
        /**
         * The cluster icon is drawn by mClusterIconGenerator, whose content is the inflated
         * multi_profile layout.
         */
        private final IconGenerator mIconGenerator = new IconGenerator(getApplicationContext());
        private final IconGenerator mClusterIconGenerator = new IconGenerator(getApplicationContext());
        private final ImageView mImageView;
        private final ImageView mClusterImageView;
        private final int mDimension;

        public ModelRenderer() {
            // This reads mClusterManager, so the renderer can only be built after the manager is
            // assigned.
            super(getApplicationContext(), getMap(), mClusterManager);
            mDimension = 50;
            // The layout is inflated once and reused for every cluster icon; its image view
            // receives a new drawable before each render.
            View multiProfile = getLayoutInflater().inflate(R.layout.multi_profile, null);
            mClusterIconGenerator.setContentView(multiProfile);
            mClusterImageView = multiProfile.findViewById(R.id.image);
            mImageView = new ImageView(getApplicationContext());
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(mDimension, mDimension));
            mIconGenerator.setContentView(mImageView);
        }

        @Override
        protected void onBeforeClusterItemRendered(BaseModel baseModel, MarkerOptions markerOptions) {
            // A single item's marker image is read from its icon file, and its name becomes the
            // info-window title.
            markerOptions.icon(BitmapDescriptorFactory.fromPath(baseModel.getIcon())).title(baseModel.getName());
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<BaseModel> cluster, MarkerOptions markerOptions) {
            int size = cluster.getSize();
            // The shared view is set first, then makeIcon renders it to a bitmap; for a size of
            // 250, the second-largest tier is used and the label reads "250+".
            mClusterImageView.setImageDrawable(getdrawable(size));
            Bitmap icon = mClusterIconGenerator.makeIcon(String.valueOf(size) + "+");
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Two or more items draw as one cluster marker; a lone item is drawn with its own
            // icon.
            return cluster.getSize() > 1;
        }
    }

    private Drawable getdrawable(int size) {
        Drawable drawable;
        // The lower bounds are exclusive: 500 falls in the fourth tier and 501 in the fifth; 30
        // gets the first and 31 the second. Clusters here hold at least 2 items, so the first tier
        // covers 2 to 30.
        if (size > 500) {
            drawable = colordrawable5;
        } else if (size > 200) {
            drawable = colordrawable4;
        } else if (size > 100) {
            drawable = colordrawable3;
        } else if (size > 30) {
            drawable = colordrawable2;
        } else {
            drawable = colordrawable1;

        }
        return drawable;
    }
}
