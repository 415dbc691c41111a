/*
 * Shows effect group titles in a RecyclerView and marks one as selected. A tap selects the title
 * at once and tells the listener. 100 ms later a task scrolls the list so the title's center sits
 * at half of itemWidth. Scrolling needs the caller to set recyclerView; while it is null, taps
 * still select but never scroll.
 */
package app.effects.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemBinding;
import util.ScreenUtils;
import app.model.TitleViewModel;

import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

import java.util.List;

public final class EffectGroupAdapter extends RecyclerView.Adapter {

    public RecyclerView recyclerView;
    public GroupSelectionListener listener;
    /**
     * Reference width for scrolling: the screen width when a Context is given, otherwise 720.
     */
    public int itemWidth = 720;
    /**
     * Starts at 0, so the first group shows as selected before any tap.
     */
    public int selectedPosition = 0;

    public List<AIEffectGroupBeanMaterial> groups;
    public Context context;
    public EffectGroupAdapter(Context context, List<AIEffectGroupBeanMaterial> groups) {
        this.context = context;
        this.groups = groups;
        if(context!=null){
            itemWidth = ScreenUtils.getScreenWidth(context);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,  int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_ai_list_top_view, null);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        viewHolder.binding.setViewModel(new TitleViewModel (groups.get(position)));
        // Selection is shown only through the title view's selected state. No colors or visibility
        // are set here.
        viewHolder.binding.titleText.setSelected(selectedPosition == position);
    }

    @Override
    public int getItemCount() {
        if (groups != null) return groups.size();
        else return 0;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public ItemBinding binding;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            binding.titleText.setOnClickListener(new GroupClickListener(itemView));
        }

        class GroupClickListener implements View.OnClickListener {
            private final View view;
            public GroupClickListener(View view) {
                this.view = view;
            }
            @Override
            public void onClick(View v) {

                // Posted before the selection changes but run 100 ms later on this thread's
                // Looper. The task therefore reads the view's left edge and width at that later
                // moment, not at tap time.
                new Handler().postDelayed(new ScrollToCenterTask(), 100);
                try {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Unlike EffectAdapter, tapping the already selected title still rebinds
                        // it and calls the listener again.
                        notifyItemChanged(selectedPosition);
                        selectedPosition = position;
                        notifyItemChanged(selectedPosition);
                        if (listener != null) {
                            listener.onGroupSelected(position);
                        }
                    }
                }catch (Exception ignored){}
            }
            // Scrolls the list so that the tapped item ends up centered.
            class ScrollToCenterTask implements Runnable {
                @Override
                public void run() {
                    try {
                        if (recyclerView != null) {
                            float startCenter = itemWidth / 2f;
                            float endCenter = view.getWidth() / 2f;
                            // With itemWidth 1080, a view 200 px wide and left at 700, this gives
                            // 700 - (540 - 100) = 260. After the scroll its left edge is at 440
                            // and its center at 540. A negative value scrolls the other way.
                            int dr = (int) (view.getLeft() - (startCenter - endCenter));
                            recyclerView.smoothScrollBy(dr, 0);
                        }
                    }catch (Exception ignored){}
                }
            }
        }
    }
    /** Told the index of a tapped group title. */
    public interface GroupSelectionListener {
        /**
         * Called after selectedPosition already holds the new index, so the listener can read the
         * selection from the adapter.
         */
        void onGroupSelected(int position);
    }
}
