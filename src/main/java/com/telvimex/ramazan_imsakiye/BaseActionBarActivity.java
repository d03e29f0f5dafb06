/*
 * Enums whose constants carry a fixed int code, plus static helpers that read today's date from
 * the device clock and zone through Joda-Time and convert sizes for the screen.
 */
package com.telvimex.ramazan_imsakiye;

import androidx.appcompat.app.AppCompatActivity;

import org.joda.time.LocalDate;

/**
 * Shared enums and static helpers of the app's screens.
 */
public class BaseActionBarActivity extends AppCompatActivity {

    /**
     * getValue returns the code passed to each constant, not its position in the enum.
     */
    public enum NotificationViewMode {
        Title(0);

        private final int value;

        NotificationViewMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum LanguageList {
        Turkce(0),
        English(1),
        Deutsch(2);

        private final int value;

        LanguageList(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static int getYear() {
        return LocalDate.now().getYear();
    }

    /**
     * Today's day of the year, 1 for the first of January.
     */
    public static int getYearOfDay() {
        return LocalDate.now().getDayOfYear();
    }

    /**
     * Multiplies by the display density of the application's resources and rounds to the nearest
     * pixel; for example, 10 dip at density 2.75 gives 27.5, which rounds to 28.
     */
    public static int convertDIPToPixels(int dip) {
        return Math.round(dip * MainApplication.get().getResources().getDisplayMetrics().density);
    }
}
