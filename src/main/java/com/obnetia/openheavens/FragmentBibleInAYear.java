/*
 * Shows one day's reading from a year-long plan, held as plain-text assets under bible/. The
 * current date lives in mDay, mMonth and mYear. Previous, next and the date picker change those
 * fields and call loadWebView, which runs ShowDateHeader to redraw the header, the bookmark icons,
 * the font settings and the text. Bookmarks are one string in GlobalV.settings under
 * "TheBookmarksBibleInAYear", made of "year#month#day##" tokens joined end to end. The settings
 * button swaps FragmentSettings into frame_container.
 */
package com.obnetia.openheavens;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class FragmentBibleInAYear extends Fragment {

	/**
	 * The current reading date; mMonth is zero-based (0 is January), as both Calendar and
	 * DatePicker supply it, and every navigation method reads and writes these three fields.
	 */
	int mDay;
	int mMonth;
	int mYear;
	TextView lblText;

    /**
     * Assigned from getActivity in onCreateView, so the dialogs and asset reads below need that
     * method to have run first.
     */
    Context ThisContext = null;

	TextView lblDate;
	/**
	 * The fragment that ShowNewFragment will display; it is set just before ShowNewFragment is
	 * called.
	 */
	Fragment fragment = null;
	
	ImageButton imgPrev;
	ImageButton imgNext;
	ImageButton imgCalendar;
	ImageButton imgBookmark;
	ImageButton imgBookmarked;
	ImageButton imgShare;
	ImageButton imgSettings;

	
	/**
	 * Captured when the fragment object is constructed, so "today" below is the moment of
	 * construction, not of each view creation.
	 */
	Calendar c = Calendar.getInstance();
	
	@Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.bible_in_a_year, container, false);

		ThisContext = getActivity();
		
	   	// Determine which month to show as defined by the user.
		if (GlobalV.globalGlossaryYear != 0) {
		   	// A non-zero year means another screen asked for a specific date; the globals are
		   	// zeroed after copying so the request is used only once and the next creation falls
		   	// back to today.
		   	mYear = GlobalV.globalGlossaryYear;
		   	mMonth = GlobalV.globalGlossaryMonth;
		   	mDay = GlobalV.globalGlossaryDay;
			GlobalV.globalGlossaryYear = 0;
			GlobalV.globalGlossaryMonth = 0;
			GlobalV.globalGlossaryDay = 0;
		} else {
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		}
		
		lblText = (TextView) rootView.findViewById(R.id.lblText);
	    lblText.setText("");

	    // work with header
	    lblDate = (TextView) rootView.findViewById(R.id.lblDate);
	    lblDate.setOnClickListener(btnListener);

	    imgPrev = (ImageButton) rootView.findViewById(R.id.imgPrev);
	    imgPrev.setOnClickListener(btnListener);
	    
	    imgNext = (ImageButton) rootView.findViewById(R.id.imgNext);
	    imgNext.setOnClickListener(btnListener);

	    imgCalendar = (ImageButton) rootView.findViewById(R.id.imgCalendar);
	    imgCalendar.setOnClickListener(btnListener);
	    
	    imgBookmark = (ImageButton) rootView.findViewById(R.id.imgBookmark);
	    imgBookmark.setOnClickListener(btnListener);

	    imgBookmarked = (ImageButton) rootView.findViewById(R.id.imgBookmarked);
	    imgBookmarked.setOnClickListener(btnListener);
	    
	    imgShare = (ImageButton) rootView.findViewById(R.id.imgShare);
	    imgShare.setOnClickListener(btnListener);
	    
	    imgSettings = (ImageButton) rootView.findViewById(R.id.imgSettings);
	    imgSettings.setOnClickListener(btnListener);
	    
	    // DoSettings is applied here and again inside ShowDateHeader, which prepWebView calls to
	    // draw the first day.
	    DoSettings(); // sett up the screen now
		prepWebView();        
        return rootView;
    }
    
    public void DoSettings() {
    	// Only "Black", "White" and "Red" are recognised, case-insensitively; any other setting
    	// leaves the label's current background or text color unchanged.
    	lblText.setTextSize(GlobalV.globalSettingsFontSize);
	    
		if (GlobalV.globalSettingsBackgroundColor.equalsIgnoreCase("Black")) {
	    	lblText.setBackgroundColor(Color.BLACK);
		} else if (GlobalV.globalSettingsBackgroundColor.equalsIgnoreCase("White")) {
			lblText.setBackgroundColor(Color.WHITE);
	    } else if (GlobalV.globalSettingsBackgroundColor.equalsIgnoreCase("Red")) {
	    	lblText.setBackgroundColor(Color.RED);
	    }
	    
	    if (GlobalV.globalSettingsFontColor.equalsIgnoreCase("Black")) {
	    	lblText.setTextColor(Color.BLACK);
	    } else if (GlobalV.globalSettingsFontColor.equalsIgnoreCase("White")) {
	    	lblText.setTextColor(Color.WHITE);
	    } else if (GlobalV.globalSettingsFontColor.equalsIgnoreCase("Red")) {
	    	lblText.setTextColor(Color.RED);
		}

    }

    /**
     * Does nothing while fragment is null; the replacement is added to the back stack so Back
     * returns to this reading.
     */
    public void ShowNewFragment() {
          // update the main content by replacing fragments
          if (fragment != null) {
              FragmentManager fragmentManager = getFragmentManager();
              fragmentManager.beginTransaction()
                      .replace(R.id.frame_container, fragment)
                      .addToBackStack(null).commit();
          }
    }

    public void CheckBookmark() {
    	// Both icons are hidden first and exactly one is shown again, so the visible icon always
    	// tells which tap action applies. For March 5 the token is mYear + "#2#5##"; a plain
    	// substring search looks for it.
    	imgBookmark.setVisibility(View.GONE);
    	imgBookmarked.setVisibility(View.GONE);
    	
    	String TheBookmark = GlobalV.settings.getString("TheBookmarksBibleInAYear", "");
    	
    	String TodayBookmark =  mYear + "#" + mMonth + "#" + mDay + "##";
    	if (TheBookmark.indexOf(TodayBookmark) == -1) {
    		imgBookmark.setVisibility(View.VISIBLE);
    		imgBookmarked.setVisibility(View.GONE);
    	} else {
        	imgBookmark.setVisibility(View.GONE);
        	imgBookmarked.setVisibility(View.VISIBLE);
    	}
    }
    
    public void DoBookmark() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(ThisContext);
        // Appends without checking for a duplicate, relying on imgBookmark being visible only when
        // CheckBookmark found no token; CheckBookmark afterwards swaps the icons.
        builder.setMessage("Are you sure you want to bookmark this bible in a year date?")
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // User clicked Yes button
                	   String TheBookmark = GlobalV.settings.getString("TheBookmarksBibleInAYear", "");
                   	   TheBookmark = TheBookmark + mYear + "#" + mMonth + "#" + mDay + "##";
                   	   
                   	   // save to shared pref
                   	   SharedPreferences.Editor editor = GlobalV.settings.edit();
                       editor.putString("TheBookmarksBibleInAYear", TheBookmark);
                       editor.commit();
                	   GlobalV.AssetDialog("Bible In A Year bookmark saved", ThisContext).create().show();
                	   CheckBookmark(); // check if bookmarked
                   }
               })
               .setNegativeButton("No", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // User cancelled the dialog
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void DoUnbookmark() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(ThisContext);
        builder.setMessage("Are you sure you want to remove this bookmark?")
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // User clicked Yes button
                	   String TheBookmark = GlobalV.settings.getString("TheBookmarksBibleInAYear", "");
                	   String TodayBookmark =  mYear + "#" + mMonth + "#" + mDay + "##";
                   	   // String.replace removes every occurrence of the token, so a token saved
                   	   // twice is cleared in one step.
                   	   TheBookmark = TheBookmark.replace(TodayBookmark, "");
                   	   
                   	   // save to shared pref
                   	   SharedPreferences.Editor editor = GlobalV.settings.edit();
                       editor.putString("TheBookmarksBibleInAYear", TheBookmark);
                       editor.commit();
                	   GlobalV.AssetDialog("Bookmark removed", ThisContext).create().show();
                	   CheckBookmark(); // check if bookmarked
                   }
               })
               .setNegativeButton("No", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // User cancelled the dialog
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void DoNext() {
    	// do next day
		int MaxDays = GlobalV.MaxMonthDays(mMonth);

    	mDay = mDay + 1;
        if (mDay > MaxDays) {
        	mMonth = mMonth + 1;
        }

        // Stepping past month 11 pins the date to the last day of month 11 and shows a dialog
        // instead of redrawing.
        if (mMonth > 11) {
        	mMonth = 11;
        	mDay = MaxDays;
    		GlobalV.AssetDialog("You have reached the last bible in a year date.", ThisContext).create().show();
        } else {
      	   if (mDay > MaxDays) {
        	  mDay = 1;
          }
        	  loadWebView(mMonth, mDay, mYear);
        }
    }

    public void DoPrevious() {
    	// do previous day
    	mDay = mDay - 1;
        if (mDay < 1) {
        	mMonth = mMonth - 1;
        }

        if (mMonth < 0) {
        	mMonth = 0;
        	mDay = 1;
    		GlobalV.AssetDialog("You have reached the first bible in a year date.", ThisContext).create().show();
        } else {
    	   if (mDay < 1) {
    		   int MaxDays = GlobalV.MaxMonthDays(mMonth);
          	  mDay = MaxDays;
             }

               loadWebView(mMonth, mDay, mYear);    		  
        }

    }

    public void ShowCalendar() {
		// Show the calendar now
		if (dialog == null) {
			dialog = new DatePickerDialog(ThisContext, new PickDate(),  mYear, mMonth, mDay);

		 }
		// Open calendar view.
		dialog.show();
    }

	private DatePickerDialog dialog = null;

    private class PickDate implements DatePickerDialog.OnDateSetListener {
          @Override
          public void onDateSet(DatePicker view, int year, int monthOfYear,
                  int dayOfMonth) {
        			// Only dates in GlobalV.globalDevotionYear are accepted; other years leave the
        			// current date untouched. The fields are set before loadWebView because the
        			// redraw reads them rather than its arguments.
        			if (year != GlobalV.globalDevotionYear) {
        				GlobalV.AssetDialog("Invalid Year Selected. Only Year " + GlobalV.globalDevotionYear  + " is permitted", ThisContext).create().show();
        				return;
        			}
              	mYear = year;
            	mMonth = monthOfYear;
             	mDay = dayOfMonth;
	          
		          	// update the screen now
	            	loadWebView(monthOfYear, dayOfMonth, year);
          }
    }

    private View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			// Each clicked view is matched by identity; the date label and the calendar button
			// both open the picker.
			if (v ==  lblDate) {
				ShowCalendar();
			}
			
			if (v ==  imgPrev) {
				DoPrevious();
			}
			
			if (v ==  imgNext) {
				DoNext();
			}
			
			if (v ==  imgCalendar) {
				ShowCalendar();
			}
			
			if (v ==  imgBookmark) {
				DoBookmark();
			}
			
			if (v ==  imgBookmarked) {
				DoUnbookmark();
			}
			
			if (v ==  imgShare) {
		           Intent shareIntent = new Intent();
		           // The share text for the current date comes from GlobalV and is offered through
		           // the system chooser as plain text.
		           String ShareMessage = GlobalV.GetShareBibleInAYearText(mMonth, mDay, mYear);
                   shareIntent.setAction(Intent.ACTION_SEND);
                   shareIntent.setType("text/plain");
                   shareIntent.putExtra(Intent.EXTRA_TEXT, ShareMessage);
                   startActivity(Intent.createChooser(shareIntent, "Share " + GlobalV.globalAppName));
			}

			if (v == imgSettings) {
				fragment = new FragmentSettings();
		        ShowNewFragment();				
			}
			
		}
    };


    public void ShowDateHeader() {
    	
        // The header shows globalDevotionYear rather than mYear; the bookmark icons and display
        // settings are refreshed on every redraw.
        lblDate.setText(GlobalV.MonthName(Integer.toString(mMonth)) + " " + mDay + ", " + GlobalV.globalDevotionYear);
   	
        CheckBookmark();

        DoSettings(); // sett up the screen now
        
        InputStream istr = null;
          
            AssetManager assetManager = ThisContext.getAssets();
            // For month 2, day 5, getTextFile gives "bible/march5", so the asset opened is
            // "bible/march5.txt".
            String FileName = getTextFile(mMonth, mDay) + ".txt";

	        try {
	            istr = assetManager.open(FileName);
	            String text = loadTextFile(istr);
	            lblText.setText(text);
	        } catch (IOException e) {
	        	lblText.setText("Couldn't load file");
	        } finally {
	            // The stream is closed in finally whether or not the read succeeded; a close
	            // failure overwrites whatever text was set.
	            if (istr != null) {
	                try {
	                	istr.close();
	                } catch (IOException e) {
	                	lblText.setText("Couldn't close file");
	                }
	            }
	        }
	  
    }

    public String getTextFile(int month, int day) {
    	String fn = "";
    	
    	// Maps the zero-based month to its lower-case English name and appends the day with no
    	// padding; months outside 0 to 11 fall back to january.
    	switch(month)
    	{
     		case 0:
    			fn = "bible/january" + Integer.toString(day);
    			break;
     		case 1:
    			fn = "bible/february" + Integer.toString(day);
    			break;
    		case 2:
    			fn = "bible/march" + Integer.toString(day);
    			break;
    		case 3:
    			fn = "bible/april" + Integer.toString(day);
    			break;
    		case 4:
    			fn = "bible/may" + Integer.toString(day);
    			break;
    		case 5:
    			fn = "bible/june" + Integer.toString(day);
    			break;
    		case 6:
    			fn = "bible/july" + Integer.toString(day);
    			break;
    		case 7:
    			fn = "bible/august" + Integer.toString(day);
    			break;
    		case 8:
    			fn = "bible/september" + Integer.toString(day);
    			break;
    		case 9:
    			fn = "bible/october" + Integer.toString(day);
    			break;
    		case 10:
    			fn = "bible/november" + Integer.toString(day);
    			break;
    		case 11:
    			fn = "bible/december" + Integer.toString(day);
    			break;
    		default:
    			fn = "bible/january" + Integer.toString(day);
    			break;
    	}

    	return fn.trim();
    }
    
    public String loadTextFile(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte buf[] = new byte[4096];
        int len;
        // Reads in 4 KB chunks until read returns -1 at the end of the stream, buffering the whole
        // file before decoding it as UTF-8; the caller closes the stream.
        while ((len = inputStream.read(buf)) > 0) {
            byteStream.write(buf, 0, len);
        }
        return new String(byteStream.toByteArray(), "UTF8");
    }

    public void prepWebView() {
        // Draws the first reading of a newly created view from the fields set in onCreateView.
        ShowDateHeader();
	}

    public void loadWebView(int month, int day, int year) {
        // Redraws from mMonth and mDay, so callers must update those fields before calling; the
        // arguments are not read.
        ShowDateHeader();
	}
 	
}
