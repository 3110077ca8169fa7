/*
 * Binds picked media to a RecyclerView grid whose last cell may be an add button. The add cell
 * sits at position list.size(), so onBindViewHolder tells it apart by position alone. getItemCount
 * adds that extra position only while the list is below selectMax. Taps on the add cell go to
 * onAddPicClickListener, and taps on media cells go to the optional OnItemClickListener.
 */
package yhpc.com.autobotostech.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import yhpc.com.autobotostech.R;
import yhpc.com.autobotostech.common.utils.GlideEngine;

/**
 * Picture grid: a thumbnail per LocalMedia (a play badge on videos) and, while fewer than
 * selectMax are shown, an "add" cell that calls onAddPicClick. selectMax 0 makes it read-only.
 * The adapter keeps the list it is given, not a copy.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private final Context context;
    private final onAddPicClickListener mOnAddPicClickListener;
    /**
     * setList swaps this reference without notifying the adapter, so a caller must notify it for
     * the grid to change.
     */
    private List<LocalMedia> list = new ArrayList<>();
    // DayDetailWriteActivity sets no limit and relies on this one, which matches its picker.
    private int selectMax = 10;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick(GridImageAdapter adapter);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        this.context = context;
        this.mOnAddPicClickListener = listener;
    }

    public List<LocalMedia> getList() {
        return list;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 10, a list of 3 gives 4 cells, the fourth being add. A list of 10 gives
        // 10 cells and no add.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the extra cell from getItemCount can have this position.
        boolean add = position == list.size();
        holder.add.setVisibility(add ? View.VISIBLE : View.GONE);
        // The !add test comes first, so the && stops before list.get is called at list.size(),
        // which would be out of range.
        holder.play.setVisibility(!add && PictureMimeType.isHasVideo(list.get(position).getMimeType()) ? View.VISIBLE : View.GONE);
        if (add) {
            // A recycled holder may still have a thumbnail load pending. Clearing it keeps an old
            // image out of the add cell.
            Glide.with(context).clear(holder.image);
            holder.itemView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick(this));
        } else {
            GlideEngine.createGlideEngine().loadImage(context, list.get(position).getPath(), holder.image);
            holder.itemView.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    // The position is read when the tap happens, not when the cell is bound, so it
                    // stays right after items move. It can be NO_POSITION (-1) while the holder is
                    // being removed.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView play;
        final View add;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_grid_image);
            play = itemView.findViewById(R.id.iv_grid_play);
            add = itemView.findViewById(R.id.tv_grid_add);
        }
    }
}
