/*
 * Connects the setup fragment to its layout, filling the three view fields and wiring its two
 * handlers. The constructor requires each view to exist, routes clicks on the next button through
 * a debouncing listener to onNextButtonClick, and adds a page-change listener that forwards only
 * page selections to onPageSelected. unbind undoes all of this, clearing the fields and detaching
 * both listeners; it must be called at most once.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.CYViewPager;
import com.telvarix.android.core.view.CirclePageIndicator;

public final class TelvarixTerminalSetupFragment_ViewBinding implements Unbinder {
  private TelvarixTerminalSetupFragment target;

  private View nextButtonView;

  private View viewPagerView;

  private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

  public TelvarixTerminalSetupFragment_ViewBinding(final TelvarixTerminalSetupFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cy__next, "field 'mNextButton' and method 'onNextButtonClick'");
    target.mNextButton = Utils.castView(view, R.id.cy__next, "field 'mNextButton'", Button.class);
    nextButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not skip two pages
    // or open two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cy__view_pager, "field 'mViewPager' and method 'onPageSelected'");
    target.mViewPager = Utils.castView(view, R.id.cy__view_pager, "field 'mViewPager'", CYViewPager.class);
    viewPagerView = view;
    // Only page selections reach the fragment; scroll callbacks are left empty.
    viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int p0) {
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.cy__page_indicator, "field 'mPageIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    TelvarixTerminalSetupFragment target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextButton = null;
    target.mViewPager = null;
    target.mPageIndicator = null;

    // Listeners are detached so the views stop calling into a fragment whose fields are already
    // null.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
    viewPagerPageChangeListener = null;
    viewPagerView = null;
  }
}
