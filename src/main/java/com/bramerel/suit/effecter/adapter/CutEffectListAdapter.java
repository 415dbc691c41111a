/*
 * Binds CutRes entries into cards sized for a two-column grid. Each card's height follows the
 * resource's icon aspect ratio, and its rounded image is loaded through Glide. Badges show new or
 * hot, face, and lock state. The lock badge depends both on is_rec and on a per-resource
 * "videores_user_earned" preference read through PrefsHelper. Taps on the image send the item and
 * its adapter position to the EffectItemClickLinstener.
 */
package com.bramerel.suit.effecter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutRes;

import java.util.List;

import util.PrefsHelper;
import util.ScreenUtils;

public class CutEffectListAdapter  extends RecyclerView.Adapter {
    private Context mContext;
    private List<CutRes> effects;

    public CutEffectListAdapter(Context context, List<CutRes> effectList) {
        this.mContext = context;
        effects = effectList;
    }

    @Override
    public int getItemCount() {
        if (effects == null) {
            return 0;
        }
        return effects.size();
    }

    /**
     * Reads the preference stored under the resource name; only the exact string "true" counts as
     * earned, and null or any other value does not.
     */
    public boolean isUserEarned(Context context, CutRes res) {
        String userEarned = PrefsHelper.getString(context, "videores_user_earned", res.getResName());
        return userEarned != null && "true".equals(userEarned);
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
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_cut_lib, parent, false);
        return new MyViewHolder(root);
    }


    public interface EffectItemClickLinstener {
        void onItemClicked(CutRes item, int position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout root;
        private ImageView img;
        private ImageView icon_hot;
        private ImageView icon_new;
        private TextView name;

        private ImageView tag_face;
        private ImageView tag_lock;




        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            img = itemView.findViewById(R.id.img);
            icon_hot = itemView.findViewById(R.id.hot_log);
            icon_new = itemView.findViewById(R.id.new_log);
            name = itemView.findViewById(R.id.item_name_txt);
            // The name view is hidden once here and never shown again by setData, so the text set
            // later is not visible.
            name.setVisibility(View.GONE);
            tag_face = itemView.findViewById(R.id.tag_face);
            tag_lock = itemView.findViewById(R.id.tag_lock);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder has no adapter position, for example during
                    // removal, so the click is dropped.
                    int pos = getAdapterPosition();
                    // NO_POSITION taps are dropped because the holder has no valid index into
                    // effects.
                    if (pos != RecyclerView.NO_POSITION) {
                        CutRes data = effects.get(pos);
                        if (mEffectItemClickLinstener != null) {
                            mEffectItemClickLinstener.onItemClicked(data, pos);
                        }
                    }
                }
            });
        }

        public void setData(int pos) {
            try {
                CutRes item = effects.get(pos);

                // Half the screen minus 10dp; on a 1080px screen at density 3 this is 540 - 30 =
                // 510px.
                int width = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dp2px(mContext, 10f);
                // The inflated layout's own params object is changed in place rather than
                // replaced.
                ViewGroup.LayoutParams ivPara = root.getLayoutParams();
                ivPara.width = width;
                // Integer arithmetic keeps the icon's aspect ratio: a 300x400 icon at width 510
                // gives 510 * 400 / 300 = 680px. An icon_w of 0 throws ArithmeticException, which
                // the catch absorbs, skipping the rest of this bind.
                ivPara.height = width * item.getIcon_h() / item.getIcon_w();
                root.setLayoutParams(ivPara);



                RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).asDrawable().load(item.getImgUrl());
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                requestBuilder.apply(requestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(mContext, 4)))).into(img);
                name.setText(item.getResName());

                // is_new takes precedence over is_hot, so at most one of the two badges shows;
                // INVISIBLE keeps their space in the layout.
                if (item.getIs_new() > 0) {
                    icon_new.setVisibility(View.VISIBLE);
                    icon_hot.setVisibility(View.INVISIBLE);
                } else if (item.getIs_hot() > 0) {
                    icon_hot.setVisibility(View.VISIBLE);
                    icon_new.setVisibility(View.INVISIBLE);
                } else {
                    icon_new.setVisibility(View.INVISIBLE);
                    icon_hot.setVisibility(View.INVISIBLE);
                }

                if (item.getIs_ai() > 0) {
                    tag_face.setVisibility(View.VISIBLE);
                } else {
                    tag_face.setVisibility(View.INVISIBLE);
                }

                // The lock shows only for is_rec items the user has not yet earned according to
                // isUserEarned.
                if (item.getIs_rec() > 0 && !isUserEarned(mContext, item)) {
                    tag_lock.setVisibility(View.VISIBLE);
                } else {
                    tag_lock.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                // Binding errors are printed and swallowed, leaving the card as far as it had been
                // updated.
                e.printStackTrace();
            }

        }
    }


    /**
     * Read at click time, so it may be set after holders exist.
     */
    private EffectItemClickLinstener mEffectItemClickLinstener;


    public void setEffectItemClickLinstener(EffectItemClickLinstener l) {
        this.mEffectItemClickLinstener = l;
    }
}
