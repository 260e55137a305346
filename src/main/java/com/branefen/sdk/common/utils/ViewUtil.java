/*
 * Wires input fields to the controls beside them, and saves a view's current drawing as a PNG
 * file. Each bind method installs listeners that recompute the control's state from the field,
 * then runs that computation once so the control matches the text already present before any edit.
 * The bitmap saver draws the view at its laid-out size into an ARGB bitmap and writes it through a
 * stream that closes on both success and failure.
 */
package com.branefen.sdk.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.branefen.sdk.callback.BaseTextWatcher;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bindings between input fields and the controls beside them.
 */
public class ViewUtil {

    /** The button is enabled only while every field has text. */
    public static void bindButtonEnable(final Button button, final EditText[] fields) {
        // One watcher instance is shared by all fields, so a change in any field rechecks the
        // whole set.
        BaseTextWatcher watcher = new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean filled = true;
                for (EditText field : fields) {
                    // The &= keeps scanning every field, and one empty field leaves filled false;
                    // an empty array leaves it true, so the button is enabled.
                    filled &= !TextUtils.isEmpty(field.getText());
                }
                button.setEnabled(filled);
            }
        };
        for (EditText field : fields) {
            field.addTextChangedListener(watcher);
        }
        // Runs the check once at bind time so the button starts in the right state; the argument
        // is never read, so null is fine.
        watcher.afterTextChanged(null);
    }

    /** The clear icon shows while the focused field has text; a click clears the field. */
    public static void bindFocusVisiable(final EditText field, final View clearIcon) {
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                // INVISIBLE, not GONE, keeps the icon's space, so the field does not shift as the
                // icon toggles.
                clearIcon.setVisibility(field.hasFocus() && !TextUtils.isEmpty(field.getText()) ? View.VISIBLE : View.INVISIBLE);
            }
        };
        field.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                update.run();
            }
        });
        // This replaces any focus listener already set on the field.
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                update.run();
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the text watcher above, which hides the icon again.
                field.setText("");
            }
        });
        update.run();
    }

    /** A selected eye shows the password; a click toggles it. */
    public static void bindPassowrdVisiable(final ImageView eye, final EditText field) {
        final Runnable apply = new Runnable() {
            @Override
            public void run() {
                field.setInputType(InputType.TYPE_CLASS_TEXT | (eye.isSelected()
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                // Puts the cursor back after the last character once the input type has changed.
                field.setSelection(field.getText().length());
            }
        };
        eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eye.setSelected(!eye.isSelected());
                apply.run();
            }
        });
        // Applied once at bind time, so the field matches the eye's current selected state;
        // unselected means hidden.
        apply.run();
    }

    /** Saves what the view shows as a PNG; true on success. */
    public static boolean saveViewBitmap(View view, String path) {
        // A zero-sized view cannot back a bitmap, so an unlaid-out view returns false before
        // anything is drawn or written.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(path);
        // Creates missing parent directories; if that fails, opening the stream throws and the
        // method returns false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored; compress reports whether the write
            // succeeded.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LogUtil.d("saveViewBitmap: " + e);
            return false;
        }
    }
}
