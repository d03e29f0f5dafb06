/*
 * Stand-in for the material icon library's MaterialDrawableBuilder (not served): only the icon
 * names the app uses.
 */
package net.steamcrafted.materialiconlib;

public class MaterialDrawableBuilder {

    public enum IconValue {
        BELL_OUTLINE,
        BELL_RING_OUTLINE
    }
}
