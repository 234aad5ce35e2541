/*
 * Builds the background list from the files in the bgs asset folder, marking each as selected or
 * not from a flag string stored under bg_index in the user_pref preferences. The first three files
 * are selected by default, and any stored flags override the defaults from the first file on.
 */
package com.fentalix.livewallpaper.background;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

public final class BackgroundRepository{
	
	private final String TAG = "BackgroundSelectActivity";

	private ArrayList<BackgroundItem> backgrounds;
	private Context context;
	private int index = 0;
	
	public BackgroundRepository(Context context) {
		this.context = context;
		

		backgrounds = new ArrayList<BackgroundItem>();
		SharedPreferences preferences = context.getSharedPreferences("user_pref", Activity.MODE_PRIVATE);  
		String userBgs = preferences.getString("bg_index", "");
		
		String[] fileNames = null;
		try {
			fileNames = context.getResources().getAssets().list("bgs");
		} catch (IOException e) {	
			e.printStackTrace();
		}
		
		
		boolean[] bg = new boolean[fileNames.length];
		bg[0] =true;
		bg[1] =true;
		bg[2] =true;
		if(userBgs!=null){
			// entries are "1_" or "0_" flags, one per background; flags past the last background are ignored
			while(userBgs.length()>0 && index<bg.length)
			{
				// Example: stored 1_0_ with five files gives true, false, true, false, false; any
				// number other than 1 counts as false, and a remainder with no underscore makes
				// substring throw.
				int j = userBgs.indexOf("_");
				int i = Integer.parseInt(userBgs.substring(0,j));
				if(i==1)
				bg[index] = true;
				else
				bg[index] = false;
				index++;
				
				// Drops the flag and its underscore, so the loop ends once the string is used up.
				userBgs = StringUtils.removeFirstChars(userBgs, j+1); 
				
				
				}
		}
    
		for (int i = 0; i < fileNames.length; i++) {		
			BackgroundItem background = new BackgroundItem();
			background.fileName = fileNames[i];
			background.selected = bg[i];
			backgrounds.add(background);
		}
	}

	public final ArrayList<BackgroundItem> getBackgrounds(){
		return backgrounds;
	}

	public final ArrayList<BackgroundItem> getOrCreateBackgrounds(){
		if (backgrounds == null) {
			backgrounds = new ArrayList<BackgroundItem>();
		}
		return backgrounds;
	}
}
