/*
 * Checks an activation PIN against a web service and unlocks the app when the reply is accepted.
 * RunService runs the request on a worker thread. The worker stores the reply in TheResponse and
 * hands every view update back to the UI thread with runOnUiThread. An empty reply is reported as
 * no response, and a reply containing "ERROR :" is cleaned and shown as an error. Any other reply
 * persists the activation in GlobalV.settings and GlobalV.dbActivated, then shows a dialog whose
 * OK button replaces this screen with MainActivity.
 */
package com.obnetia.openheavens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Activation extends Activity  {
	/**
	 * Copied from the text box on the UI thread before the worker starts, so the worker never
	 * reads the EditText itself.
	 */
	String ActivationPIN = "";
	EditText txtActivationPIN;
	Button btnActivate;
	Button btnBuyActivationPIN;
	LinearLayout linLoading;
	TextView lblMessage;
	/**
	 * Written by the worker thread and read by the UI-thread runnables that run after it,
	 * including the exception message.
	 */
	String TheResponse = "";
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires both buttons to the same listener, hides the loading strip and clears the status
        // text, so the screen starts idle.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate);
		
		btnActivate = (Button) findViewById(R.id.btnActivate);
		btnActivate.setOnClickListener(btnListener);

		btnBuyActivationPIN = (Button) findViewById(R.id.btnBuyActivationPIN);
		btnBuyActivationPIN.setOnClickListener(btnListener);

		txtActivationPIN = (EditText) findViewById(R.id.txtActivationPIN);

		linLoading = (LinearLayout) findViewById(R.id.linLoading);
		linLoading.setVisibility(View.GONE);

		lblMessage = (TextView) findViewById(R.id.lblMessage);
		lblMessage.setText("");
    }

	/**
	 * Tells the buttons apart by object identity against the fields set in onCreate.
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (v ==  btnActivate) {
					RunService();
				}
				
				if (v ==  btnBuyActivationPIN) {
			       // ACTION_VIEW with an http URL hands the purchase page to whatever browser the
			       // system resolves.
			       Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalV.globalBuyActivationPINUrl));
			       Activation.this.startActivity(browserIntent);
				}
				
			}
	};

	protected void RunService() {
		// Only a completely empty box is rejected; a PIN of spaces passes this test and is sent as
		// typed.
		if (txtActivationPIN.getText().toString().equalsIgnoreCase("")) {
			GlobalV.AssetDialog("Enter Activation PIN.", Activation.this).create().show();
			txtActivationPIN.requestFocus();
		} else {
				lblMessage.setText("");
				// The loading strip is shown before the thread starts and hidden again in each of
				// the four outcome branches below.
				linLoading.setVisibility(View.VISIBLE);
				ActivationPIN = txtActivationPIN.getText().toString();
			
			// The request runs off the main thread because Android does not allow network access
			// on the UI thread; views are therefore only touched inside runOnUiThread.
			Thread thread = new Thread(new Runnable(){
				public void run() {
					try {
						// The capacity of 1 is only a starting size; the list grows to hold the
						// three form fields.
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
						nameValuePairs.add(new BasicNameValuePair("ActivationPIN", ActivationPIN));
						nameValuePairs.add(new BasicNameValuePair("ApplicationType", GlobalV.globalAppType));
						nameValuePairs.add(new BasicNameValuePair("DevotionalName", GlobalV.globalAppName));
						// Sends the form under the "ActivatePIN" operation; an empty string from
						// GlobalV is treated below as no response at all.
						TheResponse = GlobalV.FetchWebService_Append_NameValuePair("ActivatePIN", nameValuePairs);
                        
                        // check response now
                        if (TheResponse.equalsIgnoreCase("")) {
                        	// An empty reply shows the same text both in the status label and in a
                        	// dialog.
                        	Activation.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // update ui with No response here
                                	linLoading.setVisibility(View.GONE);
                                	lblMessage.setText("No Response Received.");
                                    GlobalV.AssetDialog("No Response Received.", Activation.this).create().show();
                                 }
                     		});
                        	
                        	
                        } else {

                        	// response received now check status code
                        	if (TheResponse.indexOf("ERROR :") == -1) {

                            	// all ok store activation code now
                            	SharedPreferences.Editor editor = GlobalV.settings.edit();
                                // Any non-empty reply that does not contain "ERROR :" anywhere
                                // counts as success, so the flag and the PIN are saved under
                                // "Activated" and "ActivationPIN".
                                editor.putString("Activated", "1");
                                editor.putString("ActivationPIN", ActivationPIN);
                                // commit writes synchronously, which is acceptable here because
                                // this runs on the worker thread; dbActivated mirrors the flag for
                                // code that reads GlobalV instead of the preferences.
                                editor.commit();
                                GlobalV.dbActivated = "1";

                                Activation.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            // update ui with successful response here
                                        	linLoading.setVisibility(View.GONE);
                                        	lblMessage.setText("Activation Successful.");
                                        	txtActivationPIN.setText("");

                                            // fire alert dialog box here
                                            AlertDialog.Builder builder = new AlertDialog.Builder(Activation.this);
                                            builder.setMessage("Activation Successful.")
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                        	// Finishing first takes the activation screen off
                                                        	// the back stack, so Back from MainActivity does not
                                                        	// return here.
                                                        	Activation.this.finish();
    														Intent i = new Intent(Activation.this, MainActivity.class);
                                                            startActivity(i);
                                                        }
                                                    });

                                            AlertDialog alert = builder.create();
                                            alert.show();
                                         }
                            		});
                            	
                        	} else {
                            	// an error occurred, show it now
                            	Activation.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            // update ui with error response here
                                        	String newtext = GlobalV.CleanXML(TheResponse);
                                        	linLoading.setVisibility(View.GONE);
                                        	lblMessage.setText(newtext);
                                        	GlobalV.AssetDialog(newtext, Activation.this).create().show();
                                         }
                            		});
                            	
                        	}
                        }
                        
					} catch (final Exception ex) {	
						// Catches any failure in the request or reply handling; ex is final so the
						// UI runnable can read its message.
						Activation.this.runOnUiThread(new Runnable() {
                            public void run() {
                            	linLoading.setVisibility(View.GONE);
                                lblMessage.setText("EXC : " + TheResponse + ex.getMessage());
                                GlobalV.AssetDialog("EXC : " + ex.getMessage(), Activation.this).create().show();
                            }
                		});					
					}
				}
			});
			
			// RunService returns at once; all outcomes arrive later through the runnables posted
			// above.
			thread.start();
		}
    }
}
