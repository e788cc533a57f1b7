/*
 * Shows a fixed menu of six information pages in a list and opens the matching fragment when a row
 * is tapped. onCreateView inflates the layout, keeps the host activity as the context and calls
 * LoadList. LoadList binds ThisItemsAdapter to the list and installs the click handler. The
 * handler reads the tapped row's label, picks a fragment by that label and stores it in the shared
 * field fragment. ShowNewFragment then swaps that fragment into the activity's frame_container
 * with a back-stack entry, so Back returns to this menu.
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

public class FragmentMoreInformation extends Fragment {

	Context ThisContext = null;
	ListView ListViewItems;
	Fragment fragment = null;

	/**
	 * Row labels. The click handler matches these exact strings, ignoring case, so renaming an
	 * entry here needs the same change in onItemClick; otherwise the tap falls through to the
	 * dialog branch.
	 */
	String[] listMembers = { "Forward", "How To Study", "About iOpenHeavens", "Copyright / Legal Information", "About The Developer", "Subscribe For Updates" };

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.moreinfo, container, false);

		// Stored before LoadList runs, because the adapter takes it as its context and later casts
		// it to Activity to get a layout inflater.
		ThisContext = this.getActivity();

		ListViewItems =  (ListView) rootView.findViewById(R.id.ListViewItems);

		LoadList();

		return rootView;
	}


	protected void LoadList()
	{           
		ThisItemsAdapter adapter = new ThisItemsAdapter(ThisContext, R.layout.imagelist, listMembers);

          ListViewItems.setAdapter(adapter);

          // Click event for single list row
          ListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

              @Override
              public void onItemClick(AdapterView<?> parent, View v,
                      int position, long id) {

            	  //Get the selected text
            	  TextView text = (TextView) v.findViewById(R.id.text); 
            	  // Routing goes by the visible text rather than by position, so reordering
            	  // listMembers does not change which page a row opens.
            	  final String SelectedText = text.getText().toString();

            	  if(SelectedText.equalsIgnoreCase("About iOpenHeavens")) {

            			fragment = new FragmentAboutiOpenHeavens();
            			ShowNewFragment();

                      }
                      else if (SelectedText.equalsIgnoreCase("Copyright / Legal Information")) {

            			fragment = new FragmentCopyrightLegal();
            			ShowNewFragment();

                	}
                	else if(SelectedText.equalsIgnoreCase("About The Developer")) {

            			fragment = new FragmentAboutDeveloper();
            			ShowNewFragment();

                    }
                    else if(SelectedText.equalsIgnoreCase("Forward")) {

            			fragment = new FragmentForward();
            			ShowNewFragment();

                    }
                    else if(SelectedText.equalsIgnoreCase("How To Study")) {

            			fragment = new FragmentHowToStudy();
            			ShowNewFragment();

                    }
                    else if(SelectedText.equalsIgnoreCase("Subscribe For Updates")) {

            			fragment = new FragmentSubscription();
            			ShowNewFragment();

                    }
                    else 
                    {
                    	// A label without a matching branch just shows its own text in a dialog
                    	// and opens no page.
                    	GlobalV.AssetDialog(SelectedText, ThisContext).create().show();
                    }

              }

        });

	}

    /**
     * Does nothing while fragment is null. Otherwise replace removes whatever is in
     * frame_container, and addToBackStack(null) records the swap without a name, so Back restores
     * the previous fragment.
     */
    public void ShowNewFragment()
    {
		//Swap the current fragment for the selected one
    	if (fragment != null) {
    		FragmentManager fragmentManager = getFragmentManager();
    		fragmentManager
    				.beginTransaction().replace(R.id.frame_container, fragment)
    				.addToBackStack(null).commit();
    	}

    }

    /**
     * Renders each label beside the same arrow icon. Row views are reused through ViewHolder, so
     * findViewById runs only when a row is first inflated.
     */
    private static class ThisItemsAdapter extends ArrayAdapter {
    	  static class ViewHolder {
    	    ImageView icon;
    	    TextView text;
    	  }
    	  
        /**
         * Static, so every adapter instance shares it. Each constructor replaces it with the array
         * it was given, and getCount and getView read from it.
         */
        private static String[] DATA = {
            ""
        };

        int layoutResourceId;
        Context context;
        private Bitmap mIcon1;

        public ThisItemsAdapter(Context context, int layoutResourceId, String[] incomingdata) {
            super(context, layoutResourceId, incomingdata);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            DATA = incomingdata;
            
            // Decoded once per adapter and set on every row, rather than decoded in each getView
            // call.
            mIcon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.goarrow);
        }
        
       /**
        * Returns the position boxed as an Integer, not the label. Code that needs the text reads
        * it from the row's TextView, as onItemClick does.
        */
       public Object getItem(int position) {
    	    return position;
    	  }

       public int getCount() {
    	    return DATA.length;
    	  }


    	  public long getItemId(int position) {
    	    return position;
    	  }


    	  public View getView(int position, View convertView, ViewGroup parent) {
    	    View row = convertView;
    	    ViewHolder holder = null;

    	    // A null convertView means no recycled row is available, so a new row is inflated and
    	    // its child views are cached in its tag. Recycled rows just fetch that tag.
    	    if(row == null)
    	    {
    	      LayoutInflater inflater = ((Activity)context).getLayoutInflater();
    	      row = inflater.inflate(layoutResourceId, parent, false);

    	      holder = new ViewHolder();
    	      holder.icon = (ImageView)row.findViewById(R.id.icon);
    	      holder.text = (TextView)row.findViewById(R.id.text);

    	      row.setTag(holder);
    	    }
    	    else
    	    {
    	      holder = (ViewHolder)row.getTag();
    	    }

    	    holder.text.setText(DATA[position]);

    	    //To use drawable
    	    holder.icon.setImageBitmap(mIcon1);

    	    return row;
    	  }

    	}
    
   
}
