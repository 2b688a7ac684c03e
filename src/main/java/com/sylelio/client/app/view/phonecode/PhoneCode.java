package com.sylelio.client.app.view.phonecode;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylelio.client.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Four-digit code input: one hidden EditText (et_code) takes the typing, and each digit is shown
 * in its own box. codes holds the digits typed so far; it is brought up to date before any
 * TextWatcher that the host adds to et_code runs.
 */
public class PhoneCode extends FrameLayout {
    private static final int CODE_LENGTH = 4;

    public EditText et_code;
    public List<String> codes = new ArrayList<>();
    private final TextView[] codeViews = new TextView[CODE_LENGTH];

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_phone_code, this, true);
        et_code = findViewById(R.id.et_code);
        codeViews[0] = findViewById(R.id.tv_code1);
        codeViews[1] = findViewById(R.id.tv_code2);
        codeViews[2] = findViewById(R.id.tv_code3);
        codeViews[3] = findViewById(R.id.tv_code4);
        et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        et_code.setCursorVisible(false);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                codes.clear();
                for (int i = 0; i < s.length(); i++) {
                    codes.add(String.valueOf(s.charAt(i)));
                }
                showCode();
            }
        });
    }

    private void showCode() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            codeViews[i].setText(i < codes.size() ? codes.get(i) : "");
        }
    }

    /**
     * The digits typed so far, joined.
     */
    public String getPhoneCode() {
        StringBuilder sb = new StringBuilder();
        for (String code : codes) {
            sb.append(code);
        }
        return sb.toString();
    }

    /**
     * Fills the boxes with the first four digits of the given text, as if typed.
     */
    public void setCode(String code) {
        if (code == null) {
            return;
        }
        String digits = code.replaceAll("\\D", "");
        if (digits.length() > CODE_LENGTH) {
            digits = digits.substring(0, CODE_LENGTH);
        }
        et_code.setText(digits);
        et_code.setSelection(digits.length());
    }

    /**
     * Opens the keyboard on et_code once the view is attached.
     */
    public void showSoftInput() {
        et_code.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_code.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(et_code, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }
}
