/*
 * One page of a three-page welcome sequence. The host calls setimage before the view is created to
 * pick the background, and the last page shows a button. That button finishes the activity, marks
 * the first launch as done and opens login. The inflated view is cached and reused across view
 * recreations.
 */
package com.zalrelio.xiaozhi.fragments.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;

public class WelcomeFragment extends Fragment {

    /**
     * Cached root view. It is inflated once and returned again on later onCreateView calls.
     */
    private View layout;
    /**
     * Index into bgView. It must be set through setimage before onCreateView, because the image
     * and button visibility are decided only on the first inflate.
     */
    private int position;
    private Button btnHome;

    // 图片数组
    private int[] bgView = {R.drawable.yidaoye1, R.drawable.yidaoye2, R.drawable.yidaoye3};

    @Override
    public void onDestroyView() {
        // The cached view is detached from its old parent here so that the next onCreateView can
        // return it for attaching again.
        ViewGroup parent = (ViewGroup) layout.getParent();
        parent.removeView(layout);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layout == null) {
            // With a null root the view is inflated unattached, and its layout params from the XML
            // root are not applied.
            layout = inflater.inflate(R.layout.fragment_welcome, null);

            // 设置图片
            ImageView imaView = (ImageView) layout.findViewById(R.id.image_welcome);
            // position indexes bgView, so only 0 to 2 are valid.
            imaView.setBackground(getResources().getDrawable(bgView[position]));

            // 进入主页面的按钮
            btnHome = (Button) layout.findViewById(R.id.btnHome);
            btnHome.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    getActivity().finish();
                    XKSharePrefs.setIsFirstOpen();
                    UIHelper.showLogin(getActivity());
                }
            });
            // 如果是最后一页, 将显示进入按钮, 否则隐藏
            if (position == 2) {
                // Position 2 is the last of the three images, so only that page shows the enter
                // button.
                btnHome.setVisibility(View.VISIBLE);
            } else {
                btnHome.setVisibility(View.INVISIBLE);
            }
        }

        return layout;
    }

    public void setimage(int position) {
        this.position = position;
    }
}
