/*
 * Collects a donor's name, email, phone number, country, currency and amount, and checks each for
 * a value in a fixed order. On success the values are copied into static GlobalV fields and the
 * screen is replaced by FragmentDonateConfirmation, which reads them back. The country and
 * currency spinners are filled from lists supplied by GlobalV.
 */
package com.obnetia.openheavens;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public class FragmentDonate extends Fragment {
	
	Context ThisContext=null;
	Fragment fragment = null;
	
	Button btnProceed;
	Spinner drpCountry;
	Spinner drpCurrency;
	EditText txtFullname;
	EditText txtAmount;
	EditText txtEmailAddress;
	EditText txtPhoneNumber;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.donate, container, false);
        
        ThisContext=getActivity();
        
        btnProceed = (Button) rootView.findViewById(R.id.btnProceed);
        btnProceed.setOnClickListener(btnListener);
        
        txtFullname = (EditText) rootView.findViewById(R.id.txtFullname);
        txtAmount = (EditText) rootView.findViewById(R.id.txtAmount);
        txtEmailAddress = (EditText) rootView.findViewById(R.id.txtEmailAddress);
        txtPhoneNumber = (EditText) rootView.findViewById(R.id.txtPhoneNumber);
        
        drpCountry = (Spinner) rootView.findViewById(R.id.drpCountry);
	     // Both spinners show GlobalV's lists as given. The check in RunService expects an entry
	     // reading "-- Select --" as the unchosen value.
	     ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ThisContext,android.R.layout.simple_spinner_item,GlobalV.FetchCountry());
	     adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	     drpCountry.setAdapter(adapter2);
        
        drpCurrency = (Spinner) rootView.findViewById(R.id.drpCurrency);
	     ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(ThisContext,android.R.layout.simple_spinner_item,GlobalV.FetchCurrency());
	     adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	     drpCurrency.setAdapter(adapter3);
        
         return rootView;
     }
	
	private View.OnClickListener btnListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			if(v == btnProceed){
			    RunService();
			}	
			
		}
	};
	
     /**
      * Replaces the frame_container content with the fragment field and adds the change to the
      * back stack, so Back returns to this form. It does nothing while the field is null.
      */
     public void ShowNewFragment(){
     	if (fragment != null) {
 			android.app.FragmentManager fragmentManager = getFragmentManager();
 			fragmentManager.beginTransaction()
 					.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
 		}
     }
     
	     /**
	      * Stops at the first problem found: name, email, phone, country, currency, then amount.
	      * It shows one message and moves focus to that field. Only whether a field is empty is
	      * checked, not its format.
	      */
	     protected void RunService() {
	    	 if(txtFullname.getText().toString().equalsIgnoreCase("")){
	    		 GlobalV.AssetDialog("Enter Fullname.", ThisContext).create().show();
	    		 txtFullname.requestFocus();
	    	 } else if(txtEmailAddress.getText().toString().equalsIgnoreCase("")){
	    		 GlobalV.AssetDialog("Enter Email Address.", ThisContext).create().show();
	    		 txtEmailAddress.requestFocus();
	    	 } else if(txtPhoneNumber.getText().toString().equalsIgnoreCase("")){
	    		 GlobalV.AssetDialog("Enter Phone Number.", ThisContext).create().show();
	    		 txtPhoneNumber.requestFocus();
	    	 } else if(drpCountry.getItemAtPosition(drpCountry.getSelectedItemPosition()).toString().equalsIgnoreCase("-- Select --")){
	    		 GlobalV.AssetDialog("Select Country.", ThisContext).create().show();
	    		 drpCountry.requestFocus();
	    	 } else if(drpCurrency.getItemAtPosition(drpCurrency.getSelectedItemPosition()).toString().equalsIgnoreCase("-- Select --")){
	    		 GlobalV.AssetDialog("Select Currency.", ThisContext).create().show();
	    		 drpCurrency.requestFocus();
	    	 } else if(txtAmount.getText().toString().equalsIgnoreCase("")){
	    		 GlobalV.AssetDialog("Enter Amount.", ThisContext).create().show();
	    		 txtAmount.requestFocus();
	    	 } else {
	    		 // These static fields are the only channel to the confirmation screen, so they
	    		 // must be set before it is created.
	    		 GlobalV.globalDonateFullname = txtFullname.getText().toString();
	    		 GlobalV.globalDonateEmailAddress = txtEmailAddress.getText().toString();
	    		 GlobalV.globalDonatePhoneNumber = txtPhoneNumber.getText().toString();
	    		 GlobalV.globalDonateAmount = txtAmount.getText().toString();
	    		 GlobalV.globalDonateCountry = drpCountry.getItemAtPosition(drpCountry.getSelectedItemPosition()).toString();
	    		 GlobalV.globalDonateCurrency = drpCurrency.getItemAtPosition(drpCurrency.getSelectedItemPosition()).toString();
	    		 
	    		 fragment = new FragmentDonateConfirmation();
	 			 ShowNewFragment();
	    	 }
	     
	      }
}
