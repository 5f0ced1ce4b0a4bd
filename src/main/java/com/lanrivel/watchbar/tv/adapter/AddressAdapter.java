/*
 * Shows a list of IndentInfo.Indent addresses followed by one footer row in a RecyclerView. Row
 * type comes from position: indexes below the list size are content rows, and the index after them
 * is the footer. A static show_type decides how each content row's icon and focus styling look.
 * The focus listener relies on a string tag written during binding to redraw the icon without the
 * data. Content clicks report a position, and footer clicks go to a separate listener.
 */
package com.lanrivel.watchbar.tv.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.IndentInfo;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {

    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;
    private Context context;
    private List<IndentInfo.Indent> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Footer count. With 1, getItemCount is the list size + 1, so an empty list still shows the
     * footer at position 0.
     */
    private int mBottomCount = 1;// 底部View个数
    /**
     * Both listeners and show_type are static, so the static view holders can read them without an
     * adapter reference. They are shared by every AddressAdapter, and setting them on one changes
     * them for all.
     */
    private static OnFooterItemClickListener footerListener;
    private static OnContentItemClickListener contentListener;
    private static int show_type;

    public AddressAdapter(Context context, List<IndentInfo.Indent> list) {
        this.context = context;
        // Keeps the caller's list object, so edits to it show up after the next notify call.
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setFooterListener(OnFooterItemClickListener footerListener) {
        this.footerListener = footerListener;
    }

    public void setContentListener(OnContentItemClickListener contentListener) {
        this.contentListener = contentListener;
    }

    public interface OnFooterItemClickListener {
        void onFooterClick();

    }

    public interface OnContentItemClickListener {
        void onContentClick(int position);
    }


    // 内容部分ItemView的个数
    public int getContentItemCount() {
        return list.size();
    }

    /**
     * The indent is only passed as a payload. Binding reads list.get(position), so the list entry
     * must already hold the new data before this call.
     */
    public void updateItem(int position, IndentInfo.Indent indent) {
        this.notifyItemChanged(position, indent);
    }


    // 用来判断position所对应的ItemView是否是底部View，是返回true，否则返回false
    public boolean isBottomView(int position) {
        // Example: with 3 addresses, positions 0 to 2 are content rows and position 3 is the
        // footer. With mBottomCount 0, no position is a footer.
        return (mBottomCount != 0) && (position >= getContentItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        return isBottomView(position) ? ITEM_TYPE_BOTTOM : ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Null is returned only for a view type other than the two that getItemViewType produces.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE_BOTTOM) {
            View v_footer = mLayoutInflater.inflate(R.layout.item_address_footer, parent, false);
            FitViewUtil.scaleContentView((ViewGroup) v_footer.findViewById(R.id.address_item_footer_main_ll));
            holder = new FooterViewHolder(v_footer);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View v_content = mLayoutInflater.inflate(R.layout.item_address_content, parent, false);
            FitViewUtil.scaleContentView((ViewGroup) v_content.findViewById(R.id.address_item_content_main_ll));
            holder = new ContentViewHolder(v_content);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer has no data to bind.
        if (holder instanceof FooterViewHolder) {
            // FooterView不处理
        } else {
            IndentInfo.Indent indent = list.get(position);
            // A null entry leaves the recycled row showing whatever it was last bound to.
            if (indent != null) {
                // show_type 0 hides the icon but keeps its space. 1 picks a check circle by
                // isChecked and current focus, tagging "1" for checked and "2" for unchecked. 2
                // shows the edit icon tagged "0". Any other value leaves the icon and tag as they
                // were.
                switch (show_type) {
                    case 0:
                        ((ContentViewHolder) holder).iv_address.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        if (list.get(position).isChecked()) {
                            if (((ContentViewHolder) holder).itemView.hasFocus()) {
                                ((ContentViewHolder) holder).iv_address.setImageResource(R.mipmap.circle_check_focused);
                            } else {
                                ((ContentViewHolder) holder).iv_address.setImageResource(R.mipmap.circle_check_unfocused);
                            }
                            ((ContentViewHolder) holder).iv_address.setTag("1");
                        } else {
                            if (((ContentViewHolder) holder).itemView.hasFocus()) {
                                ((ContentViewHolder) holder).iv_address.setImageResource(R.mipmap.circle_uncheck_focused);
                            } else {
                                ((ContentViewHolder) holder).iv_address.setImageResource(R.mipmap.circle_uncheck_unfocused);
                            }
                            ((ContentViewHolder) holder).iv_address.setTag("2");
                        }
                        ((ContentViewHolder) holder).iv_address.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ((ContentViewHolder) holder).iv_address.setTag("0");
                        ((ContentViewHolder) holder).iv_address.setImageResource(R.drawable.update_address_unfocused);
                        ((ContentViewHolder) holder).iv_address.setVisibility(View.VISIBLE);
                        break;
                }
                ((ContentViewHolder) holder).tv_name.setText(list.get(position).getRecvname());
                ((ContentViewHolder) holder).tv_phone.setText(list.get(position).getRecvphone());
                // Each region part is used only when it exists, has a name, and its id is not "1".
                // The parts are joined with no separator, and the detail address is appended.
                // Example: province "P" with id "33", city with id "1", district "D", no street,
                // and address "X" give "PDX". A null getAddress() appends the text "null".
                String provice = "";
                String city = "";
                String county = "";
                String street = "";
                if (indent.getProvince() != null && indent.getProvince().getName() != null && !"1".equals(indent.getProvince().getId())) {
                    provice = indent.getProvince().getName();
                }
                if (indent.getCity() != null && indent.getCity().getName() != null && !"1".equals(indent.getCity().getId())) {
                    city = indent.getCity().getName();
                }
                if (indent.getDistrict() != null && indent.getDistrict().getName() != null && !"1".equals(indent.getDistrict().getId())) {
                    county = indent.getDistrict().getName();
                }
                if (indent.getStreet() != null && indent.getStreet().getName() != null && !"1".equals(indent.getStreet().getId())) {
                    street = indent.getStreet().getName();
                }
                ((ContentViewHolder) holder).tv_address.setText(provice + city + county + street + indent.getAddress());
            }
        }
    }


    @Override
    public int getItemCount() {
        return mBottomCount + getContentItemCount();
    }


    /**
     * Holds the views of one address row and restyles them when the row gains or loses focus.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View linearLayout;
        ImageView iv_address;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_address;

        public ContentViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.address_item_content_main_ll);
            tv_name = (TextView) itemView.findViewById(R.id.address_tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.address_tv_phone);
            tv_address = (TextView) itemView.findViewById(R.id.address_tv_address);
            iv_address = (ImageView) itemView.findViewById(R.id.iv_address);
            itemView.setOnClickListener(this);
            // Reads the static show_type when focus changes, so focus styling follows a new
            // show_type at once. Icons set during binding change only on rebind.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Type 0 shows focus through the row background, not the icon.
                        if (show_type == 0) {
                            itemView.setBackgroundResource(R.drawable.shape_address_item_focus);
                        } else if (show_type == 1) {
                            // The tag written in onBindViewHolder says whether the row is checked,
                            // since the holder has no access to the data. Any other tag leaves the
                            // icon alone.
                            Object tag = iv_address.getTag();
                            if ("1".equals(tag)) {
                                iv_address.setImageResource(R.mipmap.circle_check_focused);
                            } else if ("2".equals(tag)) {
                                iv_address.setImageResource(R.mipmap.circle_uncheck_focused);
                            }
                        } else if (show_type == 2) {
                            iv_address.setImageResource(R.drawable.update_address_focused);
                        }
                    } else {
                        if (show_type == 0) {
                            itemView.setBackgroundResource(R.drawable.shape_address_item_unfocus);
                        } else if (show_type == 1) {
                            Object tag = iv_address.getTag();
                            if ("1".equals(tag)) {
                                iv_address.setImageResource(R.mipmap.circle_check_unfocused);
                            } else if ("2".equals(tag)) {
                                iv_address.setImageResource(R.mipmap.circle_uncheck_unfocused);
                            }
                        } else if (show_type == 2) {
                            iv_address.setImageResource(R.drawable.update_address_unfocused);
                        }
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (contentListener != null) {
                // Reports the holder's position, which for content rows equals the index in the
                // list.
                contentListener.onContentClick(getPosition());
            }
        }
    }


    /**
     * Footer row whose click goes to the static footer listener, carrying no position.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public FooterViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (footerListener != null) {
                footerListener.onFooterClick();
            }
        }
    }

    /**
     * Same rule as the add-address decoration: every item gets a bottom gap of space, item 0 also
     * gets a top gap, and item count - 1 gets a bottom gap of space * 10. Positions here include
     * the footer, which sits at the list size. count does not follow later data changes.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int count;

        public SpacesItemDecoration(Context context, int space, int count) {
            this.space = (int) FitViewUtil.scaleValue(context, space, 1);
            this.count = count;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            } else if (parent.getChildPosition(view) == count - 1) {
                outRect.bottom = space * 10;
            }
        }
    }

    public int getShow_type() {
        return show_type;
    }

    /**
     * Writes the static field for all instances and triggers no redraw. Rows already bound keep
     * their icons until they are rebound, for example by notifyDataSetChanged.
     */
    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }
}
