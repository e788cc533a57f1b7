/*
 * Lists the devotion bookmarks saved as one "##"-separated string in GlobalV.settings, showing
 * each as a day, month name and year row with an arrow icon. onCreateView reads the saved string,
 * puts in a placeholder row when it is empty, and calls LoadList to bind ThisItemsAdapter and a
 * click listener. A click parses the row's shown text into day, month and year in GlobalV, then
 * ShowNewFragment puts a FragmentDailyDevotion into frame_container on the back stack.
 */
package com.obnetia.openheavens;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class FragmentBookmarksDevotion extends Fragment {
    /**
     * Holds the hosting activity from onCreateView; getView casts it to Activity to inflate rows.
     */
    Context ThisContext=null; 
    /**
     * Stays null until a real bookmark is clicked, which keeps ShowNewFragment from doing anything
     * before then.
     */
    Fragment fragment=null;   		
  	String [] listMembers = {""};
  	ListView ListViewItems;
  	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bookmarksdevotion, container, false);

        ThisContext=getActivity();
        ListViewItems=(ListView)rootView.findViewById(R.id.ListViewItems);
        // Entries are split on "##"; each entry's own date fields are "#"-separated and decoded in
        // getView.
        listMembers = GlobalV.split(GlobalV.settings.getString("TheBookmarksDevotion", ""),"##");
      	// Both a zero-length result and a single empty entry mean nothing is saved, so either one
      	// is replaced by the placeholder row.
      	// This placeholder text must match the checks in onItemClick and getView, or it would be
      	// parsed as a date.
      	if (listMembers.length==0) {listMembers=new String [] {"No Bookmarks Found"};}
      	else if (listMembers.length==1) {
      		if (listMembers[0].equalsIgnoreCase("")) {
      			listMembers=new String [] {"No Bookmarks Found"};
      		}
      	}
      	// Depends on ListViewItems and listMembers having been set just above.
      	LoadList();
        
        return rootView;
    }

	protected void LoadList() {
		ThisItemsAdapter adapter = new ThisItemsAdapter(ThisContext, R.layout.imagelist, listMembers);
    	ListViewItems.setAdapter(adapter);	    
		ListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, 
                final View v,
                int position, long id) {
            	// The date comes from the displayed row text, so this parsing must follow the "day
            	// monthname year" format that getView writes.
            	String SelectedText = ((TextView)v.findViewById(R.id.text)).getText().toString();
            	
            	if (!SelectedText.equalsIgnoreCase("No Bookmarks Found")) {
            		// Example: entry "2015#3#7" is displayed as "7", the month name for "3", and
            		// "2015"; after splitting on spaces, index 0 is the day, 1 the month name and
            		// 2 the year. A space inside the month name would push the year to a later
            		// index.
            		String [] SplitText=GlobalV.split(SelectedText," ");
            		GlobalV.globalGlossaryYear=Integer.parseInt(SplitText[2]);
            		GlobalV.globalGlossaryMonth=GlobalV.ReturnMonthNumber(SplitText [1]);
            		GlobalV.globalGlossaryDay=Integer.parseInt(SplitText[0]);
            		// The globals above are assigned before this fragment is created and shown.
            		fragment = new FragmentDailyDevotion();
            		ShowNewFragment();
            	}
            	
          	}
        });
	}
	
	public void ShowNewFragment() { 
		if (fragment != null) {
		FragmentManager fragmentManager = getFragmentManager();
	            	// replace takes this list out of frame_container, and addToBackStack lets Back
	            	// return to it.
	            	fragmentManager.beginTransaction()
	                .replace(R.id.frame_container, fragment)
	                .addToBackStack(null)
	                .commit();
		}
    }
	
	private static class ThisItemsAdapter extends ArrayAdapter{

        Context context;
        int layoutResourceId;
            
        /**
         * Static, so it keeps the array from the latest adapter of this class; getCount and
         * getView use it instead of the superclass's copy.
         */
        private static String[] DATA = {""};
        
        private Bitmap mIcon1;

         public ThisItemsAdapter(Context context, int layoutResourceId, String[] incomingdata) {
                 super(context, layoutResourceId, incomingdata);
                     this.layoutResourceId = layoutResourceId;
                     this.context = context;
                         DATA=incomingdata;
                         // One bitmap decoded per adapter and set on every row.
                         mIcon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.goarrow);
                 
         }

         public Object getItem(int position) {
                 // Gives back the position rather than the entry string.
                 return position;
         }
         
         public int getCount() {
           return DATA.length; }
         
         public long getItemId(int position) {
             return position;
          }
         
         public View getView(int position, View convertView, ViewGroup parent) {
                 View row = convertView;
                 ViewHolder holder = null;

                 // Recycled rows keep their ViewHolder in the tag, so the view lookups happen only
                 // when a row is first inflated.
                 if(row == null) {
                         LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                         row = inflater.inflate(layoutResourceId, parent, false);
                         
                         holder = new ViewHolder();
                         holder.icon = (ImageView)row.findViewById(R.id.icon);                           
                         holder.text = (TextView)row.findViewById(R.id.text);
                         
                         row.setTag(holder);
                 } else {
                         holder = (ViewHolder)row.getTag();
                 }
                 
                 // Logic to decide what date to put in text
                 String TheMark=DATA[position];
                 String TheFull=TheMark;
                 
                 if (TheMark.equalsIgnoreCase("No Bookmarks Found")) {
                	 TheFull=TheMark;
                 } else {
                	  // Stored order is year, month, day and is displayed reversed; the
                	  // placeholder skips this branch since indexing [1] and [2] needs three
                	  // "#"-separated fields.
                	  String [] SplitText=GlobalV.split(TheMark,"#");
                	  TheFull=SplitText [2] + " " + GlobalV.MonthName(SplitText [1]) + " " + SplitText [0];
                  }

                 holder.text.setText(TheFull);  	                 

                 holder.icon.setImageBitmap(mIcon1);
                 return row;
         }

       static class ViewHolder {
           ImageView icon;
           TextView text;
         }
	
	}

}
