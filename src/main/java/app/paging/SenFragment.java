/*
 * Opens one of four item screens from four tappable views: onCreateView registers this fragment as
 * their click listener, and onClick maps the tapped view's id to an activity class and starts it.
 */
package app.paging;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hx.cy.yikeshi.subactivity.item_sub.HelperActivity;
import com.hx.cy.yikeshi.subactivity.item_sub.NewsActivity;
import com.hx.cy.yikeshi.subactivity.item_sub.PCDActivity;
import com.hx.cy.yikeshi.subactivity.item_sub.TrainActivity;
import com.yikeshi.app.R;

/**
 * Items tab: the entries for training, news, videos and help.
 */
public class SenFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sen, container, false);
        view.findViewById(R.id.sen_train).setOnClickListener(this);
        view.findViewById(R.id.sen_news).setOnClickListener(this);
        view.findViewById(R.id.sen_video).setOnClickListener(this);
        view.findViewById(R.id.sen_helper).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Class target;
        switch (v.getId()) {
            case R.id.sen_train:
                target = TrainActivity.class;
                break;
            case R.id.sen_news:
                target = NewsActivity.class;
                break;
            case R.id.sen_video:
                target = PCDActivity.class;
                break;
            // Only sen_helper is left among the registered views, so the default stands for it;
            // any other view given this listener would also open HelperActivity.
            default:
                target = HelperActivity.class;
                break;
        }
        startActivity(new Intent(getActivity(), target));
    }
}
