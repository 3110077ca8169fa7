/*
 * Flows its children into rows inside the padding. onMeasure and onLayout walk the children with
 * the same wrapping rule, so the measured height equals the height laid out. A child moves to a
 * new row when it would cross the right edge, unless it is first in its row. Children and rows are
 * both separated by space. setLables builds the labels and routes their taps to the
 * LabelClickListener.
 */
package yhpc.com.autobotostech.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.common.utils.DensityUtil;

/**
 * Lays its children out left to right and starts a new line when the next one does not fit.
 * setLables adds one label per string; the label's text and delete views carry the label's index
 * in the list as their tag.
 */
public class LineBreakLayout extends ViewGroup {

    public interface LabelClickListener {
        void onTextListener(View v);

        void onDelListener(View v);
    }

    /**
     * The 8 dp gap in pixels, used both between children in a row and between rows.
     */
    protected final int space;
    private LabelClickListener labelClickListener;

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = DensityUtil.INSTANCE.dp2px(context, 8f);
    }

    public void setLabelClickListener(LabelClickListener labelClickListener) {
        this.labelClickListener = labelClickListener;
    }

    /**
     * Editable form: each label has a delete view.
     */
    public void setLables(List<String> lables, boolean add) {
        setLables(lables, add, true);
    }

    /**
     * add keeps the labels already shown; otherwise they are replaced. showDel shows the delete view.
     */
    public void setLables(List<String> lables, boolean add, boolean showDel) {
        if (!add) {
            removeAllViews();
        }
        for (int i = 0; i < lables.size(); i++) {
            View label = LayoutInflater.from(getContext()).inflate(R.layout.item_line_break_label, this, false);
            TextView tv = label.findViewById(R.id.tv_label_name);
            tv.setText(lables.get(i));
            // When add is true, the new tags still start at 0, so a tag is the index in lables,
            // not the position in this layout.
            tv.setTag(i);
            // The listener is read at tap time, so it must be set before a label can be tapped.
            tv.setOnClickListener(v -> labelClickListener.onTextListener(v));
            View del = label.findViewById(R.id.tv_label_del);
            del.setTag(i);
            del.setVisibility(showDel ? VISIBLE : GONE);
            del.setOnClickListener(v -> labelClickListener.onDelListener(v));
            addView(label);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows wrap at the content width, meaning the spec's width less the horizontal padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Worked case: maxWidth 300, space 8, widths 120, 120, 100. x goes 0, then 128, then
            // 256. Since 256 + 100 > 300, the third child starts row two at y = lineHeight + 8.
            // The x > 0 test keeps a child wider than maxWidth on a row of its own instead of
            // leaving an empty row above it.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            // space is added after every child, so the fit test for the next child already
            // includes the gap before it.
            x += w + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last row's height is added once, with no space below it. resolveSize takes the exact
        // size under EXACTLY and caps the height under AT_MOST.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must wrap at the same width as onMeasure for the rows to match. Both use the view's
        // width less its padding.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            // Children keep their measured size and are not stretched to the row's height, so
            // shorter children sit at the top of their row.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + space;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
