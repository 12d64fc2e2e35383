/*
 * Click listener that ignores every click, so taps are consumed without reacting.
 */
package com.lorvimex.tianyu.itf.splash;

import android.view.View;
import android.view.View.OnClickListener;

final class EmptyClickListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		//do nothing
	}
	
}
