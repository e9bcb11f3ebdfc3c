/*
 * Shows the game map with a player marker and one marker per map item (NPCs, items, dropped items,
 * traps, other players), and redraws it in updateMap from a DHMap result. onCreate sets up the
 * Google map, wires the toolbar buttons to other screens, publishes this instance in
 * DHMainActivity.mapActivity and issues the first GetMapTask. Two maps kept in step, item id to
 * marker and marker to item, let updateMap reconcile markers with each result and let the marker
 * click listener find the tapped item. The DHAct timer is enabled through isTimer: onTimer
 * refetches the map, onGoogleMapClick stops the timer before sending a MoveTask, and updateMap
 * ends by calling resetTimer.
 */
package com.teldalia.games.demonshunterfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teldalia.games.demonshunter.DHAct;
import com.teldalia.games.demonshunter.FindMapActivity;
import com.teldalia.games.demonshunter.ItemsActivity;
import com.teldalia.games.demonshunter.LogActivity;
import com.teldalia.games.demonshunter.MsgActivity;
import com.teldalia.games.demonshunter.PMsgActivity;
import com.teldalia.games.demonshunter.R;
import com.teldalia.games.demonshunter.StatActivity;
import com.teldalia.games.demonshunter.TalkActivity;
import com.teldalia.games.demonshunter.TrapsActivity;
import com.teldalia.games.demonshunter.task.GetMapTask;
import com.teldalia.games.demonshunter.task.MapPickTask;
import com.teldalia.games.demonshunter.task.MoveTask;
import com.teldalia.games.demonshunter.tools.DHMarker;
import com.teldalia.games.demonshunter.tools.DHTool;
import com.teldalia.games.demonshunter.transport.DHMap;
import com.teldalia.games.demonshunter.transport.DHMapItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapActivity extends DHAct {
    /**
     * Null until setUpMapIfNeeded obtains a map; updateMap and moveMap return early while it is
     * null.
     */
    private GoogleMap mMap;
    /**
     * Created by the first updateMap that gets past its guards, then only animated to each new
     * position.
     */
    private Marker mPlayer;
    /**
     * Keyed by the item's getId; updateMap uses the key set to find markers whose items are gone.
     */
    private Map<String,Marker> mapItemMarker;
    /**
     * Reverse of mapItemMarker, used to resolve a clicked marker to its item; updateItemMarker and
     * removeItemMarker change both maps together so they hold the same markers.
     */
    private Map<Marker,DHMapItem> mapRevItemMarker;
    /**
     * Flipped by switchTravelMode; while false, map taps only show a hint instead of moving the
     * player.
     */
    private boolean bTravelMode = false;
    /**
     * Highest message counter already signalled in this activity; 0 means none yet, so the message
     * button has nothing to save.
     */
    private int lastLM = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, so this must stay ahead of
        // the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_map);
        // Needs the R.id.map fragment from the layout, so it runs after setContentView.
        setUpMapIfNeeded();

        DHMainActivity.mapActivity = this;
        // The marker click listener only reads mapRevItemMarker when a marker is tapped, so
        // creating the maps after the listener is registered still works.
        mapItemMarker = new HashMap<String, Marker>();
        mapRevItemMarker = new HashMap<Marker,DHMapItem>();

        final ImageView buttonStats = MapActivity.this.findViewById(R.id.buttonStats);
        buttonStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), StatActivity.class);
                startActivity(i);
            }
        });
        // Swaps in the highlighted image on press and restores it on release; returning false
        // leaves the event unconsumed, so the click listener still fires.
        buttonStats.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    buttonStats.setImageResource(R.drawable.stat_h);
                }
                if (event.getAction() == MotionEvent.ACTION_UP){
                    buttonStats.setImageResource(R.drawable.stat);
                }
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    buttonStats.setImageResource(R.drawable.stat);
                }
                return false;
            }
        });

        final ImageView buttonInventory = MapActivity.this.findViewById(R.id.buttonInventory);
        buttonInventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), ItemsActivity.class);
                startActivity(i);
            }
        });
        buttonInventory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    buttonInventory.setImageResource(R.drawable.inventory_h);
                }
                if (event.getAction() == MotionEvent.ACTION_UP){
                    buttonInventory.setImageResource(R.drawable.inventory);
                }
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    buttonInventory.setImageResource(R.drawable.inventory);
                }
                return false;
            }
        });

        final ImageView buttonTraps = MapActivity.this.findViewById(R.id.buttonTraps);
        buttonTraps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), TrapsActivity.class);
                startActivity(i);
            }
        });
        buttonTraps.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    buttonTraps.setImageResource(R.drawable.traps_h);
                }
                if (event.getAction() == MotionEvent.ACTION_UP){
                    buttonTraps.setImageResource(R.drawable.traps);
                }
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    buttonTraps.setImageResource(R.drawable.traps_h);
                }
                return false;
            }
        });

        final ImageView buttonTravel = MapActivity.this.findViewById(R.id.buttonTravel);
        buttonTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling also updates this button's image, and that image is set again on
                // ACTION_UP here.
                switchTravelMode();
            }
        });
        buttonTravel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    buttonTravel.setImageResource(R.drawable.travel_h);
                }
                if (event.getAction() == MotionEvent.ACTION_UP){
                    buttonTravel.setImageResource(R.drawable.travel);
                }
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    buttonTravel.setImageResource(R.drawable.travel);
                }
                return false;
            }
        });


        final ImageView buttonMyLoc = MapActivity.this.findViewById(R.id.tbMyLocation);
        buttonMyLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same map request as the one at startup, with no other state reset.
                loadMap();
            }
        });
        buttonMyLoc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    buttonMyLoc.setImageResource(R.drawable.tb_mylocation_h);
                }
                if (event.getAction() == MotionEvent.ACTION_UP){
                    buttonMyLoc.setImageResource(R.drawable.tb_mylocation);
                }
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    buttonMyLoc.setImageResource(R.drawable.tb_mylocation);
                }
                return false;
            }
        });


        // No touch listener here: the highlighted image is set by updateMsgIcon when a new message
        // counter arrives and cleared on click.
        final ImageView buttonMsg = MapActivity.this.findViewById(R.id.tbMessages);
        buttonMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView buttonMsg = MapActivity.this.findViewById(R.id.tbMessages);
                buttonMsg.setImageResource(R.drawable.tb_messages);

                // Save last read message counter
                if (lastLM!=0) {
                    // Stores the signalled counter under the current login, so later comparisons
                    // against DHMainActivity.mLm can treat it as read.
                    DHMainActivity.setLM(getApplicationContext(), DHMainActivity.mLogin, lastLM);
                }

                Intent i = new Intent(getActivity(), MsgActivity.class);
                startActivity(i);
            }
        });



        final ImageView buttonLog = MapActivity.this.findViewById(R.id.tbHistory);
        buttonLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), LogActivity.class);
                startActivity(i);
            }
        });
        buttonLog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    buttonLog.setImageResource(R.drawable.tb_history_h);
                }
                if (event.getAction() == MotionEvent.ACTION_UP){
                    buttonLog.setImageResource(R.drawable.tb_history);
                }
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    buttonLog.setImageResource(R.drawable.tb_history);
                }
                return false;
            }
        });

        final ImageView buttonFind = MapActivity.this.findViewById(R.id.tbFindOnMap);
        buttonFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), FindMapActivity.class);
                startActivity(i);
            }
        });
        buttonFind.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    buttonFind.setImageResource(R.drawable.tb_findonmap_h);
                }
                if (event.getAction() == MotionEvent.ACTION_UP){
                    buttonFind.setImageResource(R.drawable.tb_findonmap);
                }
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    buttonFind.setImageResource(R.drawable.tb_findonmap);
                }
                return false;
            }
        });




        // First fetch of the map; markers appear only when updateMap receives a result.
        loadMap();
        
        // Banner ad in the layout, loaded with a default request.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    private void loadMap() {
        // A fresh task is built for each request, with this activity passed in along with the
        // application context.
        GetMapTask task = new GetMapTask(getApplicationContext(), this);
        task.execute(DHMainActivity.mUser);
    }

    private void setUpMapIfNeeded() {
        if (mMap == null) {
            // getMap can return null; the listeners are then left unset and onResume calls this
            // method again.
            mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
            if (mMap != null) {
                // 110 dp of padding at top and bottom shifts the camera centre and the map's own
                // controls into the strip between those bands.
                mMap.setPadding(0, DHMainActivity.dpToPx(110), 0, DHMainActivity.dpToPx(110));

                mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng point) {
                        onGoogleMapClick(point);
                    }
                });

                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // The player marker is never put in this map, so tapping it gives null and
                        // only the default marker behaviour runs.
                        DHMapItem item = mapRevItemMarker.get(marker);
                        if (item!=null) {
                            // The checks are independent ifs, so an item reporting several kinds
                            // triggers each matching action.
                            if (item.isNPC()) {
                                Toast toast = Toast.makeText(getApplicationContext(), "Loading...",
                                        Toast.LENGTH_LONG);
                                toast.show();
                                Intent intent = new Intent(getActivity(), TalkActivity.class);
                                Bundle b = new Bundle();
                                b.putString("npcId", item.getObjId());
                                b.putString("npcName", item.getName());
                                intent.putExtras(b);
                                startActivity(intent);
                            }
                            if (item.isItem() || item.isDroppedItem() || item.isTrap()) {
                                // Picking up items, dropped items and traps all go through the
                                // same task, passing the item itself.
                                MapPickTask task = new MapPickTask(getApplicationContext(), getActivity());
                                task.execute(DHMainActivity.mUser, item);
                            }
                            if (item.isPlayer()) {
                                String token = item.getObjId();
                                Bundle b = new Bundle();
                                b.putString("userName", item.getName());
                                b.putString("userToken", token);
                                Intent intent = new Intent(getActivity(), PMsgActivity.class);
                                intent.putExtras(b);
                                startActivity(intent);
                            }
                        }
                        // Returning false keeps the Maps default for marker taps, which shows the
                        // info window and moves the camera to the marker.
                        return false;
                    }
                });
            }
        }
    }
    
    /**
     * Called from the map click listener with the tapped coordinates.
     */
    protected void onGoogleMapClick(LatLng pos) {
        if (isTravelMode()) {
            // The timer is stopped before the move; updateMap ends with resetTimer, which rearms
            // it when a result is drawn.
            stopTimer();
            MoveTask task = new MoveTask(getApplicationContext(), this);
            // The target is written into the shared user object as strings before execute, so the
            // task receives the tapped position through mUser.
            DHMainActivity.mUser.setLat(String.valueOf(pos.latitude));
            DHMainActivity.mUser.setLon(String.valueOf(pos.longitude));
            task.execute(DHMainActivity.mUser);
        } else {
            DHMainActivity.msg("You are not in Travel mode. Press bottom-right button to enable travel mode", getApplicationContext());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries map setup if it failed in onCreate; once mMap is set, this does nothing.
        setUpMapIfNeeded();
    }

    /**
     * Lets the anonymous listeners pass this activity without writing MapActivity.this.
     */
    private MapActivity getActivity() {
        return this;
    }

    /**
     * Moves the player marker, optionally animates the camera with it, adds or moves item markers,
     * removes markers for items missing from the result, and rearms the timer.
     */
    public void updateMap(DHMap result, boolean showTip, boolean centerPlayer) {
        // A null result, a missing latitude or a map not set up yet leaves the map untouched and
        // returns before resetTimer, so nothing here rearms the timer.
        if (result==null) return;
        if (result.getLat()==null) return;
        if (mMap==null) return;
        
        // Move player marker
        double lat = Double.parseDouble(result.getLat());
        // Only the latitude is checked for null; a null or non-numeric longitude makes parseDouble
        // throw here.
        double lon = Double.parseDouble(result.getLon());
        LatLng pos = new LatLng(lat, lon);

        // check message counter
        updateMsgIcon(result.getLm(), result.getLmt());

        // On the first result the marker is created at the target itself, so the duration computed
        // below is for a zero distance.
        if (mPlayer==null) {
            mPlayer = mMap.addMarker(new MarkerOptions().position(pos).title("You"));
            mPlayer.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.position));
        } else {
            if (showTip) {
                mPlayer.showInfoWindow();
            }
        }
        
        // Duration comes from the marker's current position to the new one and is shared by the
        // camera and marker animations so they move together.
        int duration = DHMarker.getDuration(mPlayer.getPosition().latitude, mPlayer.getPosition().longitude, lat, lon );

        if (centerPlayer) {
            // Move camera
            LatLng posNow = mPlayer.getPosition();
            // For animations over 1000 ms the camera first jumps to where the player marker is
            // now, so the following pan starts at the marker instead of wherever the view was
            // left.
            if (posNow!=null && duration > 1000) {
                float zoom = mMap.getCameraPosition().zoom;
                CameraUpdate camNow = CameraUpdateFactory.newLatLngZoom( posNow, zoom );
                mMap.moveCamera( camNow );
            }

            // The camera always ends at zoom 18 on the new position, whatever zoom the user had
            // set.
            CameraUpdate cam = CameraUpdateFactory.newLatLngZoom( pos, 18 );
            mMap.animateCamera( cam, duration, new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onFinish() {
                }
            } );
        }
        
        // Starts with every known item id; ids present in the result are struck out, and what
        // remains is deleted. Example: known {a, b, c}, result {b, c, d} gives d added, b and c
        // moved, a removed.
        List<String> deleteSet = new ArrayList<String>(mapItemMarker.keySet());
        DHMarker.animateMarkerTo(mPlayer, pos, duration);

        // When the result has no item list, deleteSet keeps every id, so all item markers are
        // removed.
        if (result.getMapItems() != null) {
            for ( DHMapItem item : result.getMapItems() ) {
                deleteSet.remove(item.getId());
                updateItemMarker(item);
            }
        }

        // Delete old markers
        for (String key:deleteSet) {
            removeItemMarker(key);
        }

        // Reached only when the result was drawn; the early returns above skip it.
        resetTimer();
    }

    /**
     * Signals a counter only when it exceeds both DHMainActivity.mLm and lastLM, so each new value
     * toasts once. Example: mLm 5, lastLM 0, lm "7" highlights the button, toasts lmt and sets
     * lastLM to 7; a later "7" does nothing.
     */
    private void updateMsgIcon(String lm, String lmt) {
        int lmi;
        if (lm!=null && !"".equals(lm)) {
            try {
                lmi = Integer.parseInt(lm);
                if (lmi>DHMainActivity.mLm && lmi>lastLM) {
                    ImageView buttonMsg = MapActivity.this.findViewById(R.id.tbMessages);
                    buttonMsg.setImageResource(R.drawable.tb_messages_h);
                    Toast toast = Toast.makeText(getApplicationContext(), DHTool.htmlDecode(lmt),
                            Toast.LENGTH_LONG);
                    toast.show();
                    lastLM = lmi;
                }
            } catch (Exception e) {
            }
        }
    }

    private void updateItemMarker(DHMapItem item) {
        // Item coordinates are parsed without a null check; a bad value throws out of updateMap
        // before the timer is reset.
        double lat = Double.parseDouble(item.getLat());
        double lon = Double.parseDouble(item.getLon());
        LatLng pos = new LatLng(lat, lon);

        Marker m = mapItemMarker.get(item.getId());
        // A new id gets a marker with an icon chosen by kind; an existing one is only animated, so
        // a changed name or kind is not applied to it.
        if (m==null) {
            m= mMap.addMarker(new MarkerOptions().position(pos).title(item.getName()));
            if ( item.isNPC() ) {
                // The NPC icon is set through the media provider using the object id, unlike the
                // other kinds, which use bundled drawables.
                DHMainActivity.getMediaProvider().loadNPCMarker(item.getObjId(), m);
            }
            if ( item.isItem() || item.isDroppedItem() ) {
                m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.itempack));
            }
            if ( item.isPlayer() ) {
                m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.player));
            }
            if ( item.isTrap() ) {
                m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.trap));
            }
            // The Maps API shows one info window at a time, so of the markers created in one
            // update, the last one keeps its window open.
            m.showInfoWindow();
            // Both maps are filled here and nowhere else, keeping them in step for the click
            // lookup and for removal.
            mapItemMarker.put(item.getId(), m);
            mapRevItemMarker.put(m, item);
        } else {
            int duration = DHMarker.getDuration(m.getPosition().latitude, m.getPosition().longitude, lat, lon);
            DHMarker.animateMarkerTo(m, pos, duration);
        }
    }

    public void switchTravelMode() {
        // Toggles the mode, sets the matching button image and tells the user which state is now
        // active.
        bTravelMode = !bTravelMode;
        ImageView buttonTravel = MapActivity.this.findViewById(R.id.buttonTravel);
        if (bTravelMode) {
            buttonTravel.setImageResource(R.drawable.travel_h);
            DHMainActivity.msg("Travel mode is now enabled. Click on map to move", getApplicationContext());
        } else {
            buttonTravel.setImageResource(R.drawable.travel);
            DHMainActivity.msg("Travel mode is now disabled.", getApplicationContext());
        }
    }

    public boolean isTravelMode() {
        return bTravelMode;
    }

    /**
     * An unknown id is a no-op. The reverse entry is removed using the marker object before the
     * marker is taken off the map and its id entry dropped.
     */
    public void removeItemMarker(String id) {
        Marker m = mapItemMarker.get(id);
        if (m!=null) {
            mapRevItemMarker.remove(m);
            m.remove();
            mapItemMarker.remove(id);
        }
    }

    /**
     * Pans the camera only; the player marker and item markers stay where they are.
     */
    public void moveMap(double lat, double lon) {
        if (mMap==null) return;
        CameraUpdate cam = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 18);
        mMap.animateCamera(cam);
    }

    @Override
    protected boolean isTimer() {
        return true;
    }

    @Override
    protected void onTimer() {
        // The extra "timer" argument sets this request apart from loadMap's single-argument call;
        // resetTimer then schedules the next run right away, without waiting for a result.
        GetMapTask task = new GetMapTask(getApplicationContext(), getActivity());
        task.execute(DHMainActivity.mUser, "timer");
        resetTimer();
    }
}
