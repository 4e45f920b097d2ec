/*
 * Loads the reader animation synchronously from the app assets with Lottie under Robolectric and
 * checks its length. It then puts the animation in a view and checks that a progress set outside
 * the allowed range is held at the range's end.
 */
package com.telvarix.android.core.presentation.practice;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The reader animation the practice screen and the connection-status panel load from the assets,
 * through the real Lottie. The screens themselves open from a started SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderAnimationTest {

    @Test
    public void readerAnimationLoadsFromTheAssetsAndPlaysAStretch() {
        Context context = RuntimeEnvironment.getApplication();
        LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(context, "terminal/data.json");
        // The failure message carries the load exception when there is one, so a missing or
        // unreadable asset shows why the composition is null.
        assertNotNull(result.getException() == null ? "" : result.getException().toString(), result.getValue());
        assertEquals(5000f, result.getValue().getDuration(), 1f);

        LottieAnimationView view = new LottieAnimationView(context);
        view.setImageAssetsFolder("terminal/images");
        view.setComposition(result.getValue());
        view.setMinAndMaxProgress(0.25f, 0.5f);
        // 0.9 lies above the 0.25 to 0.5 range set just before, so the view clamps it and reports
        // 0.5, within 0.02.
        view.setProgress(0.9f);
        assertEquals(0.5f, view.getProgress(), 0.02f);
    }
}
