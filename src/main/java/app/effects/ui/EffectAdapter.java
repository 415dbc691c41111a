/*
 * Shows AI effect materials as fixed-size RecyclerView cells, one per list entry. At most one
 * position is highlighted, and a pro badge shows for users without a subscription. Taps go to an
 * EffectSelectionListener, but the adapter never moves the highlight itself, so some caller must
 * call setSelectedPosition.
 */
package app.effects.ui;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemMainListViewBinding;
import app.media.MediaItemState;
import util.ScreenUtils;

import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;


import java.util.List;


public final class EffectAdapter extends RecyclerView.Adapter {

    public List<AIEffectBeanMaterial> materials;
    public EffectSelectionListener listener;

    /**
     * -1 means nothing is selected. Any other value is the position drawn with the mark and white
     * name text.
     */
    public int selectedPosition = -1;

    public EffectAdapter(List<AIEffectBeanMaterial> materials) {
        this.materials = materials;
    }

    /**
     * Returns null for any position outside 0 to size-1, including -1. It also returns null for
     * every position when the list is null, since getItemCount is then 0.
     */
    public AIEffectBeanMaterial getMaterial(int position) {
        try {
            if (position >= 0 && position < getItemCount()) {
                return materials.get(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passing the current value does nothing. Both cells are only marked for rebinding, which
     * happens later in layout, so storing the new value afterwards still lets onBindViewHolder see
     * it.
     */
    public void setSelectedPosition(int newPosition) {
        if (selectedPosition == newPosition) {
            return;
        }
        notifyItemChanged(selectedPosition);
        notifyItemChanged(newPosition);
        selectedPosition = newPosition;
    }

    @Override
    public int getItemCount() {
        if (materials != null) {
            return materials.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectViewHolder viewHolder = (EffectViewHolder) holder;
        AIEffectBeanMaterial material = getMaterial(position);
        viewHolder.binding.setViewModel(new MediaItemState(material));

        if (selectedPosition == position ) {
            viewHolder.binding.selectedMark.setVisibility(View.VISIBLE);
            viewHolder.binding.nameText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            viewHolder.binding.selectedMark.setVisibility(View.GONE);
            viewHolder.binding.nameText.setTextColor(Color.parseColor("#FF878C96"));
        }

        // The badge is hidden only when the subscription value is exactly TRUE. Both null and
        // FALSE show it.
        if(Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())){
            viewHolder.binding.proBadge.setVisibility(View.GONE);
        } else {
            viewHolder.binding.proBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        // Inflating with a null root drops the layout's own root size, so the view holder sets
        // explicit layout params.
        View view = View.inflate(parent.getContext(), R.layout.item_main_list_view, null);
        return new EffectViewHolder(view);
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public ItemMainListViewBinding binding;

        public EffectViewHolder(View itemView) {
            super(itemView);

            // Cells are sized from the screen width. On a 1080 px screen the width is (int)(1080 /
            // 4.6) = 234, and the height is 234 * 5 / 4 = 292 by integer division, plus 25 dp
            // converted to pixels.
            int width = (int) (ScreenUtils.getScreenWidth(itemView.getContext()) / 4.6f);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.width = width;
            layoutParams.height = width * 5 / 4 + ScreenUtils.dpToPx(itemView.getContext(), 25f);
            itemView.setLayoutParams(layoutParams);

            binding = DataBindingUtil.bind(itemView);
            binding.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EffectAdapter.this.getClass();
                            }catch (Exception ignored){}
                        }
                    }, 100);
                    int position = getAdapterPosition();
                    // Tapping the highlighted cell, or a cell no longer bound to a position, never
                    // reaches the listener.
                    if (RecyclerView.NO_POSITION != position && position != selectedPosition) {
                        if (listener != null) {
                            listener.onEffectSelected(0, position, getMaterial(position));
                        }
                    }
                }
            });
        }
    }

    public interface EffectSelectionListener {
        /**
         * This adapter always reports groupIndex 0. itemIndex is the adapter position at tap time.
         */
        void onEffectSelected(int groupIndex, int itemIndex, AIEffectBeanMaterial item);
    }
}
