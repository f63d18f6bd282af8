package com.gc.flashview;

/**
 * Stand-in for the FlashView library's bean type (com.gc.flashview, not served by any registry):
 * the app names it only as the element bound of the click listener's list.
 */
public class FlashBeanMode {
}
