package com.telvarix.android.core.presentation.coineyterminal;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telvarix.android.core.R;
import com.telvarix.android.core.R2;

/**
 * A fragment that is used in a {@link TelvarixTerminalSetupFragment} to represent one step of the
 * tutorial and consists of a title, description and an image.
 */
public final class TelvarixTerminalSetupStepImageFragment extends Fragment {

    /** A text view which holds the title of the tutorial step. Automatically injected by the
     * ButterKnife framework.  */
    @BindView(R2.id.cy__telvarix_terminal_setup_step_title) TextView mTitleTextView;

    /** A text view which holds the description of the tutorial step. Automatically injected
     * by the ButterKnife framework.  */
    @BindView(R2.id.cy__telvarix_terminal_setup_step_description) TextView mDescriptionTextView;

    /** An image view which is used for displaying the image of the tutorial step. Automatically
     * injected by the ButterKnife framework.  */
    @BindView(R2.id.cy__telvarix_terminal_setup_step_image) ImageView mImageView;

    private Unbinder unbinder;

    /**
     * Creates a new instance of class.
     *
     * @param title The title of the tutorial step.
     * @param description The description of the tutorial step.
     * @param image The image of the tutorial step.
     * @return A new instance of {@link TelvarixTerminalSetupStepImageFragment}.
     */
    static TelvarixTerminalSetupStepImageFragment newInstance(int title, int description, int image) {
        // The keys must match those read in onViewCreated(), which relies on these arguments being
        // present.
        final Bundle arguments = new Bundle();
        arguments.putInt("description", description);
        arguments.putInt("image", image);
        arguments.putInt("title", title);

        final TelvarixTerminalSetupStepImageFragment fragment = new TelvarixTerminalSetupStepImageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.cy__telvarix_terminal_setup_step_image, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle arguments = getArguments();
        // The values are resource ids passed through newInstance(), not literal text.
        mTitleTextView.setText(arguments.getInt("title"));
        mDescriptionTextView.setText(buildDescription(mDescriptionTextView.getContext(), arguments.getInt("description")));
        mImageView.setImageResource(arguments.getInt("image"));
    }

    /** Replaces the "!bluetooth!" marker in the description with the bluetooth glyph. */
    private SpannableString buildDescription(Context context, int resourceId) {
        final String text = context.getString(resourceId);
        final SpannableString spannable = new SpannableString(text);
        final int bluetoothIconIndex = text.indexOf("!bluetooth!");
        if(bluetoothIconIndex != -1) {
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from joining the icon span.
            spannable.setSpan(new ImageSpan(context, R.drawable.cy__glyph_bluetooth, ImageSpan.ALIGN_BASELINE), bluetoothIconIndex, bluetoothIconIndex + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
