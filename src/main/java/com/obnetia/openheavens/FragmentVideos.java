/*
 * Inflates the videos layout and, when its watch button is tapped, opens the shared GlobalV video
 * address in another app through an ACTION_VIEW intent.
 */
package com.obnetia.openheavens;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class FragmentVideos extends Fragment {

	Button btnWatch;

	private View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The check only matches because onCreateView stores the inflated button in btnWatch
			// before attaching this listener.
			if (v == btnWatch) {

				// The address is read at tap time, so later changes to GlobalV are picked up.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(GlobalV.globalVideoURL));
				startActivity(browserIntent);
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.videos, container, false);

		btnWatch = (Button) rootView.findViewById(R.id.btnWatch);

		btnWatch.setOnClickListener(btnListener);

		return rootView;
	}
}
