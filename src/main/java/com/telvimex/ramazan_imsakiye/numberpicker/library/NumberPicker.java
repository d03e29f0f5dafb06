/*
 * A compound view that inflates its layout into itself and keeps currentValue within limits read
 * once from layout attributes. setValue is the only place that checks those limits. It always ends
 * with refresh, so the field then shows the kept value, whatever was typed. The buttons go through
 * step, which tells the value-changed listener only about accepted values. The editor and focus
 * listeners of the field are given this view.
 */
package com.telvimex.ramazan_imsakiye.numberpicker.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.numberpicker.library.Enums.ActionEnum;
import com.telvimex.ramazan_imsakiye.numberpicker.library.Interface.LimitExceededListener;
import com.telvimex.ramazan_imsakiye.numberpicker.library.Interface.ValueChangedListener;
import com.telvimex.ramazan_imsakiye.numberpicker.library.Listener.DefaultLimitExceededListener;
import com.telvimex.ramazan_imsakiye.numberpicker.library.Listener.DefaultOnEditorActionListener;
import com.telvimex.ramazan_imsakiye.numberpicker.library.Listener.DefaultOnFocusChangeListener;

/**
 * A minus button, a number field and a plus button. The limits and the start value come from the
 * pickerMin, pickerMax and pickerValue layout attributes; a value outside them is refused and
 * reported to the limit exceeded listener.
 */
public class NumberPicker extends LinearLayout {

    private final int minValue;
    private final int maxValue;
    private int currentValue;
    private final EditText displayEditText;
    /**
     * Always the default listener: no setter exists, so limit reports cannot go elsewhere.
     */
    private final LimitExceededListener limitExceededListener = new DefaultLimitExceededListener();
    private ValueChangedListener valueChangedListener;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        minValue = a.getInt(R.styleable.NumberPicker_pickerMin, 0);
        maxValue = a.getInt(R.styleable.NumberPicker_pickerMax, 100);
        // Without attributes, the limits are 0 to 100 and the start is the minimum; the start
        // value is not checked against the limits here.
        currentValue = a.getInt(R.styleable.NumberPicker_pickerValue, minValue);
        // The TypedArray is recycled once all three values are read.
        a.recycle();

        // Inflated with this view as root, so the layout's views become its children and the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.number_picker, this);
        displayEditText = findViewById(R.id.display);
        displayEditText.setOnEditorActionListener(new DefaultOnEditorActionListener(this));
        displayEditText.setOnFocusChangeListener(new DefaultOnFocusChangeListener(this));
        findViewById(R.id.decrement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1, ActionEnum.DECREMENT);
            }
        });
        findViewById(R.id.increment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1, ActionEnum.INCREMENT);
            }
        });
        refresh();
    }

    private void step(int delta, ActionEnum action) {
        int newValue = currentValue + delta;
        setValue(newValue);
        // currentValue equals newValue only if setValue accepted it. For example, at a max of 100,
        // plus tries 101, which is refused, so no change is reported.
        if (currentValue == newValue && valueChangedListener != null) {
            valueChangedListener.valueChanged(newValue, action);
        }
    }

    /**
     * Direct calls never notify the value-changed listener; only the buttons do.
     */
    public void setValue(int value) {
        if (value < minValue) {
            limitExceededListener.limitExceeded(minValue, value);
        } else if (value > maxValue) {
            limitExceededListener.limitExceeded(maxValue, value);
        } else {
            currentValue = value;
        }
        // Runs on refusal too, putting the kept value back in place of the refused one.
        refresh();
    }

    public int getValue() {
        return currentValue;
    }

    /**
     * Shows the current value in the number field again.
     */
    public void refresh() {
        displayEditText.setText(String.valueOf(currentValue));
    }

    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }

    public ValueChangedListener getValueChangedListener() {
        return valueChangedListener;
    }
}
