/*
 * A fragment with no view of its own. onCreateView builds an overlay and adds it straight onto the
 * activity's decor view, and onDestroyView removes it. Builder stores the texts and cancelable
 * flag in arguments but sets the listener as a plain field. show adds the fragment on the back
 * stack, so Back or dismiss pops it. That pop destroys the view, which reports the dismissal with
 * isCancel.
 */
package com.belrefen.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom sheet of choices with a cancel button, shown over the activity's window. The listener
 * hears the chosen index, then that the sheet closed.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    public interface OnItemSelectedListener {
        void onItemSelected(ActionSheet actionSheet, int index);

        void onDialogDismissed(ActionSheet actionSheet, boolean isCancel);
    }

    private static final String ARG_CANCEL_TEXT = "cancel_text";
    private static final String ARG_ITEMS = "items";
    private static final String ARG_CANCELABLE = "cancelable";
    private static final String TAG = "actionSheet";
    /**
     * Items are tagged with their indices 0 to n-1, so the negative tags for cancel and background
     * never clash with an item.
     */
    private static final int CANCEL_ID = -1;
    private static final int BG_ID = -2;

    private OnItemSelectedListener listener;
    /**
     * Starts true so the first show goes ahead; it then blocks a second show or dismiss.
     */
    private boolean dismissed = true;
    /**
     * Defaults to true, so a dismissal with no click, such as Back popping the stack, is reported
     * as a cancel.
     */
    private boolean isCancel = true;
    private ViewGroup decor;
    private View sheetView;

    private void show(FragmentManager manager, String tag) {
        if (!dismissed) {
            return;
        }
        dismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.addToBackStack(null);
        // Does not throw if the activity state was already saved, though the transaction can then
        // be lost.
        ft.commitAllowingStateLoss();
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Pops the most recent back-stack entry, which closes the sheet only while its own entry
        // is on top.
        getFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        float density = context.getResources().getDisplayMetrics().density;
        // dp converted to pixels. At density 2, padding is 20 px and each row is 96 px tall.
        int pad = (int) (10 * density);
        int itemHeight = (int) (48 * density);

        FrameLayout root = new FrameLayout(context);
        View bg = new View(context);
        bg.setTag(BG_ID);
        bg.setBackgroundColor(0x88000000);
        bg.setOnClickListener(this);
        root.addView(bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        // Being clickable, the panel consumes taps on its padding, so they never reach the
        // background view behind it, which would cancel.
        panel.setClickable(true);
        String[] items = args.getStringArray(ARG_ITEMS);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                panel.addView(createButton(context, items[i], i, 0xFF378CEC),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            }
        }
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        cancelParams.topMargin = pad;
        panel.addView(createButton(context, args.getString(ARG_CANCEL_TEXT), CANCEL_ID, Color.DKGRAY), cancelParams);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(panel, panelParams);

        sheetView = root;
        // The overlay covers the whole window rather than sitting in container.
        decor = (ViewGroup) getActivity().getWindow().getDecorView();
        decor.addView(sheetView);
        // A plain Fragment's default view is null, so the fragment itself shows nothing.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private TextView createButton(Context context, String text, int id, int color) {
        TextView button = new TextView(context);
        button.setTag(id);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onDestroyView() {
        if (decor != null && sheetView != null) {
            // Removing the overlay here ties it to the fragment's view, which is destroyed when
            // its back-stack entry is popped.
            decor.removeView(sheetView);
        }
        if (listener != null) {
            // Reported on every destruction of the view, with isCancel left by the last click or
            // its default.
            listener.onDialogDismissed(this, isCancel);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Every clickable view was tagged with an Integer: the background here, and the buttons in
        // createButton.
        int id = (Integer) v.getTag();
        // Background taps do nothing unless cancelable was set; the Builder's default is false.
        if (id == BG_ID && !getArguments().getBoolean(ARG_CANCELABLE)) {
            return;
        }
        isCancel = id == CANCEL_ID || id == BG_ID;
        // Dismissal comes first. popBackStack is asynchronous, so the fragment is still attached
        // when onItemSelected runs.
        dismiss();
        if (!isCancel && listener != null) {
            listener.onItemSelected(this, id);
        }
    }

    public static class Builder {
        private final Context context;
        private final FragmentManager manager;
        private String cancelText;
        private String[] items;
        private boolean cancelable;
        private OnItemSelectedListener listener;

        public Builder(Context context, FragmentManager manager) {
            this.context = context;
            this.manager = manager;
        }

        public Builder setCancelText(int resId) {
            cancelText = context.getString(resId);
            return this;
        }

        public Builder setItems(String... items) {
            this.items = items;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setListener(OnItemSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The listener is handed to the new instance directly, not through arguments.
         */
        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TEXT, cancelText);
            args.putStringArray(ARG_ITEMS, items);
            args.putBoolean(ARG_CANCELABLE, cancelable);
            sheet.setArguments(args);
            sheet.listener = listener;
            sheet.show(manager, TAG);
            return sheet;
        }
    }
}
