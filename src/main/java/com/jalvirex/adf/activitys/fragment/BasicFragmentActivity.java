/*
 * Empty FragmentActivity subclass with no members of its own.
 */
package com.jalvirex.adf.activitys.fragment;

import android.support.v4.app.FragmentActivity;

public class BasicFragmentActivity extends FragmentActivity {

}
