/*
 * Static helpers for the TV screens: they set up a RecyclerViewTV grid with its focus overlay and
 * listeners, turn a loaded item count into the next page number as a string, set or clear borders
 * on custom image views, and switch which launcher component of the app is enabled. The methods
 * share no state. The only fields are constants: one pair selects the grid orientation, the other
 * the icon type that switchIcon looks up.
 */
package com.lanrivel.watchbar.tv.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.view.CutImageView;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.Collection;

public class UIUtils {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    /**
     * Icon types for switchIcon, where each sits at the same index as its component name. The
     * order ICON_DEFAULT, ICON_NEWYEAR must therefore match icon_default, icon_newyear.
     */
    public static int ICON_DEFAULT = 0;
    public static int ICON_NEWYEAR = 1;

    /**
     * 初始化recyclerview
     *
     * @param context             上下文
     * @param mainUpView          浮层
     * @param mRecyclerViewBridge
     * @param orientation         滑动方向 0:纵向，其他:横向滑动
     * @param mRecyclerView       1.初始化recyclerview
     * @param adapter             2.设置adapter
     * @param pageSize            设置页面大小
     * @param mPagingableListener 设置分页监听
     * @param mOnItemListener     设置item获取焦点监听
     * @param ItemClickListener   设置item点击事件监听
     * @return RecyclerViewBridge
     */
    public static RecyclerViewBridge initRecyclerView(Context context, MainUpView mainUpView, RecyclerViewBridge mRecyclerViewBridge, int span_count, int orientation, RecyclerViewTV mRecyclerView, OpenPresenter adapter, int pageSize, RecyclerViewTV.PagingableListener mPagingableListener, RecyclerViewTV.OnItemListener mOnItemListener, RecyclerViewTV.OnItemClickListener ItemClickListener) {

        //浮层
        mainUpView.setEffectBridge(new RecyclerViewBridge());

        //1.初始化recyclerview
        GridLayoutManagerTV gridlayoutManager = new GridLayoutManagerTV(context, span_count);
        // Only 0 gives a vertical grid; HORIZONTAL and every other value fall into the else
        // branch.
        if (orientation == VERTICAL) {
            //纵向
            gridlayoutManager.setOrientation(GridLayoutManagerTV.VERTICAL);
        } else {
            //横向
            gridlayoutManager.setOrientation(GridLayoutManagerTV.HORIZONTAL);
        }
        mRecyclerView.setLayoutManager(gridlayoutManager);

        //2.设置adapter
        GeneralAdapter mGeneralAdapter = new GeneralAdapter(adapter);
        // The caller's OpenPresenter is not set on the view directly; it is wrapped in a new
        // GeneralAdapter, which becomes the adapter.
        mRecyclerView.setAdapter(mGeneralAdapter);

        //3.设置页面大小
        mRecyclerView.setPageSize(pageSize);
        mRecyclerView.setSelectedItemOffset(
                111, 111);

        mRecyclerView.setSpanCount(span_count);

        //4.分页监听
        if (mPagingableListener != null)
            mRecyclerView.setPagingableListener(mPagingableListener);

        //5.设置item获取焦点监听
        if (mOnItemListener != null)
            mRecyclerView.setOnItemListener(mOnItemListener);

        //6.设置item点击事件
        if (ItemClickListener != null)
            mRecyclerView.setOnItemClickListener(ItemClickListener);

        // Returns the bridge created at the start of this method, read back from mainUpView; the
        // cast holds because that bridge was set there.
        return (RecyclerViewBridge) mainUpView.getEffectBridge();
    }

    /**
     * @param quaryInitArray, 请求下一页的参数
     * @param pageSize
     * @return
     */
    public static String getPageNumber(Object quaryInitArray,int pageSize) {
        // Page 1 is the result for a null argument and for any object that is not a Collection.
        int pagecount = 1;
        if(quaryInitArray == null){
            return  "" + pagecount;
        }

        if(quaryInitArray instanceof Collection){
            Collection collection = (Collection) quaryInitArray;
            // Integer division counts the full pages already loaded, and one is added for the next
            // page. 20 items with pageSize 10 give 20/10+1 = "3", 25 items give 2+1 = "3", and an
            // empty collection gives "1". A pageSize of 0 throws ArithmeticException.
            pagecount = collection.size() / pageSize +1;
        }

        return  "" + pagecount;
    }

