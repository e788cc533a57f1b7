/*
 * Lets the user pick font color, font size and background color from three spinners, and stores
 * the choices in GlobalV's static settings. onCreateView fills the spinners from
 * GlobalV.FetchColor and FetchFontSize, then preselects the entries that match the current
 * settings. The save button calls RunService, which reads each spinner's selected item back into
 * GlobalV and confirms with a dialog.
 */
package com.obnetia.openheavens;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class FragmentSettings extends Fragment {

	Context ThisContext = null;
	Button btnSaveSettings;
	Spinner drpFontColor;
	Spinner drpFontSize;
	Spinner drpBackgroundColor;

	Fragment fragment = null;
	
	String[] listMembers = { "", "" };

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.settings, container, false);

		ThisContext = this.getActivity();

		btnSaveSettings = (Button) rootView.findViewById(R.id.btnSaveSettings);
		btnSaveSettings.setOnClickListener(btnListener); 

		drpFontColor = (Spinner) rootView.findViewById(R.id.drpFontColor);
		String[] ThisArray = GlobalV.FetchColor();
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ThisContext, android.R.layout.simple_spinner_item, ThisArray);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		drpFontColor.setAdapter(adapter2);

		drpFontSize = (Spinner) rootView.findViewById(R.id.drpFontSize);
		ThisArray = GlobalV.FetchFontSize();
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(ThisContext, android.R.layout.simple_spinner_item, ThisArray);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		drpFontSize.setAdapter(adapter3);

		drpBackgroundColor = (Spinner) rootView.findViewById(R.id.drpBackgroundColor);
		ThisArray = GlobalV.FetchColor();
		ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(ThisContext, android.R.layout.simple_spinner_item, ThisArray);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		drpBackgroundColor.setAdapter(adapter4);

		//Preselect the spinners with the current settings
		listMembers = GlobalV.FetchColor();

		// There is no break, so if several entries match ignoring case, the last one stays
		// selected. With no match, the spinner keeps its first entry.
		for (int i = 0; i < listMembers.length; i++)
		{
			if(GlobalV.globalSettingsBackgroundColor.equalsIgnoreCase(listMembers[i]))
			{
				drpBackgroundColor.setSelection(i);
			}
		}
		
		listMembers = GlobalV.FetchColor();

		for (int i = 0; i < listMembers.length; i++)
		{
			if(GlobalV.globalSettingsFontColor.equalsIgnoreCase(listMembers[i]))
			{
				drpFontColor.setSelection(i);
			}
		}

		listMembers = GlobalV.FetchFontSize();

		for (int i = 0; i < listMembers.length; i++)
		{
			// Each size entry must parse as an int, or Integer.parseInt throws and the view is
			// never returned. For example, if the list were {"12","14","18"} and the setting were
			// 14, index 1 would be selected.
			if(GlobalV.globalSettingsFontSize == Integer.parseInt(listMembers[i]))
			{
				drpFontSize.setSelection(i);
			}
		}

		return rootView;
	}

	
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


	private View.OnClickListener btnListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v == btnSaveSettings) {
				RunService();
			}

		}
	};

	protected void RunService()
	{           
		// The spinners hold strings, so the Object from getItemAtPosition is cast back to String.
		// The font size is then parsed to an int for GlobalV.globalSettingsFontSize.
		GlobalV.globalSettingsFontColor = (String)drpFontColor.getItemAtPosition(drpFontColor.getSelectedItemPosition());
		GlobalV.globalSettingsFontSize = Integer.parseInt( (String)drpFontSize.getItemAtPosition(drpFontSize.getSelectedItemPosition()));
		GlobalV.globalSettingsBackgroundColor = (String)drpBackgroundColor.getItemAtPosition(drpBackgroundColor.getSelectedItemPosition());

		GlobalV.AssetDialog("Settings Saved", ThisContext).create().show();
		
	}

}
