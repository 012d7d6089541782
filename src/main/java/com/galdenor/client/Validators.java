/*
 * Compares lengths of paired string-array resources and of static lookup tables in
 * ButtonProperties and ButtonsRepository against each other, and checks that one UIControl enum
 * ordinal equals a fixed number. Check runs every comparison and appends a line to the static
 * g_result for each mismatch. Show, called afterwards, displays the gathered text as one long
 * toast.
 */
package com.galdenor.client;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.Toast;

import com.galdenor.clientads.R;

public class Validators
{
	//consistency checks between related arrays; mismatches are collected and shown as a toast
	
	static String g_result = "";
	
	/**
	 * Records a mismatch as the id in hex and then both values, e.g. id 5 with 10 and 12 gives
	 * Id:5 - 10:12.
	 */
	private static void Validate(int id,int src,int src2)
	{
		if (!(src==src2))
		{
			g_result += "Id:"+Integer.toHexString(id)+" - "+Integer.toString(src)+":"+Integer.toString(src2)+"\n";
		}
	}
	
	public static void Check(Activity owner)
	{
		Resources res = owner.getResources();
		
		String[] s1 = res.getStringArray(R.array.buttonTypeMenu);
		String[] s1Edit = res.getStringArray(R.array.buttonTypeMenuEditMode);		
		// Resource checks are labelled with the array's resource id; table checks use the small
		// numbers 1 to 11 instead.
		Validate(R.array.buttonTypeMenu,s1.length,s1Edit.length);
		
		String[] s2 = res.getStringArray(R.array.padKeyMenu);
		String[] s2Edit = res.getStringArray(R.array.padKeyMenuEditMode);		
		Validate(R.array.padKeyMenu,s2.length,s2Edit.length);
		
		Validate(1,ButtonProperties.g_keyStringList.length,ButtonProperties.g_keyStringMappingId.length);
		Validate(2,ButtonProperties.g_mouseStringList.length,ButtonProperties.g_mouseStringMappingId.length);
		// The action mapping list must hold one more entry than the action string list.
		Validate(3,ButtonProperties.g_actionStringList.length+1,ButtonProperties.g_actionStringMappingList.length);
		// The key mapping must hold two entries per button.
		Validate(5,ButtonsRepository.g_allButtonsList.length*2,ButtonsRepository.g_keyMapping.length);
		Validate(6,ButtonsRepository.g_controllersList.length,ButtonsRepository.g_controllersListTitle.length);
		Validate(7,ButtonsRepository.g_controllersListTitle.length,ButtonsRepository.g_controllersListSubTitle.length);
		
		// The EMPTY key code must sit at ordinal 127 of the enum.
		Validate(8,UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),127);

		Validate(4,ButtonProperties.g_actionStringList.length+1,ButtonProperties.g_actionStringShortList.length);				
		
		String[] s10 = res.getStringArray(R.array.padKeyMenuGenericTemplate);
		Validate(R.array.padKeyMenuGenericTemplate,s10.length,s2.length);
		
		String[] s11 = res.getStringArray(R.array.deadZoneMenuTemplate);
		String[] s11a = res.getStringArray(R.array.deadZoneMenu);		
		Validate(R.array.deadZoneMenuTemplate,s11.length,s11a.length);
		
		String[] s12 = res.getStringArray(R.array.defaultPageModeTemplate);
		String[] s12a = res.getStringArray(R.array.pageModeMenu);		
		Validate(R.array.defaultPageModeTemplate,s12.length,s12a.length);
		
		Validate(9,ButtonsRepository.g_controllersList.length,ButtonsRepository.g_controllersListView.length);
		
		Validate(10,ButtonsRepository.g_controllersListTitleTemplate.length,ButtonsRepository.g_controllersListTitle.length);
	
		Validate(11,ButtonsRepository.g_keyMappingLegacy.length,ButtonsRepository.g_allButtonsList.length);
	}
	
	public static void Show(Activity owner)
	{
		// No toast is shown when every check passed.
		if (g_result.length() != 0)
		{	
			Toast toast = Toast.makeText(owner.getApplicationContext(), g_result,Toast.LENGTH_LONG);
			toast.show();
		}
	}	
}