    public static String getPageNumber(int size,int pageSize) {
        // Same rule applied to a plain count: size 0 gives "1", and size 30 with pageSize 15 gives
        // "3".
        int pagecount = size / pageSize +1;
        return  "" + pagecount;
    }



    /**
     * 公共设置边框框的宽度
     * @param borderWidth
     */
    public static void setBorderWidth(View v,int borderWidth,int color) {
        if (v != null) {
            // A ViewGroup is searched one level deep only: each direct child that is a
            // CutImageView or NewAnd360CornerView is updated, and deeper descendants are left as
            // they are.
            if (v instanceof ViewGroup) {
                ViewGroup gp = (ViewGroup) v;
                for(int p = 0; p < gp.getChildCount(); p++){
                    if(gp.getChildAt(p) instanceof CutImageView){
                        CutImageView cutImageView = (CutImageView) gp.getChildAt(p) ;
                        // CutImageView receives only the width; the color argument reaches
                        // NewAnd360CornerView alone.
                        cutImageView.setBorder_width(borderWidth).invalidate();
                    }else if(gp.getChildAt(p) instanceof NewAnd360CornerView){
                        NewAnd360CornerView drawCornerView = (NewAnd360CornerView) gp.getChildAt(p) ;
                        drawCornerView.setBorderWidth(borderWidth).setBorderColor(color).invalidate();
                    }
                }

            }else if(v instanceof NewAnd360CornerView){
                NewAnd360CornerView drawCornerView = (NewAnd360CornerView) v;
                drawCornerView.setBorderWidth(borderWidth).setBorderColor(color).invalidate();
            }else  if(v instanceof  CutImageView){
                CutImageView cutImageView = (CutImageView) v;
                cutImageView.setBorder_width(borderWidth).invalidate();
            }
        }
    }

    public static void setBorderWidth(View v,boolean isFocus) {
        if (v != null) {
            int border_width ;
            // A focused view gets width 4 and an unfocused one gets 0. Either way the color is
            // R.color.base_common_white_f4, resolved through the view's own context.
            if(isFocus){
                border_width = 4;
            }else{
                border_width = 0;
            }
            int borderColor = v.getContext().getResources().getColor(R.color.base_common_white_f4);
            setBorderWidth(v,border_width,borderColor);
        }
    }


    /**
     * 新年切换ICON
     * @param context
     * @param type
     */
    public static void switchIcon(Context context,int type) {
        try{
            //component
            String icon_default = context.getPackageName()+".icon_default";
            // Components are named as the package name plus a suffix. setComponentEnabledSetting
            // throws for a name the package does not declare, and that exception is caught and
            // logged below.
            String icon_newyear = context.getPackageName()+".icon_newyear";

            String[] component_icons = {icon_default, icon_newyear};
            int[] resetIcons = {ICON_DEFAULT, ICON_NEWYEAR};

            //判断是否包含其中之一
            boolean b = false;

            // Checks whether type is one of the known icon codes; any other value, for example 5,
            // is replaced by ICON_DEFAULT at the next step.
            for ( int i = 0, n = resetIcons.length; i < n; i++ ) {
                if ( type == resetIcons[ i ] ) {
                    b = true;
                    break;
                }
            }

            //获取packageManager
            PackageManager pm = context.getPackageManager();

            //如果不包含，则设置为默认
            if(!b){
                type = resetIcons[ 0 ];
            }

            //根据类别设置icon
            for ( int i = 0, n = component_icons.length; i < n; i++ ) {
                //获取组件
                ComponentName componentName = new ComponentName( context , component_icons[ i ] );

                //判断状态是否一致
                int state = (resetIcons[ i ] == type) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED ;
                // At most one of the two components is set to enabled. For ICON_NEWYEAR,
                // icon_default becomes DISABLED and icon_newyear ENABLED. A setting is written
                // only when it differs from the current one, and DONT_KILL_APP keeps the running
                // process alive.
                if ( pm.getComponentEnabledSetting( componentName ) != state ) {
                    //具体设置
                    pm.setComponentEnabledSetting( componentName , state , PackageManager.DONT_KILL_APP );
                }
            }
        }catch (Exception e){
            // An exception thrown partway through the loop is only logged, so one component may
            // already have changed while the other has not.
            LogUtil.e("TAG",e.getMessage());
        }

    }

}
