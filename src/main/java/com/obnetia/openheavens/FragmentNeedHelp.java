/*
 * Collects a help request through a form, sends it to a web service off the main thread, and then
 * reports the outcome on screen. onCreateView binds the five inputs, hides the loading panel and
 * clears the message label; the button listener calls RunService. RunService checks the fields in
 * order and stops at the first empty one. When all are filled, it copies their text into string
 * fields, shows the loading panel and starts a thread that makes a "PostTicket" call. The reply,
 * kept in TheResponse, is then handled on the UI thread through the host activity.
 */
package com.obnetia.openheavens;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragmentNeedHelp extends Fragment {

	Context ThisContext = null;
	Button btnSubmit;
	TextView lblMessage;
	LinearLayout linLoading;

	Fragment fragment = null;

	EditText txtFullname;
	EditText txtSubject;
	EditText txtMessage;
	EditText txtEmailAddress;
	EditText txtPhoneNumber;

	/**
	 * Copies of the inputs, taken on the UI thread before the worker starts, so the worker reads
	 * plain strings and never touches the EditText views.
	 */
	String Fullname = "";
	
	String Subject= "";
	String Message= "";
	String EmailAddress = "";
	String PhoneNumber = "";

	/**
	 * Written by the worker thread and read back inside the runnables it posts to the UI thread.
	 */
	String TheResponse = "";

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.needhelp, container, false);

		ThisContext = this.getActivity();

		btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(btnListener); 

		txtFullname = (EditText) rootView.findViewById(R.id.txtFullname);
		txtSubject = (EditText) rootView.findViewById(R.id.txtSubject);
		txtMessage = (EditText) rootView.findViewById(R.id.txtMessage);
		txtEmailAddress = (EditText) rootView.findViewById(R.id.txtEmailAddress);
		txtPhoneNumber = (EditText) rootView.findViewById(R.id.txtPhoneNumber);
		
		linLoading = (LinearLayout) rootView.findViewById(R.id.linLoading);
		// Hidden until a submission is in flight; every outcome of the worker hides it again.
		linLoading.setVisibility(View.GONE);
		lblMessage = (TextView) rootView.findViewById(R.id.lblMessage);
		lblMessage.setText("");

		return rootView;
	}

	 private View.OnClickListener btnListener = new View.OnClickListener() {

			  public void onClick(View v) {
			    // Compared by identity, so only the submit button triggers a send even if this
			    // listener is attached to other views.
			    if (v == btnSubmit) {
			      RunService();
			      
			    }
			    
			    }
			  };
			  
			  protected void RunService()
			  {           
				//Check all the details
				  if(txtFullname.getText().toString().equalsIgnoreCase(""))
				  {
				  	GlobalV.AssetDialog("Enter Fullname.", ThisContext).create().show();
				  	txtFullname.requestFocus();
				  	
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
				  else if(txtSubject.getText().toString().equalsIgnoreCase(""))
				  {
				  	GlobalV.AssetDialog("Enter Subject.", ThisContext).create().show();
				  	txtSubject.requestFocus();
				  	
				  }
				  else if(txtMessage.getText().toString().equalsIgnoreCase(""))
				  {
				  	GlobalV.AssetDialog("Enter Message.", ThisContext).create().show();
				  	txtMessage.requestFocus();
				  	
				  }
				  else
				  {
					  
					  // The old result is cleared and the loading panel shown before the thread
					  // starts, so the user sees progress while the request runs.
					  lblMessage.setText("");
					  linLoading.setVisibility(View.VISIBLE);
					  Fullname = txtFullname.getText().toString();
					  EmailAddress = txtEmailAddress.getText().toString();
					  PhoneNumber = txtPhoneNumber.getText().toString();
					  Subject = txtSubject.getText().toString();
					  Message = txtMessage.getText().toString();
					  	  
					  Thread thread = new Thread(new Runnable(){
					      @Override
					     public void run() {
					          try {
						        	// Seven pairs in all: the five form values plus the app type
						        	// and app name from GlobalV.
						        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
									nameValuePairs.add(new BasicNameValuePair("Fullname", Fullname));
					                nameValuePairs.add(new BasicNameValuePair("EmailAddress", EmailAddress));
					                nameValuePairs.add(new BasicNameValuePair("PhoneNumber", PhoneNumber));
					                nameValuePairs.add(new BasicNameValuePair("Subject", Subject));
					                nameValuePairs.add(new BasicNameValuePair("Message", Message));
					                nameValuePairs.add(new BasicNameValuePair("ApplicationType", GlobalV.globalAppType));
					                nameValuePairs.add(new BasicNameValuePair("DevotionalName", GlobalV.globalAppName));

					                // A blocking network call, which is why this runs on its own
					                // thread rather than the UI thread.
					                TheResponse = GlobalV.FetchWebService_Append_NameValuePair("PostTicket", nameValuePairs);

									if (TheResponse.equalsIgnoreCase("")) {
										
										// Posted through the activity the form was made in, so the
										// answer still shows if the user has left the form; none
										// shows once that activity is destroyed.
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
										// A reply containing "ERROR :" anywhere counts as an
										// error. For example, "ERROR : bad email" gives indexOf 0,
										// not -1, so the else branch shows it and keeps the inputs
										// for correction. Any other non-empty reply counts as
										// success.
										if (TheResponse.indexOf("ERROR :") == -1) {
											
											((Activity) ThisContext).runOnUiThread(new Runnable() {
												  @Override 
												  public void run() {
													if (((Activity) ThisContext).isDestroyed()) return;
													linLoading.setVisibility(View.GONE);

													//Clear the inputs
													  txtFullname.setText("");
													  txtSubject.setText("");
													  txtMessage.setText("");
													  txtEmailAddress.setText("");
													  txtPhoneNumber.setText("");

													  // The raw reply is passed through GlobalV.CleanXML,
													  // and the result is shown both in the label and in a
													  // dialog.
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

											// Any exception from building the request or making
											// the call lands here, and its message is shown with
											// an "EXC : " prefix in the label and in a dialog.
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
