/*
 * Shows one devotion per day: a date header, a title taken from a per-month title list, and a body
 * text read from a bundled text asset for that month and day. The current date lives in mYear,
 * mMonth and mDay. The previous and next buttons, the date picker and any date handed over through
 * GlobalV change those fields, then ShowDateHeader redraws everything from them. Bookmarks are
 * kept as one string in the shared preferences under "TheBookmarksDevotion" and decide whether the
 * bookmark or the bookmarked button is shown. Display settings come from GlobalV and are applied
 * on every redraw.
 */
package com.obnetia.openheavens;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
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

public class FragmentDailyDevotion extends Fragment {
	
	/**
	 * Title of the devotion now shown. ShowDateHeader sets it, and the share action reads it.
	 */
	String DevotionTitle;
	Context ThisContext=null;
	Fragment fragment = null;
	ImageButton imgPrev, imgNext, imgCalendar;
	ImageButton imgBookmark, imgBookmarked;
	ImageButton imgShare, imgSettings;
	
	TextView lblDate;
	TextView lblTitle;
	TextView lblText;
	/**
	 * Date of the devotion on screen. mMonth is zero-based as in Calendar (0 is January, 11 is
	 * December), and mDay runs from 1 to that month's length.
	 */
	int mDay;
	int mMonth;
	int mYear;
	/**
	 * Taken once, when the fragment object is created. It is only read to supply the default date
	 * below.
	 */
	Calendar c = Calendar.getInstance();
	
