/*
 * Collects a subscriber's name, gender, email and phone number, sends them to a web service's
 * "Subscribe" call on a background thread, and then shows the reply. onCreateView binds the
 * inputs, fills the gender spinner from GenderList and hides the loading panel; the button
 * listener calls RunService. RunService stops at the first missing value. Once all are present, it
 * copies them into string fields, shows the loading panel and starts the worker thread, whose
 * result in TheResponse is handled on the UI thread through the host activity.
 */
package com.obnetia.openheavens;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragmentSubscription extends Fragment {

	Context ThisContext = null;
	Button btnSubscribe;
	TextView lblMessage;
	LinearLayout linLoading;

	Fragment fragment = null;

	EditText txtFirstname;
	EditText txtLastname;
	Spinner drpGender;
	EditText txtEmailAddress;
	EditText txtPhoneNumber;

	/**
	 * Snapshots of the inputs, taken on the UI thread before the worker starts, so the worker
	 * never reads the views.
	 */
	String Firstname = "";
	String Lastname = "";
	String Sex= "";
	String EmailAddress = "";
	String PhoneNumber = "";

	/**
	 * Set by the worker thread and read by the runnables it posts to the UI thread.
	 */
	String TheResponse = "";
	
	/**
	 * Index 0 is a placeholder, not a choice: validation rejects it by its text, and a successful
	 * send resets the spinner to it.
	 */
	String[] GenderList = { "-- Select --", "Male", "Female" };
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.subscribe, container, false);

		ThisContext = this.getActivity();

		btnSubscribe = (Button) rootView.findViewById(R.id.btnSubscribe);
		btnSubscribe.setOnClickListener(btnListener); 

		txtFirstname = (EditText) rootView.findViewById(R.id.txtFirstname);
		txtLastname = (EditText) rootView.findViewById(R.id.txtLastname);
		txtEmailAddress = (EditText) rootView.findViewById(R.id.txtEmailAddress);
		txtPhoneNumber = (EditText) rootView.findViewById(R.id.txtPhoneNumber);

		drpGender = (Spinner) rootView.findViewById(R.id.drpGender);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ThisContext, android.R.layout.simple_spinner_item, GenderList);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		drpGender.setAdapter(adapter2);
		
		linLoading = (LinearLayout) rootView.findViewById(R.id.linLoading);
		// Shown only while a request is in flight and hidden again by every outcome.
		linLoading.setVisibility(View.GONE);
		lblMessage = (TextView) rootView.findViewById(R.id.lblMessage);
		lblMessage.setText("");

		return rootView;
	}

	 private View.OnClickListener btnListener = new View.OnClickListener() {

			  public void onClick(View v) {
			    // Identity comparison, so only the subscribe button sends.
			    if (v == btnSubscribe) {
			      RunService();
			      
			    }
			    
			    }
			  };
			  
			  protected void RunService()
			  {           
				//Check all the details
				  if(txtFirstname.getText().toString().equalsIgnoreCase(""))
				  {
				  	GlobalV.AssetDialog("Enter Firstname.", ThisContext).create().show();
				  	txtFirstname.requestFocus();
				  	
				  }
				  else if(txtLastname.getText().toString().equalsIgnoreCase(""))
				  {
				  	GlobalV.AssetDialog("Enter Lastname.", ThisContext).create().show();
				  	txtLastname.requestFocus();
				  	
				  }
				  else if(( (String)drpGender.getItemAtPosition(drpGender.getSelectedItemPosition())).equalsIgnoreCase("-- Select --"))
				  {
				  	GlobalV.AssetDialog("Select Gender.", ThisContext).create().show();
				  	drpGender.requestFocus();
				  	
				  }
				  else if(txtEmailAddress.getText().toString().equalsIgnoreCase(""))
				  {
				  	GlobalV.AssetDialog("Enter Email Address.", ThisContext).create().show();
				  	txtEmailAddress.requestFocus();
				  	
				  }
				  else if(txtPhoneNumber.getText().toString().equalsIgnoreCase(""))
				  {
				  	GlobalV.AssetDialog("Enter Phone Number.", ThisContext).create().show();
				  	txtPhoneNumber.requestFocus();
				  	
				  }
				  else
				  {
					  
					  lblMessage.setText("");
					  linLoading.setVisibility(View.VISIBLE);
					  Firstname = txtFirstname.getText().toString();
					  Lastname = txtLastname.getText().toString();
					  EmailAddress = txtEmailAddress.getText().toString();
					  PhoneNumber = txtPhoneNumber.getText().toString();
					  // Sends the displayed label itself, "Male" or "Female", as the Sex value.
					  Sex = (String)drpGender.getItemAtPosition(drpGender.getSelectedItemPosition());
					  	  
					  Thread thread = new Thread(new Runnable(){
					      @Override
					     public void run() {
					          try {
						        	// Seven pairs: the five subscriber values plus the app type
						        	// and app name from GlobalV.
						        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
									nameValuePairs.add(new BasicNameValuePair("Firstname", Firstname));
					                nameValuePairs.add(new BasicNameValuePair("Lastname", Lastname));
					                nameValuePairs.add(new BasicNameValuePair("EmailAddress", EmailAddress));
					                nameValuePairs.add(new BasicNameValuePair("Sex", Sex));
					                nameValuePairs.add(new BasicNameValuePair("PhoneNumber", PhoneNumber));
					                nameValuePairs.add(new BasicNameValuePair("ApplicationType", GlobalV.globalAppType));
					                nameValuePairs.add(new BasicNameValuePair("DevotionalName", GlobalV.globalAppName));

					                // A blocking network call, made here on the worker thread
					                // rather than on the UI thread.
					                TheResponse = GlobalV.FetchWebService_Append_NameValuePair("Subscribe", nameValuePairs);

									// An empty reply is treated as no answer and reported as such,
									// leaving the inputs as typed.
									if (TheResponse.equalsIgnoreCase("")) {
										
										// Posted through the form's activity, so the answer shows
										// even if the form was left meanwhile, but not once that
										// activity is destroyed.
										((Activity) ThisContext).runOnUiThread(new Runnable() {
											  @Override 
											  public void run() {
												  if (((Activity) ThisContext).isDestroyed()) return;
												  linLoading.setVisibility(View.GONE);
												  lblMessage.setText("No Response Received.");
												  GlobalV.AssetDialog("No Response Received.", ThisContext).create().show();
											  }
										});  	

									} 
									else
									{
										// "ERROR :" anywhere in the reply marks a failure. For
										// example, "ERROR : exists" gives indexOf 0, so the else
										// branch shows it and keeps the form filled. Any other
										// text counts as success.
										if (TheResponse.indexOf("ERROR :") == -1) {
											
											((Activity) ThisContext).runOnUiThread(new Runnable() {
												  @Override 
												  public void run() {
													if (((Activity) ThisContext).isDestroyed()) return;
													linLoading.setVisibility(View.GONE);

													//Clear the inputs
													  txtFirstname.setText("");
													  txtLastname.setText("");
													  txtEmailAddress.setText("");
													  txtPhoneNumber.setText("");
													  // Resets the spinner to the placeholder at index 0,
													  // so the next send again needs an explicit gender.
													  drpGender.setSelection(0);

													  // The reply is passed through GlobalV.CleanXML and
													  // shown in both the label and a dialog.
													  String newtext = GlobalV.CleanXML(TheResponse);
												      lblMessage.setText(newtext);
												      GlobalV.AssetDialog(newtext, ThisContext).create().show();
												  }
											});  								    	
											
										} else {		
											((Activity) ThisContext).runOnUiThread(new Runnable() {
												  @Override 
												  public void run() {
													  if (((Activity) ThisContext).isDestroyed()) return;
													  String newtext = GlobalV.CleanXML(TheResponse);
													  linLoading.setVisibility(View.GONE);
												      lblMessage.setText(newtext);
												      GlobalV.AssetDialog(newtext, ThisContext).create().show();
												  }
											});  
											
										}
										
									}

					         } catch(final Exception ex) {
					 			((Activity) ThisContext).runOnUiThread(new Runnable() {
									  @Override 
									  public void run() {
										    if (((Activity) ThisContext).isDestroyed()) return;
										    linLoading.setVisibility(View.GONE);

											// Any exception in the worker ends here, and its
											// message is shown with an "EXC : " prefix in the
											// label and in a dialog.
											lblMessage.setText("EXC : "+ex.getMessage()); 
								    	    GlobalV.AssetDialog("EXC : "+ex.getMessage(), ThisContext).create().show();
									  }
								});  	

					         }
					     }
					  });
					  thread.start();
					  
				  }

			  }
}
