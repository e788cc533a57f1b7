package com.obnetia.openheavens;

import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class Splash1 extends AssetMainScreen{

	 long SplashDelay = 2000;	
	 Timer timer;
	


	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash1);
	    
	    
	    // The global database must be initialised here, because Splash2 reads the activation flag
	    // from it.
	    GlobalV.InitializeGlobalDB(this);
	    
	    
	    // The task runs on the timer's background thread, not the UI thread.
	    TimerTask task = new TimerTask() {
	      @Override
	      public void run() {
	        // Close the activity so the user won't able to go back this
	        // activity pressing Back button
	        finish();
	        // Start Splash2
	       
	        Intent mainIntent = new Intent().setClass(Splash1.this,Splash2.class);
	        startActivity(mainIntent);
	       

	      }
	    };

	    // Move on once the splash delay has passed.
	    timer = new Timer();
	    // One-shot task fired after 2000 ms; it finishes this screen first so Back cannot return
	    // to it.
	    timer.schedule(task, SplashDelay);
	  }
	  
	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	    // Ends the timer's thread, and the task if it has not fired yet.
	    timer.cancel();
	  }

	  @Override
	  public void onBackPressed() {
	    // User will not be able to go back using Back button
	  }
	}
