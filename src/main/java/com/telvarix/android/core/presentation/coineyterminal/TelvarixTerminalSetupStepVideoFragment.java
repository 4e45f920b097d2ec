/*
 * Shows one video step of the terminal setup tutorial: a title, a description with an inline
 * Bluetooth glyph, and a video view. The step's resource ids and loop flag travel in the arguments
 * bundle built by newInstance and are read back in onViewCreated. That method also applies remote
 * config values for auto start and playback speed. Player and config are injected in onCreate,
 * views are bound in onCreateView and unbound in onDestroyView, and the video view is attached to
 * the player in onResume and detached in onPause.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telvarix.android.core.R;
import com.telvarix.android.core.R2;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.application.CoreUserComponent;
import com.telvarix.android.core.application.RemoteConfigManager;
import com.telvarix.android.core.presentation.PlayerController;
import com.telvarix.android.core.view.CYVideoView;

import javax.inject.Inject;

public final class TelvarixTerminalSetupStepVideoFragment extends Fragment {

    @Inject
    PlayerController mTelvarixExoPlayerManager;

    @Inject
    RemoteConfigManager mFirebaseRemoteConfigManager;

    @BindView(R2.id.cy__telvarix_terminal_setup_step_title) TextView mTitleTextView;
    @BindView(R2.id.cy__telvarix_terminal_setup_step_description) TextView mDescriptionTextView;
    @BindView(R2.id.cy__telvarix_terminal_setup_step_video) CYVideoView mVideoView;

    private Unbinder unbinder;

    /**
     * Values go into the arguments bundle rather than fields so the framework can rebuild the
     * fragment with them after recreation. The keys must match those read in onViewCreated.
     */
    static TelvarixTerminalSetupStepVideoFragment newInstance(@StringRes int titleRes, @StringRes int descriptionRes, @RawRes int videoRes, @DrawableRes int videoThumbnailRes, boolean autoLoop) {
        Bundle bundle = new Bundle();
        bundle.putInt("title", titleRes);
        bundle.putInt("description", descriptionRes);
        bundle.putInt("video", videoRes);
        bundle.putInt("video_thumbnail", videoThumbnailRes);
        bundle.putBoolean("auto_loop", autoLoop);

        TelvarixTerminalSetupStepVideoFragment fragment = new TelvarixTerminalSetupStepVideoFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The user object graph can be null, in which case injection is skipped and both injected
        // fields stay null.
        CoreUserComponent userObjectGraph = CoreApplication.getUserObjectGraph();
        if(userObjectGraph != null) {
            userObjectGraph.coreUserUiComponentBuilder()
                    .build()
                    .inject(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cy__telvarix_terminal_setup_step_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound view fields, so the fragment keeps no references to views
        // after its view is destroyed.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaching on pause and binding on resume ties the shared player to the resumed fragment
        // only. With the pager's resume-only-current behavior, that is the visible page.
        mVideoView.detach();
    }

    @Override
    public void onResume() {
        super.onResume();

        mVideoView.bindPresenter(mTelvarixExoPlayerManager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleTextView.setText(getArguments().getInt("title"));

        mDescriptionTextView.setText(createDescriptionText(mDescriptionTextView.getContext(), getArguments().getInt("description")));

        // Auto start and playback speed come from remote config, with false and 0.75 passed as the
        // defaults.
        boolean isVideoStartFixed = mFirebaseRemoteConfigManager.getBoolean("is_terminal_setup_video_auto_start", false);

        float videoSpeed = (float) mFirebaseRemoteConfigManager.getDouble("terminal_setup_video_speed", 0.75);

        mVideoView.configure(getArguments().getInt("video"),
                getArguments().getInt("video_thumbnail"),
                isVideoStartFixed,
                getArguments().getBoolean("auto_loop"),
                videoSpeed);
    }

    // Replaces the "!bluetooth!" placeholder in the description with the bluetooth glyph.
    private SpannableString createDescriptionText(Context mContext, @StringRes int descriptionText) {

            final String text = mContext.getString(descriptionText);
            SpannableString span = new SpannableString(text);

            // 11 is the length of "!bluetooth!", so the image span covers exactly the placeholder;
            // in "Press !bluetooth! now" the span runs from 6 to 17. Only the first occurrence
            // gets the glyph, and text without the placeholder is returned unchanged.
            int bluetoothIconStart = text.indexOf("!bluetooth!");
            if (bluetoothIconStart != -1) {
                span.setSpan(new ImageSpan(mContext, R.drawable.cy__glyph_bluetooth, ImageSpan.ALIGN_BASELINE),
                        bluetoothIconStart, bluetoothIconStart + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        return span;
    }

}
