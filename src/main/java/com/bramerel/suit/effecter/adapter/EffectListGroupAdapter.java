/*
 * Tab list of CutGroupRes names from a list passed in at construction and held by reference. The
 * current tab index starts at 0. That tab is drawn white on item_effect_tab_bg, and every other
 * tab grey on item_effect_tab_bg0. Both a tap and setCurSelIndex redraw the old and new rows; a
 * tap also sends the position to the CutRecyclerAdapterListener.
 */
package com.bramerel.suit.effecter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutGroupRes;

import java.util.List;

public class EffectListGroupAdapter extends RecyclerView.Adapter {
    public Context mContext;
    public List<CutGroupRes> effectGroupResForGallery;
    public EffectListGroupAdapter(Context context, List<CutGroupRes> effectGroup) {
        this.mContext = context;
        this.effectGroupResForGallery = effectGroup;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (effectGroupResForGallery != null && effectGroupResForGallery.size() > 0) {
            return effectGroupResForGallery.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A position past the end or a null group skips the bind, so a recycled holder keeps its
        // previous text and style.
        if (position>= effectGroupResForGallery.size() || effectGroupResForGallery.get(position) == null) {
            return;
        }

        try {
            viewHolder.txt_main.setText(effectGroupResForGallery.get(position).getName());
            if (curSelIndex == position) {
                // curSelView tracks the holder most recently bound or tapped as selected.
                curSelView = viewHolder;
            }
            if (curSelIndex == position) {
                viewHolder.txt_main.setTextColor(Color.WHITE);
                viewHolder.txt_main.setBackgroundResource(R.drawable.item_effect_tab_bg);
            } else {
                viewHolder.txt_main.setTextColor(Color.parseColor("#BCBDC2"));
                viewHolder.txt_main.setBackgroundResource(R.drawable.item_effect_tab_bg0);
            }

        } catch (Exception e) {
        }


    }

    /**
     * Defaults to 0, so the first tab is highlighted before any tap.
     */
    private  int curSelIndex = 0;
    public void setCurSelIndex(int pos) {
        try {
            // Exceptions from either redraw are silently ignored, and the index may already have
            // changed by then.
            notifyItemChanged(curSelIndex);
            curSelIndex = pos;
            notifyItemChanged(pos);
        } catch (Exception e) {
        }
    }

    public  int getCurSelIndex() {
        return curSelIndex;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_cuttop_item, parent, false);
        return new ViewHolder(root);
    }

    public ViewHolder curSelView;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_main;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_main = itemView.findViewById(R.id.txt_main);
            txt_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        int position = getAdapterPosition();
                        // NO_POSITION means the holder has no position, so the tap is dropped.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                            // The old row is redrawn before curSelIndex changes and the new row
                            // after, so each one is bound with the right style.
                            curSelView = ViewHolder.this;
                            notifyItemChanged(curSelIndex);
                            curSelIndex = position;
                            notifyItemChanged(position);
                            if (mListener != null) {
                                // The group argument is always null; receivers look the group up
                                // by position.
                                mListener.onRecyclerItemClicked(null, position);
                            }

                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public CutRecyclerAdapterListener mListener;


    public void setCutRecyclerAdapterListener(CutRecyclerAdapterListener l) {
        this.mListener = l;
    }


    public interface CutRecyclerAdapterListener {
        void onRecyclerItemClicked(CutGroupRes group, int pos);
    }
    /**
     * Does nothing; this adapter registers with no observer, so there is nothing to release.
     */
    public  void dispose() {

    }
}
