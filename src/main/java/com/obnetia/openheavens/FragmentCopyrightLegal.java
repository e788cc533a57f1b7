package com.obnetia.openheavens;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class FragmentCopyrightLegal extends Fragment {
	WebView wv;

    /**
     * The public no-argument constructor lets Android recreate the fragment when restoring state.
     */
    public FragmentCopyrightLegal(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.copyrightlegal, container, false);
        wv=(WebView)rootView.findViewById(R.id.TheWebview);
        wv.setEnabled(false);
        prepWebView();
        return rootView;
    }
    
    public void prepWebView() {
   	 wv.loadUrl("file:///android_asset/sys_copyright_legal.html");
    }
}
