package com.jaltetor;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens. A FragmentActivity, because the apply and financing-plan screens
 * host support fragments.
 */
public class ParentActivity extends FragmentActivity {
}
