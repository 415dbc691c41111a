/*
 * Tab strip whose rows are the group names held by the CutCutoutEffectLibData singleton, which
 * this adapter observes. Every change notification from that singleton schedules a full redraw one
 * second later through a Handler. Tapping a tab makes it current and redraws the old and new tabs.
 * It then reports the position to the CutRecyclerAdapterListener and, 100 ms later, scrolls the
 * RecyclerView given through setRecyclerView so the tab sits in the screen's centre. dispose has
 * to be called to unregister from the singleton, which otherwise keeps a reference to this
 * adapter.
 */
package com.bramerel.suit.effecter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import util.ScreenUtils;

public class CutListTopAdapter extends RecyclerView.Adapter implements Observer {
    public Context mContext;
    public CutCutoutEffectLibData manager;
    public CutRecyclerAdapterListener mListener;
    /**
     * Fallback width used when the constructor gets a null context.
     */
    private int screenW = 720;
    private   int curSelIndex = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the adapter, so
     * refreshes requested from update run on that thread; only message 1 triggers a redraw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                notifyDataSetChanged();
            }
        }
    };
    /**
     * Same redraw pattern as a tap, but without the listener call or the scroll; exceptions are
     * silently ignored.
     */
    public void setCurSelIndex(int pos) {
        try {
            notifyItemChanged(curSelIndex);
            curSelIndex = pos;
            notifyItemChanged(pos);
        } catch (Exception e) {
        }
    }

    public  int getCurSelIndex() {
        return curSelIndex;
    }
    public CutListTopAdapter(Context context) {
        this.mContext = context;
        if (null != context) {
            this.screenW = ScreenUtils.getScreenWidth(context);
        }
        manager = CutCutoutEffectLibData.getInstance();
        manager.addObserver(this);
    }

    public void dispose() {
        if (null != manager) {
            manager.deleteObserver(this);
        }
    }

    @Override
    public int getItemCount() {
        if (manager != null) {
            List<CutGroupRes> groups = manager.getGroupEffects();
            // Returns 0 when there is no manager or the group list is empty.
            if (groups.size() > 0) {
                return groups.size();
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_cuttop_item, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Refers to a holder rather than a position; RecyclerView may later rebind that holder to
     * another row.
     */
    public ViewHolder curSelView;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_main;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_main = itemView.findViewById(R.id.txt_main);
            txt_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The scroll runs 100 ms after the tap and reads itemView's left and width at
                    // that moment.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mRecyclerView != null) {
                                    int left = itemView.getLeft();
                                    // scroll so the tapped tab ends up centered on screen
                                    int destX = (int) ((left - screenW / 2.0f) + itemView.getWidth() / 2.0f);
                                    mRecyclerView.smoothScrollBy(destX, 0);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 100);
                    try {
                        int position = getAdapterPosition();
                        // Taps on a holder without an adapter position change nothing, though the
                        // delayed scroll above is still posted.
                        if (position != RecyclerView.NO_POSITION) {
                            curSelView = ViewHolder.this;
                            notifyItemChanged(curSelIndex);
                            curSelIndex = position;
                            notifyItemChanged(curSelIndex);
                            if (mListener != null) {
                                // The group argument is always null here, so receivers must look
                                // the group up by position.
                                mListener.onRecyclerItemClicked(null, position);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        public void setData(int pos) {
            if (manager != null) {
                List<CutGroupRes> groups = manager.getGroupEffects();
                // Bounds and null checks leave the holder showing its previous content when the
                // group is missing.
                if (groups != null && pos >= 0 && pos < groups.size()) {
                    if (groups.get(pos) == null) {
                        return;
                    }
                    try {
                        txt_main.setText(groups.get(pos).getName());

                        // Marking the selected row also updates curSelView, so a rebind after a
                        // scroll keeps it pointing at a holder showing the current tab.
                        if (curSelIndex == pos) {
                            curSelView = this;
                            txt_main.setTextColor(mContext.getResources().getColor(R.color.item_effect_page_tab_tv));
                            txt_main.setBackgroundResource(R.drawable.item_effect_page_tab_bg);
                        } else {
                            txt_main.setTextColor(Color.parseColor("#BCBDC2"));
                            txt_main.setBackgroundResource(R.drawable.item_effect_tab_bg0);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public RecyclerView mRecyclerView;


    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setCutRecyclerAdapterListener(CutRecyclerAdapterListener l) {
        this.mListener = l;
    }


    public interface CutRecyclerAdapterListener {
        void onRecyclerItemClicked(CutGroupRes group, int pos);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Each notification queues its own delayed message, because sendEmptyMessageDelayed does
        // not merge them, so three updates within a second cause three full redraws.
        handler.sendEmptyMessageDelayed(1, 1000);
    }
}
