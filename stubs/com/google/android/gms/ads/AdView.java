// Stand-in for the ad library's banner view: there is no ad network here. The app only declares a
// field of this type.
package com.google.android.gms.ads;

public class AdView {
}
