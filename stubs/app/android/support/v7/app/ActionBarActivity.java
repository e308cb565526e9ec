/*
 * Stand-in for appcompat-v7's ActionBarActivity (stubs/, not the real library). The served
 * appcompat-v7 versions need a Theme.AppCompat theme, under which the native getActionBar() that
 * the app's screens call returns null, so this plain Activity takes its place and keeps the
 * native action bar of the app's Holo theme.
 */
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
