/*
 * Builds the list of sounds offered for selection and caches it in a static list: a silent entry,
 * one entry per bundled raw resource, then an entry for choosing another sound. Each Sound holds a
 * display name and a uri string, and equality goes by that uri alone.
 */
package com.telvimex.ramazan_imsakiye;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Sounds {

    public static final String soundItem_silent = "silent";
    public static final String soundItem_picker = "picker";

    private static List<Sound> sSounds = new ArrayList<>();

    /**
     * Only a call that finds the cache empty fills it, and later calls return the same list. The
     * two string arrays are paired by index, and the count is taken from the resource-name array.
     */
    public static List<Sound> getSounds() {
        if (sSounds.isEmpty()) {
            List<String> sound_names = Arrays.asList(MainApplication.get().getResources().getStringArray(R.array.sound_names));
            List<String> sound_res_names = Arrays.asList(MainApplication.get().getResources().getStringArray(R.array.sound_res_names));
            Sound silentSound = new Sound();
            silentSound.name = MainApplication.get().getString(R.string.silent);
            silentSound.uri = soundItem_silent;
            sSounds.add(silentSound);
            for (int i = 0; i < sound_res_names.size(); i++) {
                sSounds.add(new Sound(sound_names.get(i), sound_res_names.get(i)));
            }
            Sound otherSound = new Sound();
            otherSound.name = MainApplication.get().getString(R.string.selectOther);
            otherSound.uri = soundItem_picker;
            sSounds.add(otherSound);
        }
        return sSounds;
    }

    public static class Sound {
        public String name;
        public String uri;

        Sound() {}

        Sound(String name, String res_file) {
            this.name = name;
            this.uri = Uri.parse("android.resource://" + MainApplication.get().getPackageName() + "/raw/" + res_file).toString();
        }

        /**
         * Any non-Sound object is compared through its toString, so a Sound also equals a plain
         * uri string, such as soundItem_silent for the silent entry.
         */
        public boolean equals(Object o) {
            if (o instanceof Sound) {
                return this.uri.equals(((Sound) o).uri);
            } else if (o == null) {
                return false;
            }
            return this.uri.equals(o.toString());
        }
    }


}
