/* Stand-in for libGDX's Android backend configuration (gdx-backend-android), which Robolectric cannot
   run: it keeps only the field GameActivity sets. */
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
	public boolean useGL20;
}
