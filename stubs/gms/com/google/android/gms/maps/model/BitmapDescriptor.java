/* Stand-in for the maps library of a device service (not served by any registry here): keeps its state, draws nothing. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker's icon: a drawable resource or a bitmap. */
public final class BitmapDescriptor {
    public final int resourceId;
    public final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
