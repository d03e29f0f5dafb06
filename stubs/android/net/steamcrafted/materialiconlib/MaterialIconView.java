/*
 * Stand-in for the material icon library's MaterialIconView (not served): a plain placeholder
 * shape instead of the glyph, a ring for BELL_OUTLINE and a filled disc for BELL_RING_OUTLINE, in
 * the given colour and size.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {

    private final GradientDrawable shape = new GradientDrawable();
    private MaterialDrawableBuilder.IconValue icon = MaterialDrawableBuilder.IconValue.BELL_OUTLINE;
    private int color;

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape.setShape(GradientDrawable.OVAL);
        setImageDrawable(shape);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        this.icon = icon;
        paint();
    }

    public void setColorResource(int colorRes) {
        color = getResources().getColor(colorRes);
        paint();
    }

    public void setSizeDp(int sizeDp) {
        int px = (int) (sizeDp * getResources().getDisplayMetrics().density);
        shape.setSize(px, px);
        setImageDrawable(null);
        setImageDrawable(shape);
    }

    private void paint() {
        if (icon == MaterialDrawableBuilder.IconValue.BELL_RING_OUTLINE) {
            shape.setColor(color);
            shape.setStroke(0, color);
        } else {
            shape.setColor(0);
            shape.setStroke((int) (3 * getResources().getDisplayMetrics().density), color);
        }
        invalidate();
    }
}
