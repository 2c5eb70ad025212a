/*
 * Supplies the four onboarding pages to a ViewPager, each with an image, title and text drawn from
 * resource arrays. The first time page 0 is built, its views start hidden, its logo runs a colour
 * animation, and the adapter keeps references to that page's views. It then acts as a listener:
 * the host is told through OnboardingLogoUpdateListener when each logo animation ends, and it
 * calls back into the adapter to move the logo and to reveal the first page's title and text. The
 * expected order is colour change, then onBackgoundUpdated, then onBackgroundFadeOut.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding.fragment;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.utils.ImageUtils;

public class OnboardingPagerAdapter extends PagerAdapter
        implements OnboardingBackgroundUpdateListener {
    private static final int LOGO_ANIM_DURATION = 1500;
    /**
     * ButterKnife rebinds these view fields on every instantiateItem call, so they always point at
     * the most recently inflated page, not at a fixed one.
     */
    @BindView(R.id.onboarding_page_image)
    SimpleDraweeView mImage;
    @BindView(R.id.onboarding_page_text)
    TextView mText;
    @BindView(R.id.onboarding_page_title)
    TextView mTitle;
    @BindColor(R.color.transparent)
    protected int mTransparent;
    @BindColor(R.color.text_secondary)
    protected int mWhite;
    private Context mContext;
    /**
     * Cleared after the first build of page 0, so only that first build runs the hidden-start logo
     * animation.
     */
    private boolean mIsFirstLaunch = true;
    /**
     * These hold page 0's views from its first build, because the bound fields above move on to
     * whichever page is inflated next.
     */
    private SimpleDraweeView mLogo;
    private TextView mFirstText;
    private TextView mFirstTitle;
    private OnboardingLogoUpdateListener mListener;

    OnboardingPagerAdapter(Context context, OnboardingLogoUpdateListener listener) {
        mContext = context;
        mListener = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_onboarding_page, container, false);
        container.addView(itemView);
        // Binding must come after inflation and before any use of mImage, mText or mTitle below.
        ButterKnife.bind(this, itemView);
        String[] titles = mContext.getResources()
                .getStringArray(R.array.onboarding_titles);
        String[] texts = mContext.getResources()
                .getStringArray(R.array.onboarding_text);
        // Indexed by position, so it has four entries to match getCount; the title and text arrays
        // need at least four entries as well.
        int[] imageResources = new int[]{
                R.drawable.logo,
                R.drawable.onboarding_1,
                R.drawable.onboarding_2,
                R.drawable.onboarding_3
        };

        // Every occurrence of "basketball" in the resource string is shown as "fitness".
        mTitle.setText(titles[position].replaceAll("basketball", "fitness".replaceAll("_", " ")));
        mText.setText(texts[position].replaceAll("basketball", "fitness".replaceAll("_", " ")));

        // The first page is shown hidden on first launch and revealed by the logo animation
        if (position == 0 && mIsFirstLaunch) {
            mImage.setVisibility(View.INVISIBLE);
            mText.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.INVISIBLE);
            mImage.setController(ImageUtils.getGifController(ImageUtils.getLocalResourceUri(imageResources[position]).toString()));
            mIsFirstLaunch = false;
            mLogo = mImage;
            mFirstText = mText;
            mFirstTitle = mTitle;
            OnboardingAnimationUtils.changeLogoColor(mImage,
                    LOGO_ANIM_DURATION,
                    mTransparent,
                    mWhite,
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Lets the host start its background step, which should lead to
                            // onBackgoundUpdated.
                            mListener.onColorChanged();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
        } else {
            // A rebuilt page 0 skips the animation and gets the colour-filter hierarchy instead.
            if (position == 0) {
                mImage.setHierarchy(ImageUtils.getColorFilterHierarchy(mContext.getResources()));
            }
            mImage.setController(ImageUtils.getGifController(ImageUtils.getLocalResourceUri(imageResources[position]).toString()));
        }
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view itself, because instantiateItem returns the inflated view as
        // its key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity check, matching instantiateItem returning the view as its own key.
        return view == object;
    }

    @Override
    public void onBackgoundUpdated() {
        // mLogo is set only in the first-launch branch, so this call must follow the first build
        // of page 0.
        OnboardingAnimationUtils.moveLogo(mLogo,
                LOGO_ANIM_DURATION,
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mListener.onTranslated();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    @Override
    public void onBackgroundFadeOut() {
        // Reveals the first page's title and text that were hidden on first launch. The image view
        // is not changed here.
        mFirstTitle.setVisibility(View.VISIBLE);
        mFirstText.setVisibility(View.VISIBLE);
    }


    /**
     * Implemented by the host to sequence the onboarding: onColorChanged fires after the colour
     * animation, and onTranslated fires after the logo move.
     */
    public interface OnboardingLogoUpdateListener {
        void onColorChanged();

        void onTranslated();
    }
}
