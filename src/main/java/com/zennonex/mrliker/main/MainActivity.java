/*
 * Declares an activity with no code of its own; tapping the widget's art opens it.
 */
package com.zennonex.mrliker.main;

import android.app.Activity;

public class MainActivity extends Activity {
}
