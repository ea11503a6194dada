/*
 * Runs a paged demo in which the Next button steps through the pages. On the last page it ends the
 * demo in a way chosen by the origin byte from the starting intent.
 */
package io.obdavia.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import io.obdavia.ManageFirmwareActivity;
import io.obdavia.PageDotsController;
import io.obdavia.R;
import io.obdavia.ui.activity.MainActivity;

public class AppDemoActivity extends ManageFirmwareActivity {
	/**
	 * The origin travels as a byte extra, and onCreate reads it back with 0 as the default.
	 */
	public static Intent createIntent(Context context, byte origin) {
		Intent intent = new Intent(context, AppDemoActivity.class);
		intent.putExtra("demo_origin", origin);

		return intent;
	}

	public byte demoOrigin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_demo);
		demoOrigin = getIntent().getByteExtra("demo_origin", (byte) 0);

		LinearLayout dotsLayout = findViewById(R.id.view_pager_count_dots);
		ViewPager viewPager = findViewById(R.id.viewpager);
		Button next = findViewById(R.id.next);
		dotsLayout.setVisibility(View.VISIBLE);
		PageDotsController pageDotsController = new PageDotsController(getLifecycle(), dotsLayout, next, this);
		// attach returns the number of pages, which tells the click handler when the current page
		// is the last one.
		int countPages = pageDotsController.attach(viewPager);

		next.setOnClickListener(view -> {
			// With 4 pages, for example, indices 0 to 2 move forward one page and index 3 ends the
			// demo.
			if (viewPager.getCurrentItem() + 1 != countPages) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			} else {
				// Origin 2 returns RESULT_OK to the caller, while 1 and 3 open the main page and
				// finish this activity together with those below it of the same affinity. Any
				// other value just closes the demo.
				if (demoOrigin != 1 && demoOrigin != 3 && demoOrigin != 2) {
					finish();
				} else if (demoOrigin == 2) {
					setResult(RESULT_OK);
					finish();
				} else {
					MainActivity.startMainPage(this);
					finishAffinity();
				}
			}
		});
	}
}
