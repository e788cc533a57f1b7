/*
 * Shows the bundled page sys_how_to_study.html in a WebView that is set to disabled before the
 * page loads.
 */
package com.obnetia.openheavens;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class FragmentHowToStudy extends Fragment {
	
	WebView wv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.howtostudy, container, false);
        
        wv = (WebView) rootView.findViewById(R.id.TheWebview);
        
		wv.setEnabled(false);
        
        prepWebView();
        return rootView;
     }
   
   public void prepWebView() {
	   wv.loadUrl("file:///android_asset/sys_how_to_study.html");
	     
   }
}
