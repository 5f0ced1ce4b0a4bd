/*
 * Keeps direct references to the views of one goods row: the picture, the name, description and
 * price texts, the minus and plus quantity controls, and the buy and favourite buttons. A
 * presenter can then fill and wire them without searching the layout again.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.open.tvwidget.leanback.mode.OpenPresenter;

public class MoreGoodsViewHolder extends OpenPresenter.ViewHolder {
    public TextView vr_more_goods_bt_buy01,vr_more_goods_bt_buy02;
    public ImageView vr_more_goods_item_iv01;
    public TextView vr_more_goods_item_tv01,vr_more_goods_item_tv02,vr_more_goods_item_tv03;
    public TextView vr_more_goods_item_tv_reduce, vr_more_goods_item_tv_add;
    /**
     * Each lookup runs once per inflated row. An id missing from the layout leaves its field null.
     * An id that belongs to a different widget type makes its cast throw ClassCastException.
     */
    public MoreGoodsViewHolder(View itemView) {
        super(itemView);
        vr_more_goods_item_iv01 = (ImageView) itemView.findViewById(R.id.vr_more_goods_item_iv01);//图标
        vr_more_goods_item_tv01 = (TextView) itemView.findViewById(R.id.vr_more_goods_item_tv01);//名字
        vr_more_goods_item_tv02 = (TextView) itemView.findViewById(R.id.vr_more_goods_item_tv02);//介绍
        vr_more_goods_item_tv03 = (TextView) itemView.findViewById(R.id.vr_more_goods_item_tv03);//价格
        vr_more_goods_item_tv_add = (TextView) itemView.findViewById(R.id.vr_more_goods_item_tv_add);//+
        vr_more_goods_item_tv_reduce = (TextView) itemView.findViewById(R.id.vr_more_goods_item_tv_reduce);//-
        vr_more_goods_bt_buy01 = (TextView) itemView.findViewById(R.id.vr_more_goods_bt_buy01);//立即购买按钮
        vr_more_goods_bt_buy02 = (TextView) itemView.findViewById(R.id.vr_more_goods_bt_buy02);//收藏
    }
}
