/*
 * Activity that shows the empty layout under a custom action bar titled "Favorite". Tapping the
 * image hides it with GONE, and nothing in this screen shows it again.
 */
package com.valnoren.quotes.life.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valnoren.quotes.life.BaseActivity;
import com.valnoren.quotes.life.R;
import com.valnoren.quotes.life.my_view.ActionBar;
import com.valnoren.quotes.life.my_view.MyButton;

public class LayoutEmpty extends BaseActivity{

	private ActionBar mMyActionBar;
	private MyButton mBtnBack;

	@Override
	protected void afterOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_layout_empty);
		mMyActionBar = new ActionBar(this);
		mMyActionBar.setTitle("Favorite");
		mMyActionBar.setShowAndHidelTransaction(false);
		
		final ImageView img = findViewById(R.id.emty_img);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				img.setVisibility(View.GONE);
			}
		});
	}
}
