// Stand-in for the jauker BadgeView library class com.jauker.widget.BadgeView: a small text view (the app only places it).
package com.jauker.widget;

import android.content.Context;
import android.widget.TextView;

public class BadgeView extends TextView {
	public BadgeView(Context context) {
		super(context);
	}
}
