/*
 * Shows one reminder row with a label, an on/off switch, a bell icon with the chosen sound's name
 * and an underlined "minutes before" text, and keeps them in step with a bound Reminder model.
 * setData copies a Reminder's values into the view. After that, the switch, the sound chooser and
 * the minutes dialog each update both the view and that Reminder. The active flag gates
 * interaction: the bell and the minutes text react to clicks only while active, and setIsActive
 * hides them otherwise. The view can also be configured from XML attributes without a Reminder, in
 * which case edits stay in the view.
 */
package com.telvimex.ramazan_imsakiye.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.telvimex.ramazan_imsakiye.BaseActionBarActivity;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.SoundChooser;
import com.telvimex.ramazan_imsakiye.Sounds;
import com.telvimex.ramazan_imsakiye.model.Reminder;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

public class ReminderView extends LinearLayout {
    /**
     * Kept from initViews and later cast to AppCompatActivity for the fragment manager and dialog
     * checks, so the view must be created with an AppCompatActivity context.
     */
    private Context mContext;
    private SwitchCompat switchCompat;
    private MaterialIconView imageViewSound;
    private TextView textViewTimeBefore, textview_sound_label, textViewLabel;
    private boolean mIsActive;
    /**
     * mTimeId is only stored and returned here. mTimeBefore is always non-negative because
     * setTimeBefore takes its absolute value.
     */
    private int mTimeBefore, mTimeId;
    /**
     * Built lazily on the first tap of the minutes text and then reused, so its radio selection
     * persists between openings.
     */
    private AlertDialog alertDialogOfMinutes;
    /**
     * Null until setData runs; every write-back to it is guarded, so an XML-only view just updates
     * itself.
     */
    private Reminder mReminder;

    private String soundResourceName;

    public ReminderView(Context context) {
        super(context);
        initViews(context);

    }

    public ReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the custom attributes, defaulting to inactive and 0 minutes, and recycles the
        // array before any view work.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ReminderView, 0, 0);

