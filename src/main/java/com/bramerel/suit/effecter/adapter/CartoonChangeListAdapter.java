/*
 * Shows AIItem entries as fixed-width cells with an image, a name, a badge and a selection marker.
 * Selection is an index held in the adapter. notifyItemsChange(int) moves it and redraws the old
 * and new rows. notifyItemsChange(String) finds the first item with a matching uniqid and routes
 * to that. Tapping an image only reports the item and position to the AIItemClickListener and does
 * not change the selection, so a caller wanting the highlight must call notifyItemsChange itself.
 * Items with an empty uniqid render as a placeholder animation instead of an image and name.
 */
package com.bramerel.suit.effecter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.AIItem;

import java.util.List;

import util.ScreenUtils;

public class CartoonChangeListAdapter  extends RecyclerView.Adapter {
    private Context mContext;
    private List<AIItem> effects;

    /**
     * Linear scan that stops at the first match; an empty key, an empty list or no match leaves
     * the selection untouched.
     */
    public void notifyItemsChange(String key) {
        if (getItemCount() > 0 && !TextUtils.isEmpty(key)) {
            for (int i = 0; i < getItemCount(); i++) {
                if (!TextUtils.isEmpty(getItemUniqId(i)) && key.equals(getItemUniqId(i))) {
                    notifyItemsChange(i);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (effects == null) {
            return  0;
        }
        return effects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).setData(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_cartoon_change_list, parent, false);
        return new MyViewHolder(root);
    }


    public interface AIItemClickListener {
        void onItemClicked(AIItem item, int position);
    }
    /**
     * Both indices start at -1, meaning no row is selected yet.
     */
    private  int lastSelect = -1;
    private  int curSelect = -1;

    /**
     * The old row is redrawn without the marker and the new one with it; passing the current index
     * just redraws that same row twice.
     */
    public void notifyItemsChange(int pos) {
        // Save current state
        lastSelect = curSelect;
        notifyItemChanged(lastSelect);
        curSelect = pos;
        notifyItemChanged(curSelect);
    }
    /**
     * Any failure, such as a null list, a null item or an out-of-range index, becomes null, which
     * notifyItemsChange treats as no match.
     */
    private String getItemUniqId(int position) {

        try {
            return effects.get(position).getUniqid();
        } catch (Exception e) {
            return  null;
        }
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView img;
        private ImageView icon_new;
        private TextView name;
        private View selected_statue;
        private LottieAnimationView item_none_view;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.cartoon_item_root);
            img = itemView.findViewById(R.id.img);
            icon_new = itemView.findViewById(R.id.new_log);
            name = itemView.findViewById(R.id.item_name_txt);
            selected_statue = itemView.findViewById(R.id.selected_statue);
            item_none_view = itemView.findViewById(R.id.item_none_view);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // while a data change is waiting for layout. Clicks in that state are ignored.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        AIItem data = effects.get(pos);
                        if (mEffectItemClickListener != null) {
                            mEffectItemClickListener.onItemClicked(data, pos);
                        }
                    }
                }
            });
        }

        public void setData(int pos) {
            try {
                AIItem item = effects.get(pos);

                // About 4.6 cells fit across the screen after 10dp is taken off; for example, on a
                // 1080px screen at density 3, (1080 - 30) / 4.6 = 228px.
                int width = (int) ((ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 10f))/4.6f);
                // Fresh params are created on each bind, with only the width replaced; height
                // stays MATCH_PARENT.
                ViewGroup.LayoutParams ivPara = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                ivPara.width = width ;

                root.setLayoutParams(ivPara);


                // An empty uniqid shows only the placeholder animation, with the new and selected
                // markers hidden and the image and name of a recycled cell cleared.
                if (TextUtils.isEmpty(item.getUniqid())) {
                    Glide.with(mContext).clear(img);
                    name.setText("");
                    item_none_view.setVisibility(View.VISIBLE);
                    icon_new.setVisibility(View.GONE);
                    selected_statue.setVisibility(View.GONE);
                } else {
                    item_none_view.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(item.getAi_icon())) {
                        // Without an ai_icon URL the bundled cartoon_ori_cut drawable is shown,
                        // with the same 5dp rounding and caching as a remote icon.
                        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).asDrawable().load(R.drawable.cartoon_ori_cut);
                        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                        requestBuilder.apply(requestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(mContext, 5)))).into(img);
                    } else {
                        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).asDrawable().load(item.getAi_icon());
                        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                        requestBuilder.apply(requestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(mContext, 5)))).into(img);
                    }
                    name.setText(item.getName());
                    // A positive is_lock value shows the view bound to new_log.
                    if (item.getIs_lock() > 0) {
                        icon_new.setVisibility(View.VISIBLE);
                    } else {
                        icon_new.setVisibility(View.GONE);
                    }
                    // The selection marker is recomputed on every bind, so notifyItemChanged from
                    // notifyItemsChange is enough to move it.
                    if (curSelect == pos) {
                        selected_statue.setVisibility(View.VISIBLE);
                    } else {
                        selected_statue.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Exceptions while binding are printed and not rethrown to RecyclerView, so the
                // cell keeps whatever was set before the failure.
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns -1 until notifyItemsChange has been called.
     */
    public  int getCurSelect() {
        return curSelect;
    }


    private AIItemClickListener mEffectItemClickListener;

    /**
     * The list is kept by reference, so later changes to it show up only after the caller notifies
     * the adapter.
     */
    public CartoonChangeListAdapter(Context context, List<AIItem> effectList) {
        this.mContext = context;
        effects = effectList;
    }

    public void setAIItemClickListener(AIItemClickListener l) {
        this.mEffectItemClickListener = l;
    }

}
