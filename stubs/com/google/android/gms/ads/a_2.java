// Stand-in for the ads SDK: the ad listener; a() is the "ad closed" call.
package com.google.android.gms.ads;

public abstract class a_2 {
	public void a() {
	}
}
