package com.alipay.sdk.m.x;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Define o listener de insets de um DrawerLayout.
 */
public final class DrawerLayoutHelper {

    public static void setInsetsListener(DrawerLayout drawerLayout, View.OnApplyWindowInsetsListener listener) {
        // Replaces any listener already set on this drawer, so only one insets listener is active
        // at a time.
        drawerLayout.setOnApplyWindowInsetsListener(listener);
    }
}
