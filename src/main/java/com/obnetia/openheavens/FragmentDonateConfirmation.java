/*
 * Shows back the donation details held in GlobalV's static fields, which the donate form sets
 * before opening this screen. The loading panel starts hidden, and the donate button only shows a
 * fixed message dialog.
 */
package com.obnetia.openheavens;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FragmentDonateConfirmation extends Fragment {
	
	Context ThisContext=null;
	Fragment fragment = null;
	
	TextView lblMessage;
	TextView lblFullname;
	TextView lblAmount;
	TextView lblEmailAddress;
	TextView lblPhoneNumber;
	TextView lblCountry;
	TextView lblCurrency;
	LinearLayout linLoading;
	
	Button btnDonate;
	
	String TheResponse = ""; 

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.donateconfirmation, container, false);
        
        ThisContext=getActivity();
        
        btnDonate = (Button) rootView.findViewById(R.id.btnDonate);
        btnDonate.setOnClickListener(btnListener);
        
        lblFullname = (TextView) rootView.findViewById(R.id.lblFullname);
        lblEmailAddress = (TextView) rootView.findViewById(R.id.lblEmailAddress);
        lblPhoneNumber = (TextView) rootView.findViewById(R.id.lblPhoneNumber);
        lblCountry = (TextView) rootView.findViewById(R.id.lblCountry);
        lblCurrency = (TextView) rootView.findViewById(R.id.lblCurrency);
        lblAmount = (TextView) rootView.findViewById(R.id.lblAmount);
        linLoading = (LinearLayout) rootView.findViewById(R.id.linLoading);
        linLoading.setVisibility(View.GONE);
        lblMessage = (TextView) rootView.findViewById(R.id.lblMessage);
        lblMessage.setText("");
        
        lblFullname.setText(GlobalV.globalDonateFullname);
        lblEmailAddress.setText(GlobalV.globalDonateEmailAddress);
        // ".00" is added to whatever text was entered, so "50" shows as "50.00".
        lblAmount.setText(GlobalV.globalDonateAmount + ".00");
        lblCountry.setText(GlobalV.globalDonateCountry);
        lblCurrency.setText(GlobalV.globalDonateCurrency);
        lblPhoneNumber.setText(GlobalV.globalDonatePhoneNumber);
        
         return rootView;
     }
	
	private View.OnClickListener btnListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			if(v == btnDonate){
			    RunService();
			}	
			
		}
	};
	
	     /**
	      * Shows a fixed message. Nothing is sent, and TheResponse and linLoading are not touched
	      * here.
	      */
	     protected void RunService() {
	    	 
	    	 GlobalV.AssetDialog("Process with Interswitch.", ThisContext).create().show();
	      }
}
