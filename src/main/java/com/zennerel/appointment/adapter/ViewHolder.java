/*
 * Caches the row TextView that TestAdapter stores through setTag.
 */
package com.zennerel.appointment.adapter;

import android.widget.TextView;

class ViewHolder {
    TextView avalibleCount;
}
