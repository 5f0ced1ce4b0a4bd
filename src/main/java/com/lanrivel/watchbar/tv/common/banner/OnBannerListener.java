package com.lanrivel.watchbar.tv.common.banner;

/**
 * Banner 的回调。position 为 ViewPager 的位置（循环时含首尾补位），用 Banner.toRealPosition 换算成图片下标；
 * OnBannerClick 直接给图片下标
 */
public interface OnBannerListener {

    void OnBannerClick(int position);

    /**
     * When looping, this range includes the padding pages, so never index the image list with it
     * directly.
     */
    void onSelected(int position);

    /**
     * 不循环时自动播放到最后一张并停满它的时长后回调一次
     */
    default void onItemShowEnd() {
    }
}