        String label = a.getString(R.styleable.ReminderView_label);
        boolean isActive = a.getBoolean(R.styleable.ReminderView_isActive, false);
        int timeBefore = a.getInteger(R.styleable.ReminderView_minutesBefore, 0);
        a.recycle();
        initViews(context);
        // The minutes are set first, as setIsActive decides the time label's visibility from them.
        setTimeBefore(timeBefore);
        setIsActive(isActive);
        // The same attribute string fills both the sound label and the main label;
        // setSoundResourceName later overwrites the sound label when a matching sound is found.
        setSoundLabel(label);
        setLabel(label);
    }



    /**
     * Inflates the layout into this LinearLayout itself, so the child views exist only after this
     * call and every setter relies on it having run.
     */
    private void initViews(final Context context) {
        this.mContext = context;
        ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.reminder_view, this);

        textViewTimeBefore = findViewById(R.id.textview_time_before);
        textview_sound_label = findViewById(R.id.textview_sound_label);
        textViewLabel = findViewById(R.id.textview_label);
        switchCompat = findViewById(R.id.switchcombat);
        imageViewSound = findViewById(R.id.imageview_sound);

        // Event Listener yüklüyoruz
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the view's visibility and the model's flag equal whenever the switch
                // flips, whether by the user or by setSwitch.
                setIsActive(isChecked);
                if (mReminder != null) mReminder.setIsActive(isChecked);
            }
        });

        // Ses Seçeneğini Yüklüyoruz
        imageViewSound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while inactive, even though the icon stays clickable.
                if (isActive()) {
                    SoundChooser fragment = new SoundChooser();
                    // The chooser reads and writes the selection through getValue and setValue, so
                    // a pick also updates the icon, the label and the Reminder.
                    fragment.showExpanded(((AppCompatActivity) mContext).getSupportFragmentManager(),
                            new SoundChooser.Callback() {
                                @Override
                                public void setCurrent(String c) {
                                    setValue(c);
                                }

                                @Override
                                public List<Sounds.Sound> getSounds() {
                                    return Sounds.getSounds();
                                }

                                @Override
                                public String getCurrent() {
                                    return getValue();
                                }
                            });
                }
            }
        });

        textViewTimeBefore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isActive()) {
                    if (alertDialogOfMinutes == null) {
                        alertDialogOfMinutes = createAlertDialogOfMinutes();
                    }
                    // showDialog skips showing when the activity is already gone, which avoids
                    // window errors on a dead activity.
                    showDialog(mContext, alertDialogOfMinutes);
                }
            }
        });

    }

    public void showDialog(Context mContext, Dialog mDialog) {
        if (mContext != null && mDialog != null) {
            AppCompatActivity mActivity = (AppCompatActivity) mContext;
            // isDestroyed exists only from API 17, so older devices fall back to isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Android 4.2 sürümü ve üstü için farklı bir kod satırı kullanılacak
                if (!mActivity.isDestroyed())
                    mDialog.show();
            } else {
                if (!mActivity.isFinishing())
                    mDialog.show();
            }
        }
    }

    private AlertDialog createAlertDialogOfMinutes() {
        List<Integer> items = new ArrayList<>();
        // Builds the 15 choices 5, 10, ... 75.
        for (int i = 1; i <= 15; i++) {
            items.add(i * 5);
        }
        ScrollView scrollView = new ScrollView(mContext);
        RadioGroup radioGroup = new RadioGroup(mContext);
        scrollView.addView(radioGroup);

        for (int i = 0, l = items.size(); i < l; i++) {
            radioGroup.addView(createRadioButton(items.get(i) + " dk"));
        }
        ((RadioButton) radioGroup.getChildAt(items.indexOf(getTimeBefore()))).setChecked(true);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rd = radioGroup.findViewById(checkedId);
                String value = rd.getText().toString();
                int minutes = Integer.valueOf(value.split(" ")[0]);
                setTimeBefore(minutes);
                if (mReminder != null)
                    mReminder.setTimeDifference(minutes);
                // The dialog closes on selection, so there is no OK button, only Cancel.
                alertDialogOfMinutes.dismiss();
            }
        });

        return new AlertDialog.Builder(mContext)
                .setTitle("Alarm Zamanı")
                .setNegativeButton("İptal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setView(scrollView)
                .create();
    }

    /**
     * Setting the switch fires its listener only when the checked state changes, so setIsActive is
     * also called directly to refresh visibility in every case.
     */
    public void setSwitch(boolean isChecked) {
        switchCompat.setChecked(isChecked);
        setIsActive(isChecked);
    }

    public int getTimeId() {
        return mTimeId;
    }

    public void setTimeId(int timeId) {
        this.mTimeId = timeId;
    }

    /**
     * The minutes are set before the switch because setIsActive reads mTimeBefore to decide
     * whether the minutes text is shown.
     */
    public void setData(Reminder reminder) {
        this.mReminder = reminder;
        setTimeId(reminder.getTimeId());
        setTimeBefore(reminder.getTimeDifference());
        // With mReminder already assigned, the switch listener writes the same active value back
        // to the reminder, which leaves it unchanged.
        setSwitch(reminder.isActive());
        setSoundResourceName(reminder.getSoundResourceName());
    }

    public Reminder getData() {
        return mReminder;
    }

    public boolean isActive() {
        return mIsActive;
    }

    /**
     * INVISIBLE rather than GONE keeps the row's layout width stable when toggling. The minutes
     * text also stays hidden while active if no positive minutes are set.
     */
    public void setIsActive(boolean isActive) {
        this.mIsActive = isActive;
        if (isActive) {
            imageViewSound.setVisibility(VISIBLE);
            textview_sound_label.setVisibility(VISIBLE);
            if (mTimeBefore > 0) {
                textViewTimeBefore.setVisibility(VISIBLE);
            } else {
                textViewTimeBefore.setVisibility(INVISIBLE);
            }
        } else {
            textViewTimeBefore.setVisibility(INVISIBLE);
            imageViewSound.setVisibility(INVISIBLE);
            textview_sound_label.setVisibility(INVISIBLE);
        }
    }

    public int getTimeBefore() {
        return mTimeBefore;
    }

    public void setTimeBefore(long minutes) {
        // The long is narrowed to int, then made positive, so -15 becomes 15.
        this.mTimeBefore = Math.abs((int) minutes);
        // With 0 minutes the text is left as it was, and setIsActive hides it instead.
        if (mTimeBefore > 0) {
            String beforeText = mContext.getString(R.string.reminders_minute, String.valueOf(mTimeBefore));
            SpannableString content = new SpannableString(beforeText);
            content.setSpan(new UnderlineSpan(), 0, beforeText.length(), 0);
            textViewTimeBefore.setText(content);
        }
    }

    public String getSoundResourceName() {
        return soundResourceName;
    }

    /**
     * An empty name is normalised to "silent", which selects the plain bell. Any other name gets
     * the ringing bell.
     */
    public void setSoundResourceName(String soundResourceName) {
        this.soundResourceName = soundResourceName;
        if (this.soundResourceName.equals("")) this.soundResourceName = "silent";
        if (this.soundResourceName.equals("silent")) {
            imageViewSound.setIcon(MaterialDrawableBuilder.IconValue.BELL_OUTLINE);
        } else {
            imageViewSound.setIcon(MaterialDrawableBuilder.IconValue.BELL_RING_OUTLINE);
        }
        imageViewSound.setColorResource(R.color.white);
        imageViewSound.setSizeDp(28);
        // Ses listesinden seçili sesin adını almak için
        List<Sounds.Sound> soundList = Sounds.getSounds();
        // The label comes from the sound whose uri equals the stored name. If none matches, the
        // previous label text is kept.
        for (Sounds.Sound sound : soundList) {
            if (sound.uri.equals(this.soundResourceName)){
                setSoundLabel(sound.name);
                break;
            }
        }
    }

    /**
     * Each choice is 40dp tall with a 25dp left margin, converted to pixels by the activity
     * helper.
     */
    private RadioButton createRadioButton(String title) {
        RadioButton radioButton = new RadioButton(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BaseActionBarActivity.convertDIPToPixels(40));
        params.setMargins(BaseActionBarActivity.convertDIPToPixels(25), 0, 0, 0);
        radioButton.setLayoutParams(params);
        radioButton.setTextSize(15);
        radioButton.setText(title);
        return radioButton;
    }

    private int getColor(boolean isActive) {
        return isActive ? Color.parseColor("#019bfd") : Color.parseColor("#000000");
    }

    public String getValue() {
        return getSoundResourceName();
    }

    public void setValue(String value) {
        setSoundResourceName(value);
        // Writes back the normalised name, so an empty pick reaches the Reminder as "silent".
        if (mReminder != null) mReminder.setSoundResourceName(soundResourceName);
        invalidate();
    }

    /**
     * Only changes the visible text, not the stored sound name.
     */
    public void setSoundLabel(String label){
        textview_sound_label.setText(label);
    }

    public String getSoundLabel(){
        return textview_sound_label.getText().toString();
    }

    public void setLabel(String label){
        textViewLabel.setText(label);
    }

    public String getLabel(){
        return textViewLabel.getText().toString();
    }
}
