package com.umeng.socialize;

import android.app.Dialog;

/**
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the dialog
 * the app hands over for the SDK to show while a share is sent.
 */
public class Config {
    public static Dialog dialog;
}
