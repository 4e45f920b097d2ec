/*
 * Tracks a two-step practice test, IC and magstripe, with each step PENDING, COMPLETE or FAILED,
 * and draws each step as an image plus text. The host pushes results through setIcResult and
 * setMagstripeResult. A completed step ignores later results, while a failed step can still be
 * overwritten. When both steps are complete, the repeat button appears, and clicking it notifies
 * the host through PracticeListener. Statuses are saved in onSaveInstanceState and redrawn in
 * onViewCreated after resetStatuses draws the blank state.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.TextSwitcher;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telvarix.android.core.R;
import com.telvarix.android.core.R2;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.application.CoreUserComponent;

/**
 * This class displays the practice test results for the TelvarixTerminal
 */
public final class TelvarixTerminalPracticeFragment extends Fragment {

    /**
     * The values are stored in the saved-state Bundle as Serializable and cast back in
     * onViewCreated.
     */
    private enum TestStatus {
        COMPLETE,
        FAILED,
        PENDING
    }

    // ====================================================================
    //                           Injected views
    // ====================================================================

    @BindView(R2.id.cy__telvarix_terminal_practice_ic_status_image) ImageSwitcher mIcStatusImage;
    /**
     * Like the other bound fields, this is valid only between onCreateView and onDestroyView.
     */
    @BindView(R2.id.cy__telvarix_terminal_practice_ic_status_text) TextSwitcher mIcStatusText;
    @BindView(R2.id.cy__telvarix_terminal_practice_magstripe_status_image) ImageSwitcher mMagstripeStatusImage;
    @BindView(R2.id.cy__telvarix_terminal_practice_magstripe_status_text) TextSwitcher mMagstripeStatusText;
    @BindView(R2.id.cy__repeat_practice_button) Button mRepeatPracticeButton;

    // ====================================================================
    //                           Private fields
    // ====================================================================

    /**
     * The bound butterknife view to unbind
     */
    private Unbinder unbinder;

    /**
     * The listener used to communicate with the hosting activity
     */
    private PracticeListener listener;

    /**
     * The "Complete", "Pending" or "Failed" status of the IC test step
     */
    private TestStatus icTestStatus;

    /**
     * The "Complete", "Pending" or "Failed" status of the magstripe test step
     */
    private TestStatus magstripeTestStatus;

    // ====================================================================
    //                          Constructor
    // ====================================================================

