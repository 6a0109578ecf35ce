/*
 * Shows either a tap-to-dismiss guide or a briefly fading result image, chosen by the static
 * resultState that is read when the views are built. initData picks which view to show for the
 * state. onVisible then runs a 700 ms animation whose update listener fades resultImage in and
 * out. Tapping the guide stores first_do_question as false in the default shared preferences and
 * closes the activity without a transition.
 */
package com.belrefen.tiku.exam;

import android.animation.ValueAnimator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.belrefen.common.base.BaseFragment;
import com.ixberix.dayicpa.R;

public class QuestionGuideFragment extends BaseFragment implements View.OnClickListener {

    private View guideView;
    /**
     * Package-visible so that GuideAnimatorUpdateListener can change its alpha.
     */
    ImageView resultImage;
    /**
     * Static, so it is shared by every instance. 1 shows the guide, 2 shows the
     * tk_tips_result_right image and 4 shows the tk_tips_result_wrong image; any other value shows
     * neither.
     */
    public static int resultState = 1;

    @Override
    public void initData() {
        guideView = rootView.findViewById(R.id.tk_question_guide);
        guideView.setOnClickListener(this);
        resultImage = (ImageView) rootView.findViewById(R.id.tk_result_img);
        switch (resultState) {
            case 1:
                guideView.setVisibility(View.VISIBLE);
                break;
            case 2:
                resultImage.setVisibility(View.VISIBLE);
                resultImage.setImageResource(R.drawable.tk_tips_result_right);
                break;
            case 4:
                resultImage.setVisibility(View.VISIBLE);
                resultImage.setImageResource(R.drawable.tk_tips_result_wrong);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tk_fm_question_float;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (resultState == 2 || resultState == 4) {
            startFadeAnimation();
        }
    }

    private void startFadeAnimation() {
        // Values run from 0 to 700 over 700 ms, so each value tracks the elapsed milliseconds that
        // the update listener maps to alpha.
        final ValueAnimator fadeAnim = ValueAnimator.ofInt(0, 700);
        fadeAnim.setDuration(700);
        fadeAnim.setRepeatCount(0);
        fadeAnim.addUpdateListener(new GuideAnimatorUpdateListener(this));
        fadeAnim.addListener(new GuideAnimatorListener(this));
        fadeAnim.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the guide state closes on tap. commit writes the flag synchronously before the
        // activity finishes.
        if (resultState == 1 && id == R.id.tk_question_guide) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("first_do_question", false).commit();
            finishActivity();
            activity.overridePendingTransition(0, 0);
        }
    }
}
