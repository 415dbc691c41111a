/*
 * Shows each material of one effect group as an item_ai_list_view cell, bound through
 * ItemMediaBinding to a MediaItemState. The material list is taken from the group once, in the
 * constructor. Taps on a cell's leftIcon are reported through listener with the adapter position
 * and this adapter's group, which ResListActivity and InstaLookHomePagerAdapter use to find the
 * tapped material.
 */
package com.bramerel.editor.toonplay.cartoonphoto.instalook.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemMediaBinding;

import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

import java.util.List;

import app.media.MediaItemState;

public final class EffectAdapter extends RecyclerView.Adapter {
    public AIEffectGroupBeanMaterial group;
    public List<AIEffectBeanMaterial> materials;
    public OnItemClickListener listener;

    public EffectAdapter(AIEffectGroupBeanMaterial group) {
        this.group = group;
        // The list is captured once; a null list gives zero items.
        this.materials = group.getMaterial();
    }

    @Override
    public final int getItemCount() {
        if (materials != null) {
            return materials.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EffectViewHolder targetHolder = (EffectViewHolder) holder;
        // An out-of-range position binds a MediaItemState with a null material instead of
        // throwing.
        AIEffectBeanMaterial material = null;
        try {
            if (position >= 0 && position < getItemCount()) {
                material = materials.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        targetHolder.binding.setViewModel(new MediaItemState(material));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_* attributes are not applied
        // against the RecyclerView.
        @SuppressLint("InflateParams") View rootView = View.inflate(parent.getContext(), R.layout.item_ai_list_view, null);
        return new EffectViewHolder(rootView);
    }

    public final class EffectViewHolder extends RecyclerView.ViewHolder {
        public ItemMediaBinding binding;

        public EffectViewHolder(View itemView) {
            super(itemView);
            // DataBindingUtil.bind only works if item_ai_list_view is a data binding layout
            // matching ItemMediaBinding.
            binding = DataBindingUtil.bind(itemView);
            binding.leftIcon.setOnClickListener(v -> {
                // The position can be NO_POSITION while the list is being laid out again; such
                // taps are dropped, as are taps when no listener is set.
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    if (listener != null) {
                        listener.onItemClick(pos, group);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, AIEffectGroupBeanMaterial group);
    }
}