	/**
	 * Built on the first call to ShowCalendar and reused for every later call.
	 */
	private DatePickerDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.daily_devotion, container, false);
        ThisContext=getActivity();
        
        // A non-zero year means a date was handed over through GlobalV. It is used once and then
        // reset to zero, so the next time the view is built it falls back to today's date.
        if(GlobalV.globalGlossaryYear!=0){
        	mYear=GlobalV.globalGlossaryYear;
        	mMonth=GlobalV.globalGlossaryMonth;
        	mDay=GlobalV.globalGlossaryDay;
        	GlobalV.globalGlossaryYear=0;
        	GlobalV.globalGlossaryMonth=0;
        	GlobalV.globalGlossaryDay=0;
        } else {
        	mYear =  c.get(Calendar.YEAR);
    	    mMonth =  c.get(Calendar.MONTH);
    	    mDay = c.get(Calendar.DAY_OF_MONTH);
        }
        
        lblText = (TextView) rootView.findViewById(R.id.lblText);
        lblText.setText("");
        
        lblDate = (TextView) rootView.findViewById(R.id.lblDate);
        lblDate.setOnClickListener(btnListener); 
        lblTitle = (TextView) rootView.findViewById(R.id.lblTitle);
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
        DoSettings();
        // Must run after every view above has been looked up, because ShowDateHeader writes to the
        // labels and toggles both bookmark buttons.
        prepWebView();
        return rootView;
     }
     
    /**
     * One listener serves every clickable view and tells them apart by reference. Both the date
     * label and the calendar button open the picker.
     */
    private View.OnClickListener btnListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			if(v == lblDate) {
				ShowCalendar();
			}
			
			if(v == imgPrev) {
				DoPrevious();
			}
			if(v == imgNext) {
				DoNext();
			}
			if(v == imgCalendar) {
				ShowCalendar();
			}
			if(v == imgBookmark) {
				 DoBookmark();
		    }
			if(v == imgBookmarked) {
				 DoUnbookmark();
		    }
			if(v == imgShare) {
					Intent shareIntent = new Intent();
				 	// The share text is built by GlobalV from the current date and title, then
				 	// offered through the system chooser as plain text.
				 	String ShareMessage = GlobalV.GetShareDevotionText(mMonth, mDay, mYear, DevotionTitle);
					 
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_TEXT, ShareMessage);
					startActivity(Intent.createChooser(shareIntent, "Share " + GlobalV.globalAppName));
		    }
			if(v == imgSettings) {
				// ShowNewFragment acts on whatever is in the fragment field, so it must be set
				// first.
				fragment = new FragmentSettings();
				ShowNewFragment();
			}
		}
	};
	
	/**
	 * Any colour name other than Black, White or Red leaves that colour as it was. It is called
	 * again on each redraw, so changes to the GlobalV settings show up on the next date change.
	 */
	public void DoSettings(){
   	 
		lblText.setTextSize(GlobalV.globalSettingsFontSize);
		
		if(GlobalV.globalSettingsBackgroundColor.equalsIgnoreCase("Black")){
			lblText.setBackgroundColor(Color.BLACK);
		} else if(GlobalV.globalSettingsBackgroundColor.equalsIgnoreCase("White")){
			lblText.setBackgroundColor(Color.WHITE);
		} else if(GlobalV.globalSettingsBackgroundColor.equalsIgnoreCase("Red")){
			lblText.setBackgroundColor(Color.RED);
		}
		
		if(GlobalV.globalSettingsFontColor.equalsIgnoreCase("Black")){
			lblText.setTextColor(Color.BLACK);
		} else if(GlobalV.globalSettingsFontColor.equalsIgnoreCase("White")){
			lblText.setTextColor(Color.WHITE);
		} else if(GlobalV.globalSettingsFontColor.equalsIgnoreCase("Red")){
			lblText.setTextColor(Color.RED);
		}

    }
     
     /**
      * Swaps the frame_container content for the fragment field and adds the change to the back
      * stack, so Back returns here. It does nothing while the field is null.
      */
     public void ShowNewFragment(){
     	if (fragment != null) {
 			android.app.FragmentManager fragmentManager = getFragmentManager();
 			fragmentManager.beginTransaction()
 					.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
 		}
     }
     
     /**
      * Shows exactly one of the two bookmark buttons. A date counts as bookmarked when its key
      * appears anywhere in the stored string.
      */
     public void CheckBookmark(){
    	 
    	imgBookmark.setVisibility(View.GONE);
     	imgBookmarked.setVisibility(View.GONE);
		// Restore preferences
		SharedPreferences settings = GlobalV.settings;
		String TheBookmark = settings.getString("TheBookmarksDevotion", "");
		// The key is year#month#day## with a zero-based month. For example, 14 February 2024 gives
		// "2024#1#14##". The "##" ends each entry, so keys can be joined together with no other
		// separator.
		String TodayBookmark = mYear+"#"+mMonth+"#"+mDay+"##";
		if(TheBookmark.indexOf(TodayBookmark) == -1){
			imgBookmark.setVisibility(View.VISIBLE);
	     	imgBookmarked.setVisibility(View.GONE);
		} else {
			imgBookmark.setVisibility(View.GONE);
	     	imgBookmarked.setVisibility(View.VISIBLE);
		}

     }
     
     public void DoBookmark(){
		AlertDialog.Builder builder = new AlertDialog.Builder(ThisContext);
		builder.setMessage("Are you sure you want to bookmark this devotion?").setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Restore preferences
		 				String TheBookmark = GlobalV.settings.getString("TheBookmarksDevotion", "");
		 				// Appends the key to the stored string. This is reached only from the
		 				// bookmark button, which CheckBookmark shows only when the key is absent.
		 				TheBookmark += mYear+"#"+mMonth+"#"+mDay+"##";
		 		    	SharedPreferences.Editor editor = GlobalV.settings.edit();
		 				editor.putString("TheBookmarksDevotion", TheBookmark);
		 				editor.commit();
		 				GlobalV.AssetDialog("Devotion bookmark saved", ThisContext).create().show();
		 				CheckBookmark();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
				}
		});
		AlertDialog alert = builder.create();
		alert.show();
     }
     
     public void DoUnbookmark(){
 		AlertDialog.Builder builder = new AlertDialog.Builder(ThisContext);
 		builder.setMessage("Are you sure you want to remove this bookmark?").setPositiveButton("Yes",
 				new DialogInterface.OnClickListener() {
 					public void onClick(DialogInterface dialog, int id) {
 						// Restore preferences
 		 				String TheBookmark = GlobalV.settings.getString("TheBookmarksDevotion", "");
 		 				String TodayBookmark = mYear+"#"+mMonth+"#"+mDay+"##";
 		 				// replace removes every copy of the key, not just the first.
 		 				TheBookmark = TheBookmark.replace(TodayBookmark, "");
 		 		    	SharedPreferences.Editor editor = GlobalV.settings.edit();
 		 				editor.putString("TheBookmarksDevotion", TheBookmark);
 		 				editor.commit();
 		 				GlobalV.AssetDialog("Bookmark removed", ThisContext).create().show();
 		 				CheckBookmark();
 					}
 				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
 					public void onClick(DialogInterface dialog, int id) {
 				}
 		});
 		AlertDialog alert = builder.create();
 		alert.show();
      }
     
     /**
      * Moves forward one day. For example, 31 January gives mDay 32, which is more than 31, so
      * mMonth becomes 1 and mDay is reset to 1. From 31 December the month would become 12, so the
      * date is held at 31 December and a notice is shown instead of a reload.
      */
     public void DoNext(){
         int MaxDays = GlobalV.MaxMonthDays(mMonth);
        
         mDay++;
         if(mDay>MaxDays){
         	 mMonth++;
         }
         
         if(mMonth>11){
         	mMonth=11;
         	mDay=MaxDays;
         	GlobalV.AssetDialog("You have reached the last devotion date.", ThisContext).create().show();
         } else {
         	if(mDay>MaxDays){
         		mDay=1;
         	}
         	
         	loadWebView(mMonth, mDay, mYear);
         }
      }
     
     /**
      * Moves back one day. For example, 1 March gives mDay 0, so mMonth becomes 1 and mDay is set
      * to February's length from GlobalV. From 1 January the month would become -1, so the date is
      * held at 1 January and a notice is shown.
      */
     public void DoPrevious(){
         int MaxDays = GlobalV.MaxMonthDays(mMonth);
        
         mDay--;
         if(mDay<1){
         	 mMonth--;
         }
         
         if(mMonth<0){
         	mMonth=0;
         	mDay=1;
         	GlobalV.AssetDialog("You have reached the first devotion date.", ThisContext).create().show();
         } else {
         	if(mDay<1){
         		// The length has to be looked up again for the new, earlier month. The value read
         		// at the start belongs to the month just left.
         		MaxDays = GlobalV.MaxMonthDays(mMonth);
            	mDay=MaxDays;
         	}
         	
         	loadWebView(mMonth, mDay, mYear);
         }
      }
     
     public void ShowCalendar() {
         if (dialog == null)
             dialog = new DatePickerDialog(ThisContext, new PickDate(), mYear, mMonth, mDay);
         dialog.show();
     }
      	    
    private class PickDate implements DatePickerDialog.OnDateSetListener{
        public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
            // Only GlobalV.globalDevotionYear is accepted. Any other year leaves the shown date
            // unchanged and shows a notice.
            if(year!= GlobalV.globalDevotionYear){
            	GlobalV.AssetDialog("Invalid Year Selected. Only Year " + GlobalV.globalDevotionYear + " is permitted", ThisContext).create().show();
            } else {
            	mYear=year;
            	mMonth =monthOfYear;
            	mDay=dayOfMonth;
            	loadWebView(monthOfYear, dayOfMonth, year);
            }
        }
    }
     

 	/**
 	 * Redraws everything from mMonth and mDay. The header always shows globalDevotionYear, not
 	 * mYear.
 	 */
 	public void ShowDateHeader(){
 		
 		lblDate.setText(GlobalV.MonthName(Integer.toString(mMonth)) + " " + mDay + ", " + GlobalV.globalDevotionYear);
 		String[] listMembers = GlobalV.ReturnMonthGlossary(GlobalV.MonthName(Integer.toString(mMonth)));	        
        // The title list is indexed from zero, so day 1 reads entry 0. The list needs at least
        // mDay entries.
        lblTitle.setText(listMembers[(mDay-1)]);
        DevotionTitle = listMembers[(mDay-1)];
        
        CheckBookmark();
        DoSettings();
        
        AssetManager assetManager = ThisContext.getAssets();

   	    InputStream inputStream = null;
   	    try {
   			// For example, month 1 and day 14 open "devotion/february14.txt".
   			inputStream = assetManager.open(getTextFile(mMonth, mDay) + ".txt");
   			String text = loadTextFile(inputStream);
	
   			lblText.setText(text);
   	    } catch (IOException e) {
   	    	lblText.setText("Couldn't load file");
   	    } finally {
   	    	if (inputStream != null) try {
   	    		inputStream.close();
   	    	} catch (IOException e) {
   	    		lblText.setText("Couldn't close file");
   	    	}
   		}
      }
     
    /**
     * Builds the asset path from the English month name and the day number, with no zero padding.
     * A month outside 0 to 11 falls back to January.
     */
    public String getTextFile(int Month, int DateNum){
    	String fn = "";
     
    	switch(Month){	        	
            case 0:
            	fn = "devotion/january" + Integer.toString(DateNum);
            	break;
            case 1:
            	fn = "devotion/february" + Integer.toString(DateNum);
            	break;
            case 2:
            	fn = "devotion/march" + Integer.toString(DateNum);
            	break;
            case 3:
            	fn = "devotion/april" + Integer.toString(DateNum);
            	break;
            case 4:
            	fn = "devotion/may" + Integer.toString(DateNum);
            	break;
            case 5:
            	fn = "devotion/june" + Integer.toString(DateNum);
            	break;
            case 6:
            	fn = "devotion/july" + Integer.toString(DateNum);
            	break;
            case 7:
            	fn = "devotion/august" + Integer.toString(DateNum);
            	break;
            case 8:
            	fn = "devotion/september" + Integer.toString(DateNum);
            	break;
            case 9:
            	fn = "devotion/october" + Integer.toString(DateNum);
            	break;
            case 10:
            	fn = "devotion/november" + Integer.toString(DateNum);
            	break;
            case 11:
            	fn = "devotion/december" + Integer.toString(DateNum);
            	break;
		    default:
		    		fn = "devotion/january" + Integer.toString(DateNum);
		    		break;
		    }
    	
    	fn = fn.trim();
    	return fn;
   }
     
    /**
     * Reads the whole stream in 4 KB chunks into memory, stopping when read returns 0 or less,
     * then decodes all the bytes at once as UTF-8. The caller closes the stream.
     */
    public String loadTextFile(InputStream inputStream) throws IOException {
	    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		byte[] buf = new byte[1024 * 4];
	    int len;
	    while ((len = inputStream.read(buf)) > 0) {
	    	byteStream.write(buf, 0, len);
	    }
	    
	    return new String(byteStream.toByteArray(), "UTF8");
    }
     
   public void prepWebView() {
	     ShowDateHeader();
   }
   
   /**
    * Redraws from the fields, so callers must update mMonth and mDay before calling it.
    */
   public void loadWebView(int Month, int DateNum, int Year){
	     ShowDateHeader();
   }
}
