/* Stand-in for the ads library (not served by any registry here): requests no ad and shows nothing. */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
