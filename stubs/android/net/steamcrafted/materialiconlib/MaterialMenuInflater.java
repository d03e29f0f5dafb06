/*
 * Stand-in for the material icon library's MaterialMenuInflater (not served): inflates the menu
 * with the platform inflater and tints the items' icons with the default colour.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Menu;
import android.view.MenuInflater;

public class MaterialMenuInflater {

    private final MenuInflater inflater;
    private int defaultColor;

    private MaterialMenuInflater(MenuInflater inflater) {
        this.inflater = inflater;
    }

    public static MaterialMenuInflater with(Context context, MenuInflater inflater) {
        return new MaterialMenuInflater(inflater);
    }

    public MaterialMenuInflater setDefaultColor(int color) {
        defaultColor = color;
        return this;
    }

    public void inflate(int menuRes, Menu menu) {
        inflater.inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).getIcon().mutate().setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
