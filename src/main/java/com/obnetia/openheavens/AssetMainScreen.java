/*
 * An empty Activity subclass with only a no-argument constructor.
 */
package com.obnetia.openheavens;

import android.app.Activity;

class AssetMainScreen extends Activity {
    public AssetMainScreen() {
    }

}
