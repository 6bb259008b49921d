/*
 * Specializes the shared pack page: it builds the parent's view, switches the parent's adapter to
 * display mode 0, and sets type to 1 before the parent's resume logic runs.
 */
package com.zennerel.pack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AviaPackPageFragment extends PackPageFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		//adapter展现方式
		pAdapter.setType(0);
		return layout;
	}

	@Override
	public void onResume()
	{
		type = 1;
		super.onResume();
	}

}