    /**
     * Constructor
     */
    public TelvarixTerminalPracticeFragment() {
        // Both steps start as pending until a result is reported or a saved state is restored.
        icTestStatus = TestStatus.PENDING;
        magstripeTestStatus =  TestStatus.PENDING;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement PracticeListener fails here with a message naming the
            // interface.
            listener = (PracticeListener) context;
        }
        catch (ClassCastException exception) {
            throw new ClassCastException(context.toString() + " must implement " + PracticeListener.class.getSimpleName() + ".");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection is skipped when there is no user graph.
        CoreUserComponent userObjectGraph = CoreApplication.getUserObjectGraph();
        if (userObjectGraph != null) {
            userObjectGraph.coreUserUiComponentBuilder()
                .build()
                .inject(this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cy__fragment_telvarix_terminal_practice, container, false);
        // The unbinder is kept for onDestroyView, which clears the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onViewCreated.
        outState.putSerializable("ic_test_status", icTestStatus);
        outState.putSerializable("magstripe_test_status", magstripeTestStatus);
    }

    // ====================================================================
    //                           Public methods
    // ====================================================================

    public void setIcResult(final boolean success) {
        // The result is dropped entirely when there is no view. For example, FAILED followed by
        // true becomes COMPLETE, while COMPLETE followed by false is ignored.
        if (getView() != null && TestStatus.COMPLETE != icTestStatus) {
            icTestStatus = success ? TestStatus.COMPLETE : TestStatus.FAILED;
            showIcResult(success);
        }
    }

    public void setMagstripeResult(final boolean success) {
        if (getView() != null && TestStatus.COMPLETE != magstripeTestStatus) {
            magstripeTestStatus = success ? TestStatus.COMPLETE : TestStatus.FAILED;
            showMagstripeResult(success);
        }
    }

    /**
     * Returns both steps to PENDING and draws the blank state, with the repeat button hidden.
     */
    public void resetStatuses() {
        Context context = getContext();
        // This is a no-op without a view or context, because it writes to bound views and needs a
        // context to load the animations.
        if (getView() == null || context == null) {
            return;
        }
        icTestStatus = TestStatus.PENDING;
        magstripeTestStatus = TestStatus.PENDING;

        // Fade animations are attached here so that later result changes cross-fade.
        mIcStatusImage.setInAnimation(context, R.anim.cy__fade_in);
        mIcStatusImage.setOutAnimation(context, R.anim.cy__fade_out);
        mIcStatusText.setInAnimation(context, R.anim.cy__fade_in);
        mIcStatusText.setOutAnimation(context, R.anim.cy__fade_out);
        mMagstripeStatusImage.setInAnimation(context, R.anim.cy__fade_in);
        mMagstripeStatusImage.setOutAnimation(context, R.anim.cy__fade_out);
        mMagstripeStatusText.setInAnimation(context, R.anim.cy__fade_in);
        mMagstripeStatusText.setOutAnimation(context, R.anim.cy__fade_out);

        // The first child is displayed without playing the fade animation.
        mIcStatusImage.setAnimateFirstView(false);
        mIcStatusText.setAnimateFirstView(false);
        mMagstripeStatusImage.setAnimateFirstView(false);
        mMagstripeStatusText.setAnimateFirstView(false);

        mIcStatusImage.setImageResource(R.drawable.cy__circle_check_blank);
        mIcStatusText.setText(getString(R.string.cy__telvarix_terminal_test_incomplete_ic));
        mMagstripeStatusImage.setImageResource(R.drawable.cy__circle_check_blank);
        mMagstripeStatusText.setText(getString(R.string.cy__telvarix_terminal_test_incomplete_magstripe));
        // INVISIBLE keeps the button's space in the layout, so showing it later does not shift
        // other views.
        mRepeatPracticeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The blank pending state is drawn first, and any saved statuses are then applied on top
        // of it.
        resetStatuses();

        if(savedInstanceState != null) {
            // These overwrite the PENDING values that resetStatuses just set; a saved PENDING
            // value leaves its step blank.
            icTestStatus = (TestStatus) savedInstanceState.getSerializable("ic_test_status");
            magstripeTestStatus = (TestStatus) savedInstanceState.getSerializable("magstripe_test_status");

            if(TestStatus.COMPLETE == icTestStatus) {
                showIcResult(true);
            }
            else if(TestStatus.FAILED == icTestStatus) {
                showIcResult(false);
            }

            if(TestStatus.COMPLETE == magstripeTestStatus) {
                showMagstripeResult(true);
            }
            else if(TestStatus.FAILED == magstripeTestStatus) {
                showMagstripeResult(false);
            }
        }
    }

    // ====================================================================
    //                          Private methods
    // ====================================================================

    @OnClick(R2.id.cy__repeat_practice_button)
    void repeatPractice() {
        // The listener is non-null because onAttach throws otherwise.
        listener.onRepeatPracticeSelected();
    }

    private void updateRepeatButton() {
        // If all steps are complete, show the repeat button
        if (TestStatus.COMPLETE == icTestStatus && TestStatus.COMPLETE == magstripeTestStatus) {
            mRepeatPracticeButton.setVisibility(View.VISIBLE);
            mRepeatPracticeButton.setEnabled(true);
        }
    }

    /**
     * Only a success can complete both steps, so only the success branch checks whether to show
     * the repeat button.
     */
    private void showIcResult(final boolean success) {
        if (success) {
            mIcStatusImage.setImageResource(R.drawable.cy__circle_check_good);
            mIcStatusText.setText(getString(R.string.cy__telvarix_terminal_test_success));
            updateRepeatButton();
        } else {
            mIcStatusImage.setImageResource(R.drawable.cy__circle_check_bad);
            mIcStatusText.setText(getString(R.string.cy__telvarix_terminal_test_failed));
        }
    }

    /**
     * Magstripe counterpart of showIcResult, with the same success-only check for the repeat
     * button.
     */
    private void showMagstripeResult(final boolean success) {
        if (success) {
            mMagstripeStatusImage.setImageResource(R.drawable.cy__circle_check_good);
            mMagstripeStatusText.setText(getString(R.string.cy__telvarix_terminal_test_success));
            updateRepeatButton();
        } else {
            mMagstripeStatusImage.setImageResource(R.drawable.cy__circle_check_bad);
            mMagstripeStatusText.setText(getString(R.string.cy__telvarix_terminal_test_failed));
        }
    }

    // ====================================================================
    //                           Listener interface
    // ====================================================================

    /**
     * Callback for Fragment user events
     */
    public interface PracticeListener {
        /**
         * Invoked from repeatPractice when the repeat button, which is visible only after both
         * steps complete, is clicked.
         */
        void onRepeatPracticeSelected();
    }
}
