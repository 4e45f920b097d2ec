/*
 * Supplies the four pages of the terminal setup tutorial, either as image steps or as video steps
 * depending on the flag passed at construction, and reports each newly shown page to the user
 * event service. getItem turns a page position into an offset in one of two flat resource tables
 * and builds the matching step fragment. setPrimaryItem tracks the last reported position, so each
 * move to a different page posts one tutorial event.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvarix.android.core.R;
import com.telvarix.android.core.event.TerminalTutorialEvent;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.utils.Logger;

import org.jetbrains.annotations.NotNull;

final class TelvarixTerminalSetupPagerAdapter extends FragmentPagerAdapter {
    private final UserEventService userEventService;

    // Four entries per step: title, description, video, video thumbnail.
    private static final int[] videoStepResources = new int[] {
            R.string.cy__telvarix_terminal_setup_step_video_1_title,
            R.string.cy__telvarix_terminal_setup_step_video_1_description,
            R.raw.step1,
            R.drawable.cy__step1_thumbnail,

            R.string.cy__telvarix_terminal_setup_step_video_2_title,
            R.string.cy__telvarix_terminal_setup_step_video_2_description,
            R.raw.step2,
            R.drawable.cy__step2_thumbnail,

            R.string.cy__telvarix_terminal_setup_step_video_3_title,
            R.string.cy__telvarix_terminal_setup_step_video_3_description,
            R.raw.step3,
            R.drawable.cy__step3_thumbnail,

            R.string.cy__telvarix_terminal_setup_step_video_4_title,
            R.string.cy__telvarix_terminal_setup_step_video_4_description,
            R.raw.step4,
            R.drawable.cy__step4_thumbnail
    };

    // Three entries per step: title, description, image.
    private static final int[] imageStepResources = new int[] {
            R.string.cy__telvarix_terminal_setup_step_image_1_title,
            R.string.cy__telvarix_terminal_setup_step_image_1_description,
            R.drawable.cy__telvarix_terminal_setup_step_1_image,

            R.string.cy__telvarix_terminal_setup_step_image_2_title,
            R.string.cy__telvarix_terminal_setup_step_image_2_description,
            R.drawable.cy__telvarix_terminal_setup_step_2_image,

            R.string.cy__telvarix_terminal_setup_step_image_3_title,
            R.string.cy__telvarix_terminal_setup_step_image_3_description,
            R.drawable.cy__telvarix_terminal_setup_step_3_image,

            R.string.cy__telvarix_terminal_setup_step_image_4_title,
            R.string.cy__telvarix_terminal_setup_step_image_4_description,
            R.drawable.cy__telvarix_terminal_setup_step_4_image
    };

    /**
     * -1 matches no page, so the first page made primary is reported.
     */
    private int currentPosition = -1;
    private final boolean showImageSteps;

    TelvarixTerminalSetupPagerAdapter(FragmentManager fragmentManager, UserEventService userEventService, boolean showImageSteps) {
        // With this behavior only the visible page's fragment reaches resumed. This matters
        // because video fragments bind the player in onResume and detach it in onPause.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.userEventService = userEventService;
        this.showImageSteps = showImageSteps;
    }

    private TerminalTutorialEvent.Type tutorialEventTypeFor(int position) {
        switch (position) {
            case 0:
                return TerminalTutorialEvent.Type.SHOW_POWERED_ON_SCREEN;
            case 1:
                return TerminalTutorialEvent.Type.SHOW_PAIRING_MODE_ON_SCREEN;
            case 2:
                return TerminalTutorialEvent.Type.SHOW_PAIRING_BEGAN_SCREEN;
            case 3:
                return TerminalTutorialEvent.Type.SHOW_PAIRING_COMPLETE_SCREEN;
        }
        // Positions beyond the four pages have no event, and null tells setPrimaryItem to skip
        // posting.
        Logger.info("TelvarixTerminalSetupPageAdapter", "Not found event for position: " + position);
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem is called again for the same page, so comparing with currentPosition
        // keeps one event per page change. currentPosition only advances when an event was
        // actually posted.
        if (position != currentPosition) {
            TerminalTutorialEvent.Type eventType = tutorialEventTypeFor(position);
            if (eventType != null) {
                userEventService.postTerminalTutorial(eventType);
                currentPosition = position;
            }
        }
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        if (showImageSteps) {
            // The row stride is three entries, so page 2 reads indices 6, 7 and 8.
            position *= 3;
            return TelvarixTerminalSetupStepImageFragment.newInstance(imageStepResources[position], imageStepResources[position + 1],
                    imageStepResources[position + 2]);
        } else {
            // The row stride is four entries, so page 3 starts at 12 and autoLoop is true only for
            // the last video step.
            position *= 4;
            boolean autoLoop = position == 12;
            return TelvarixTerminalSetupStepVideoFragment.newInstance(videoStepResources[position], videoStepResources[position + 1],
                    videoStepResources[position + 2], videoStepResources[position + 3], autoLoop);
        }
    }

    @Override
    public int getCount() {
        // Fixed at four, matching the four rows in each resource table and the four cases in
        // tutorialEventTypeFor.
        return 4;
    }
}
