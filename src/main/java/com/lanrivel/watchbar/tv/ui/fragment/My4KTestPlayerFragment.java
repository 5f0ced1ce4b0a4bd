/*
 * Shows a 4K playback test screen: it fills a text view with a fixed prompt in which some phrases
 * are enlarged, and opens TestPlayerActivity when the play image is clicked. onCreateView first
 * inflates the layout and scales it with FitViewUtil. initView then looks its widgets up in that
 * stored view, so it must run after inflation.
 */
package com.lanrivel.watchbar.tv.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.ui.activity.TestPlayerActivity;

public class My4KTestPlayerFragment extends Fragment implements View.OnClickListener {
    private ImageView fragment_four_k_test_player_iv_play;
    private TextView fragment_four_k_test_player_tv;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework adds the returned view to
        // container itself.
        view = inflater.inflate(R.layout.fragment_four_k_test_player, container, false);
        ViewGroup mainViewGroup = (ViewGroup) view.findViewById(R.id.fragment_four_k_test_player_main);
        FitViewUtil.scaleContentView(mainViewGroup);
        initView();
        return view;
    }

    private void initView() {
        fragment_four_k_test_player_tv = (TextView) view.findViewById(R.id.fragment_four_k_test_player_tv);
        fragment_four_k_test_player_tv.setText(getClickableSpan());
        fragment_four_k_test_player_iv_play = (ImageView) view.findViewById(R.id.fragment_four_k_test_player_iv_play);
        // The fragment is the click listener, and onClick dispatches on the clicked view's id.
        fragment_four_k_test_player_iv_play.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private SpannableString getClickableSpan() {

        // Each span below covers the text between two indexOf hits. The start anchor is a longer
        // phrase so that its first match lands at the intended place, and the span ends where the
        // next anchor begins. Every anchor must stay a substring of this text, or indexOf returns
        // -1 and setSpan rejects the range.
        String clickgothrottlestring = "4k视频黑屏？有声音，没图像？是设备芯片不支持？还是网路带宽达不到？想了解您的设备设备是否支持4K视频播放？想知道您的设备能否播放全景内容？完成视频播放并提交评价，我们告诉您！";
        SpannableString spanStr = new SpannableString(clickgothrottlestring);
        //设置字号
        spanStr.setSpan(new AbsoluteSizeSpan(FitViewUtil.scaleTextValue(getContext(), 76)), clickgothrottlestring.indexOf("黑屏？有声音，没图像？"), clickgothrottlestring.indexOf("有声音，没图像？"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Worked case for the span above: the leading 4k and the two characters after it take
        // indices 0 to 3. So the first anchor starts at 4 and the second at 7, which enlarges the
        // three characters at 4 to 6. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's
        // edges out of the span.
        spanStr.setSpan(new AbsoluteSizeSpan(FitViewUtil.scaleTextValue(getContext(), 76)), clickgothrottlestring.indexOf("图像？是设备芯片不支"), clickgothrottlestring.indexOf("是设备芯片不支持"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(FitViewUtil.scaleTextValue(getContext(), 76)), clickgothrottlestring.indexOf("不支持？还是网路带"), clickgothrottlestring.indexOf("还是网路带宽达不到"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(FitViewUtil.scaleTextValue(getContext(), 76)), clickgothrottlestring.indexOf("达不到？想了解您的设"), clickgothrottlestring.indexOf("想了解您的设备设备是否"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(FitViewUtil.scaleTextValue(getContext(), 76)), clickgothrottlestring.indexOf("支持4K视频播"), clickgothrottlestring.indexOf("4K视频播放？想知道您"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(FitViewUtil.scaleTextValue(getContext(), 76)), clickgothrottlestring.indexOf("能否播放全景内容？完成"), clickgothrottlestring.indexOf("播放全景内容？完成视频播放"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last span runs from the closing phrase to length(), that is, to the end of the text.
        spanStr.setSpan(new AbsoluteSizeSpan(FitViewUtil.scaleTextValue(getContext(), 76)), clickgothrottlestring.indexOf("我们告诉您！"), clickgothrottlestring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
    public void onClick(View v) {
        // Only the play image is given this listener, so other ids fall through the switch and do
        // nothing.
        switch (v.getId()) {
            case R.id.fragment_four_k_test_player_iv_play:
                Intent intent = new Intent(getActivity(), TestPlayerActivity.class);
                intent.putExtra("isFromPersonCenter", true);
                getActivity().startActivity(intent);
                break;
        }
    }
}
