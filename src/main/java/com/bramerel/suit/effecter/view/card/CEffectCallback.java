/*
 * Drives a stack of swipeable cards in a RecyclerView through ItemTouchHelper. While a card is
 * dragged, onChildDraw scales and shifts the cards behind it by how far the top card has moved.
 * When a swipe completes, onSwiped moves the swiped item to index 0 of the shared data list,
 * reports an item to the optional listener and refreshes the whole adapter.
 */
package com.bramerel.suit.effecter.view.card;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.resource.CutRes;

import java.util.List;

public class CEffectCallback extends ItemTouchHelper.SimpleCallback {
    public RecyclerView mRv;
    public RecyclerView.Adapter mAdapter;
    public List<CutRes> mDatas;
    private OnItemChange mOnItemChange;

    public CEffectCallback(RecyclerView rv, RecyclerView.Adapter adapter, List datas) {
        // Drag directions 0 turn dragging off, and 15 is UP|DOWN|LEFT|RIGHT (1|2|4|8), so a card
        // can be swiped in any direction.
        this(0, 15, rv, adapter, datas);
    }


    public CEffectCallback(int dragDirs, int swipeDirs, RecyclerView rv, RecyclerView.Adapter adapter, List datas) {
        super(dragDirs, swipeDirs);
        this.mRv = rv;
        this.mAdapter = adapter;
        this.mDatas = datas;
    }

    /**
     * 拖动清理卡片的时候回调
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        try {
            // A card counts as selected only while it is not displaced, with dX and dY both zero.
            viewHolder.itemView.setSelected(dX == 0f && dY == 0f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //每次滑动后重新更新后面卡片的属性
        //此方法按照卡片的位置来设置卡片的形态。
        double swipValue = Math.sqrt(dX * dX + dY * dY);
        // Distance is divided by half the RecyclerView width: on a 1000 px wide list, a drag of dX
        // 300 and dY 400 is 500 px, which gives fraction 1.
        double fraction = swipValue / getThreshold(viewHolder);
        //边界修正 最大为1
        if (fraction > 1) {
            fraction = 1;
        }
        //对每个卡片进行ScaleX、ScaleY、translateY操作，达到3D堆积的效果
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = recyclerView.getChildAt(i);
            // The last child is the top card and gets level 0, so it is left unchanged; level 1 is
            // the card directly behind it.
            int level = childCount - i - 1;
            //卡片的形变规则
            //等级level大于0，那么肯定是后面的卡片

            if (level > 0) {
                // At fraction 1 a card at level n reaches the scale of level n-1, so a level 1
                // card grows to full size 1.
                view.setScaleX((float) (1 - CEffectConfig.SCALE_GAP * level + CEffectConfig.SCALE_GAP * fraction));
                // Cards at level MAX_SHOW_COUNT - 1 or deeper only change width; their height and
                // vertical offset stay as they were.
                if (level < CEffectConfig.MAX_SHOW_COUNT - 1) {
                    view.setScaleY((float) (1 - CEffectConfig.SCALE_GAP * level + CEffectConfig.SCALE_GAP * fraction));
                    view.setTranslationY((float) (CEffectConfig.TRANS_Y_GAP * level - CEffectConfig.TRANS_Y_GAP * fraction));
                }
            }
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means drag reordering never moves an item.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (viewHolder instanceof ICEffectInterface) {
            ((ICEffectInterface) viewHolder).onSwiped();
        }
        //把滑走的卡片移到列表首位
        CutRes item = mDatas.remove(viewHolder.getLayoutPosition());
        mDatas.add(0, item);
        if (mOnItemChange != null) {
            mOnItemChange.onItemSelect(mDatas.get(4));
        }
        mAdapter.notifyDataSetChanged();
    }

    public float getThreshold(RecyclerView.ViewHolder viewHolder) {
        return mRv.getWidth() * 0.5f;
    }

    public void setOnItemChange(OnItemChange mOnItemChange) {
        this.mOnItemChange = mOnItemChange;
    }

    public interface OnItemChange {
        void onItemSelect(CutRes cutRes);
    }
}
