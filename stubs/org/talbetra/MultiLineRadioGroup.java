// Stand-in for the MultiLineRadioGroup library's MultiLineRadioGroup (not the vendor's library).
// A group of choice buttons laid out left to right, wrapping into further rows when a row is
// full. In single-choice mode (the default) checking one item unchecks the others; otherwise the
// items are independent check boxes. Items are addressed by index in the order appended. Only a
// user's tap reports to the listener; setItemChecked and clearChecked change the state silently.
package org.talbetra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

public class MultiLineRadioGroup extends ViewGroup {

    public interface OnCheckedChangedListener {
        void onItemChecked(MultiLineRadioGroup group, int index, boolean checked);
    }

    private final int spacing;
    private boolean singleChoice = true;
    private boolean changingFromCode;
    private OnCheckedChangedListener listener;

    private final CompoundButton.OnCheckedChangeListener itemListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (changingFromCode) {
                return;
            }
            int index = indexOfChild(button);
            if (singleChoice) {
                if (!isChecked) {
                    return;
                }
                uncheckAllExcept(index);
            }
            if (listener != null) {
                listener.onItemChecked(MultiLineRadioGroup.this, index, isChecked);
            }
        }
    };

    public MultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = Math.round(8 * getResources().getDisplayMetrics().density);
    }

    /** true: one item at a time (radio buttons); false: any number (check boxes). */
    public void setChoiceMode(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    public void append(CharSequence text) {
        CompoundButton button = singleChoice ? new RadioButton(getContext()) : new CheckBox(getContext());
        button.setText(text);
        button.setOnCheckedChangeListener(itemListener);
        addView(button);
    }

    public void setEnabled(int index, boolean enabled) {
        View child = getChildAt(index);
        if (child != null) {
            child.setEnabled(enabled);
        }
    }

    /** Checks the item at index; an index outside the items changes nothing. */
    public void setItemChecked(int index) {
        View child = getChildAt(index);
        if (!(child instanceof CompoundButton)) {
            return;
        }
        changingFromCode = true;
        if (singleChoice) {
            uncheckAllExcept(index);
        }
        ((CompoundButton) child).setChecked(true);
        changingFromCode = false;
    }

    public void clearChecked() {
        uncheckAllExcept(-1);
    }

    private void uncheckAllExcept(int keptIndex) {
        boolean wasFromCode = changingFromCode;
        changingFromCode = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i != keptIndex && child instanceof CompoundButton) {
                ((CompoundButton) child).setChecked(false);
            }
        }
        changingFromCode = wasFromCode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int start = x == 0 ? 0 : x + spacing;
            if (x > 0 && start + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + spacing;
                start = 0;
                rowHeight = 0;
            }
            x = start + child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            widest = Math.max(widest, x);
        }
        height += rowHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int top = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int start = x == 0 ? 0 : x + spacing;
            if (x > 0 && start + w > maxWidth) {
                top += rowHeight + spacing;
                start = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + start, getPaddingTop() + top,
                    getPaddingLeft() + start + w, getPaddingTop() + top + h);
            x = start + w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
