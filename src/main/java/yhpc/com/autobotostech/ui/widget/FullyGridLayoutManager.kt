package yhpc.com.autobotostech.ui.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid for photo lists inside scrolling forms and list rows. GridLayoutManager measures itself
 * (auto-measure), so a wrap_content grid in a scrolling parent is as tall as all its rows.
 */
class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout)
