package com.telvarix.android.core.presentation.checkout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.telvarix.android.core.R;
import com.telvarix.android.core.R2;
import com.telvarix.android.core.utils.TextColorAnimator;
import com.telvarix.android.core.utils.ThemeUtils;
import com.telvarix.android.core.utils.ThreadUtils;

/**
 * This manages the view for the connected terminal. It shows the current status of
 * the terminal and provides an animation view for better UX.
 */
public final class TelvarixTerminalConnectionStatusFragment extends Fragment {

    /**
     * Last shown state. Every show method returns early when asked for the state already shown.
     */
    private enum TerminalStatus {
        Default,
        Searching,
        Connected,
        Disconnected,
        ReadyForTransaction,
        NotFound,
    }

    @BindView(R2.id.cy__telvarix_terminal_image)
    LottieAnimationView mTelvarixTerminalImage;

    @BindView(R2.id.cy__telvarix_terminal_status)
    TextView mTelvarixTerminalStatus;

    @BindView(R2.id.cy__telvarix_terminal_connecting_progress)
    ProgressBar mConnectingProgress;

    @BindView(R2.id.cy__hint_text)
    TextSwitcher mHintText;

    private Unbinder unbinder;
    /**
     * Set true only by Connected and false only by Disconnected. NotFound, Searching and
     * ReadyForTransaction leave it as it is.
     */
    private boolean connecting = false; // is connecting to or connected to the terminal
    private TerminalStatus status = TerminalStatus.Default;
    private AnimatorListenerAdapter loopAnimationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {

            // The animation can end after onDestroyView has nulled the bound views.
            if (mTelvarixTerminalImage == null) { // fragment has been destroyed
                return;
            }

            // play the second half of the animation on a loop
            float progress = 2000.0f / mTelvarixTerminalImage.getDuration();
            // The loop starts 2000 ms into the composition. For example, a 5000 ms animation gives
            // 0.4, so 0.4 to 1.0 repeats.
            mTelvarixTerminalImage.setMinAndMaxProgress(progress, 1.0f);
            mTelvarixTerminalImage.loop(true);
            // Playback is posted to run after this end callback has returned. The fragment may be
            // gone by then.
            ThreadUtils.postOnMainThread(() -> {
                if (mTelvarixTerminalImage == null) { // fragment has been destroyed
                    return;
                }
                mTelvarixTerminalImage.playAnimation();
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View contentView = inflater.inflate(R.layout.cy__fragment_telvarix_terminal_connection_status, container, false);
        // Kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, contentView);

        // The image is bound at this point, so the animation asset can be set before the view is
        // returned.
        loadTerminalAnimation();

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before unbind, which nulls the image field. destroyAnimation returns early if
        // it is already null.
        destroyAnimation();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHintText.setInAnimation(view.getContext(), R.anim.cy__fade_in);
        mHintText.setOutAnimation(view.getContext(), R.anim.cy__fade_out);
        // The first hint text appears without the fade-in.
        mHintText.setAnimateFirstView(false);
    }

    /**
     * Valid only while the view exists; the image field is null before onCreateView and after
     * onDestroyView.
     */
    public void pauseTelvarixTerminalAnimation() {
        mTelvarixTerminalImage.pauseAnimation();
    }


    /**
     * A state indicating that the device is connected to the app.
     */
    public void showTelvarixTerminalConnected() {
        if (!isStatusChanged(TerminalStatus.Connected)) {
            return;
        }
        status = TerminalStatus.Connected;
        mTelvarixTerminalStatus.setVisibility(View.VISIBLE);
        mTelvarixTerminalStatus.setText(R.string.cy__device_connected);
        mHintText.setText(getString(R.string.cy__payment_connect_card_reader));
        boolean animated = false;
        // Connected always switches to the secondary color without a fade.
        fadeStatusTextToSecondary(animated);
        mConnectingProgress.setVisibility(View.VISIBLE);
        // Later Disconnected calls can fade, and ReadyForTransaction calls will not.
        connecting = true;
    }

    /**
     * A state indicating that the device is disconnected from the app.
     */
    public void showTelvarixTerminalDisconnected(boolean animated) {
        if (!isStatusChanged(TerminalStatus.Disconnected)) {
            return;
        }
        status = TerminalStatus.Disconnected;
        mTelvarixTerminalStatus.setVisibility(View.VISIBLE);
        mTelvarixTerminalStatus.setText(R.string.cy__device_disconnected);
        mHintText.setText(getString(R.string.cy__payment_connect_card_reader));
        // Fades only if the caller asks for it and the previous state was connecting.
        animated = animated && connecting;
        fadeStatusTextToSecondary(animated);
        mConnectingProgress.setVisibility(View.GONE);
        connecting = false;
    }

    /**
     * A state indicating that no terminal was found after searching.
     */
    public void showTelvarixTerminalNotFound() {
        if (!isStatusChanged(TerminalStatus.NotFound)) {
            return;
        }
        status = TerminalStatus.NotFound;
        mTelvarixTerminalStatus.setVisibility(View.VISIBLE);
        mTelvarixTerminalStatus.setText(R.string.cy__device_not_found);
        mHintText.setText(getString(R.string.cy__payment_connect_card_reader));
        boolean animated = false;
        fadeStatusTextToSecondary(animated);
        mConnectingProgress.setVisibility(View.GONE);
    }

    /**
     * A state indicating that the device is ready for the transaction.
     */
    public void showTelvarixTerminalReadyForTransaction(boolean animated) {
        if (!isStatusChanged(TerminalStatus.ReadyForTransaction)) {
            return;
        }
        status = TerminalStatus.ReadyForTransaction;
        mTelvarixTerminalStatus.setVisibility(View.GONE);
        mHintText.setText(getString(R.string.cy__payment_emv_reader_connected));
        // Fades to primary only when not connecting. Straight after Connected the color snaps
        // instead.
        animated = animated && !connecting;
        fadeStatusTextToPrimaryAndPlay(animated);
        mConnectingProgress.setVisibility(View.GONE);
    }

    /**
     * A state indicating that the app is searching for a terminal.
     */
    public void showSearchingForTelvarixTerminal() {
        if (!isStatusChanged(TerminalStatus.Searching)) {
            return;
        }
        status = TerminalStatus.Searching;
        mTelvarixTerminalStatus.setVisibility(View.VISIBLE);
        mTelvarixTerminalStatus.setText(R.string.cy__device_searching);
        mHintText.setText(getString(R.string.cy__payment_connect_card_reader));
        boolean animated = false;
        fadeStatusTextToSecondary(animated);
        mConnectingProgress.setVisibility(View.GONE);
    }

    /**
     * A member function to set terminal status 'ready for transaction'.
     * @param animated whether to fade in to the primary color
     */
    private void fadeStatusTextToPrimaryAndPlay(boolean animated) {
        int primaryColor = ThemeUtils.getPrimaryColor(getContext());
        if (animated) {
            int textSecondaryColor = ThemeUtils.getColorFromAttr(R.attr.colorTextSecondary, getContext());
            TextColorAnimator.animateTextColor(mTelvarixTerminalStatus, textSecondaryColor, primaryColor).start();
        } else {
            mTelvarixTerminalStatus.setTextColor(primaryColor);
        }

        resetAndPlayAnimation();
    }

    /**
     * A member function for is the terminal status has changed to a new one.
     * @param newStatus new status of the terminal
     * @return true if the new status is different from current status
     */
    private boolean isStatusChanged(TerminalStatus newStatus) {
        // False with no view, so every show call before onCreateView or after onDestroyView is
        // ignored. False also when the status is unchanged.
        return (getView() != null && !newStatus.equals(this.status));
    }

    /**
     * A member function for status text fade in to the secondary text color
     * @param animated whether status text fades from the primary color to the secondary text color
     */
    private void fadeStatusTextToSecondary(boolean animated) {
        int contentColorSecondary = ThemeUtils.getColorFromAttr(R.attr.colorTextSecondary, getContext());

        if (animated) {
            int primaryColor = ThemeUtils.getPrimaryColor(getContext());
            TextColorAnimator.animateTextColor(mTelvarixTerminalStatus, primaryColor, contentColorSecondary).start();
        } else {
            mTelvarixTerminalStatus.setTextColor(contentColorSecondary);
        }

        // Every secondary-color state leaves the animation reset to frame 0 and paused.
        resetAndPauseAnimation();
    }

    /**
     * Reset the animation and pause it.
     */
    private void resetAndPauseAnimation() {
        resetAnimation();
        // The pause is posted, so it can run after onDestroyView; hence the null check.
        ThreadUtils.postOnMainThread(() -> {
            if (mTelvarixTerminalImage == null) { // fragment has been destroyed
                return;
            }
            mTelvarixTerminalImage.pauseAnimation();
        });
    }

    /**
     * Reset the animation and play it.
     */
    private void resetAndPlayAnimation() {
        resetAnimation();
        // Added after resetAnimation has removed it, so the listener is registered only once. Its
        // end callback switches playback to the looping tail.
        mTelvarixTerminalImage.addAnimatorListener(loopAnimationListener);
        ThreadUtils.postOnMainThread(() -> {
            if (mTelvarixTerminalImage == null) { // fragment has been destroyed
                return;
            }
            mTelvarixTerminalImage.playAnimation();
        });
    }

    /**
     * A member function for reset the animation from landing state and override looping
     */
    private void resetAnimation() {
        // Removing the listener first keeps the loop from re-arming after a later state has paused
        // the animation.
        mTelvarixTerminalImage.removeAnimatorListener(loopAnimationListener);
        mTelvarixTerminalImage.loop(false);
        // Restores the full range, since the loop listener narrows the minimum progress.
        mTelvarixTerminalImage.setMinAndMaxProgress(0, 1);
        mTelvarixTerminalImage.setProgress(0);
    }

    public void destroyAnimation() {
        if (mTelvarixTerminalImage == null){
            return;
        }
        mTelvarixTerminalImage.removeAnimatorListener(loopAnimationListener);
    }

    /**
     * Set the animated terminal view.
     */
    private void loadTerminalAnimation() {
        // Both paths are relative to the app's assets folder.
        mTelvarixTerminalImage.setAnimation("terminal/data.json");
        mTelvarixTerminalImage.setImageAssetsFolder("terminal/images");
    }

}
