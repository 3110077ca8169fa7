package yhpc.com.autobotostech.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import yhpc.com.autobotostech.R;

/**
 * Line-breaking labels that can be checked. selectedLables holds the index of each checked label as
 * a decimal string ("0", "1", ...); indices added before setLables show as checked.
 */
public class LineBreakCheckedLayout extends LineBreakLayout {

    private List<String> selectedLables = new ArrayList<>();

    public LineBreakCheckedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<String> getSelectedLables() {
        return selectedLables;
    }

    /**
     * Replaces the labels. showChecked marks the labels in selectedLables as checked; readOnly
     * labels can't be toggled.
     */
    @Override
    public void setLables(List<String> lables, boolean showChecked, boolean readOnly) {
        removeAllViews();
        for (int i = 0; i < lables.size(); i++) {
            CheckBox cb = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.item_line_break_checked, this, false);
            String index = String.valueOf(i);
            cb.setText(lables.get(i));
            cb.setChecked(showChecked && selectedLables.contains(index));
            cb.setEnabled(!readOnly);
            cb.setOnCheckedChangeListener((v, checked) -> {
                if (checked) {
                    selectedLables.add(index);
                } else {
                    selectedLables.remove(index);
                }
            });
            addView(cb);
        }
    }
}
