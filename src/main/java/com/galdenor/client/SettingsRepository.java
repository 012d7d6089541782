/*
 * Keeps the client's user settings, touch-control template pages, custom button images and saved
 * server entries in static globals, and stores each group in its own binary file under the app's
 * external files directory. Init must run first because it allocates every array and inner-class
 * object that the loaders fill in place. Load then reads the settings, templates, custom buttons,
 * server list and hardware mapping, pushes the values to the activity through ApplySettings and
 * UpdateGraphicsSettings, and sets g_needSave. FastSave writes settings, templates, servers and
 * hardware mapping when g_needSave is set, while SlowSave writes the large custom-button file only
 * when g_customButtonsRawDirty is set. Every file starts with three marker bytes and a version
 * byte, and readers use that version to decide which fields exist.
 */
package com.galdenor.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewConfiguration;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Calendar;

/**
 * Holds all state statically; the one instance made in Init exists only to serve as the enclosing
 * object for the UserPage, ProcessPagesRef and Server instances.
 */
public class SettingsRepository {
	// Debug
	public static boolean g_devStats = false;
	
	// Max buttons handled
	public static final int USER_TEMPLATES_NBR = 256;
	public static final int CUSTOM_BUTTONS_NBR = 255;
	/**
	 * Side length of a custom button image in pixels; ApplySettings turns a pixel position into a
	 * raw index with (j << 6) | i, so that index is only right while this stays 64.
	 */
	public static final int CUSTOM_BUTTONS_WIDTH = 64;
	public static final int SERVERS_LIST_NBR = 16;
	public static final int PROCESS_REF_NBR = 1024;

	// Sound - Sound Quality
	public static final int QS_Disabled = 0;
	public static final int QS_High = 1;
	public static final int QS_Medium = 2;
	public static final int QS_Low = 3;
	public static final int QS_Lowest = 4;
	
	// Images - Quality
	public static final int QI_Highest0 = 0;
	public static final int QI_Highest1 = 1;
	public static final int QI_Highest2 = 2;
	public static final int QI_Highest3 = 3;
	public static final int QI_High0 = 4;
	public static final int QI_High1 = 5;
	public static final int QI_High2 = 6;
	public static final int QI_High3 = 7;
	public static final int QI_Medium0 = 8;
	public static final int QI_Medium1 = 9;
	public static final int QI_Medium2 = 10;
	public static final int QI_Medium3 = 11;
	public static final int QI_Low0 = 12;
	public static final int QI_Low1 = 13;
	public static final int QI_Low2 = 14;
	public static final int QI_Low3 = 15;
	
	// ROM storage
	public static final int ROM_BUFFER_SIZE = 256;
	/**
	 * Version byte 0 in settings.galdenor means the file still carries a hardware mapping, which
	 * LoadSettings copies into slot 0; in ytpls.galdenor version 0 means only 16 buttons per page
	 * are stored.
	 */
	public static final int SETTINGS_VERSION_OLD = 0;
	public static final int SETTINGS_VERSION = 1;
	/**
	 * Version written to ytpls.galdenor; version 2 records add the 32-byte page name after both
	 * button blocks.
	 */
	public static final int USER_TEMPLATES_VERSION = 2;
	public static final int CUSTOM_BUTTONS_VERSION = 0;
	/**
	 * Version written to svrs.galdenor; from version 1 each server record carries the id field,
	 * which Server.Load skips for version 0.
	 */
	public static final int SERVERS_LIST_VERSION = 1;

	// Templates parameters
	public class UserPage {
		/**
		 * One circular on-screen control of a page; UserPage.Load and Save serialize it as a
		 * 1-byte enable flag followed by six 4-byte ints, 25 bytes in all.
		 */
		public class Controller {
			public boolean enable;
			public int type;
			public int key;
			public int normalizedX;
			public int normalizedY;
			public int normalizedRadius;
			public int normalizedMinRadiusIdx;

			public void Clean() {
				enable = false;
				normalizedMinRadiusIdx = 0;
				normalizedRadius = 0;
				normalizedY = 0;				
				normalizedX = 0;
				key = 0;
				type = 0;
			}			
			Controller() {
				Clean();
			}
		}		
		/**
		 * One on-screen button; serialized as type, key, a 2-byte bitmapIndex, then X, Y and size,
		 * 22 bytes, with its enable flag kept apart in the block's 16-bit mask.
		 */
		public class Button {
			public boolean enable;
			public int type;
			public int key;
			public int bitmapIndex;
			public int normalizedX;
			public int normalizedY;
			public int normalizedSize;

			public void Clean() {
				enable = false;
				normalizedSize = 0;
				normalizedY = 0;
				normalizedX = 0;
				bitmapIndex = 0;
				key = 0;
				type = 0;
			}
			public Button() {
				Clean();
			}
		}
		/**
		 * Fixed byte width of the page name in version 2 records, both when reading and when
		 * writing.
		 */
		public static final int MAX_NAME_SIZE = 32;
		public int pageAging = 0;
		public int pageMode = 3;
		
		/**
		 * Sized by UIControl's constants, but Load and Save address controllers 0 and 1 and
		 * buttons 0 to 31 directly, so those constants must be at least 2 and 32.
		 */
		public Controller controllers[];
		public Button buttons[];
		public String name;
		
		public void Clean() {
			pageAging = 0;
			pageMode = 3;
			name = "";
			
			for (int contIdx = 0; contIdx < UIControl.MAX_CIRCLE_CONTROL; contIdx++)
				controllers[contIdx].Clean();
			
			for (int buttonsIdx = 0; buttonsIdx < UIControl.MAX_BUTTON_CONTROL; buttonsIdx++)
				buttons[buttonsIdx].Clean();
		}
		public UserPage() {
			controllers = new Controller[UIControl.MAX_CIRCLE_CONTROL];
			for (int contIdx = 0; contIdx < UIControl.MAX_CIRCLE_CONTROL; contIdx++)
				controllers[contIdx] = new Controller();
			
			buttons = new Button[UIControl.MAX_BUTTON_CONTROL];
			for (int buttonsIdx = 0; buttonsIdx < UIControl.MAX_BUTTON_CONTROL; buttonsIdx++)
				buttons[buttonsIdx] = new Button();
			
			name = new String();
		}
		
		/**
		 * Reads exactly length bytes and keeps those before the first zero byte, decoded with the
		 * platform default charset; if no zero appears all length bytes become the string, and an
		 * IOException yields an empty string.
		 */
		private String ReadString(DataInputStream inputBinary, int length) {
			try {
				byte[] tempBuffer = new byte[length];
				inputBinary.read(tempBuffer, 0, length);
				int end = 0;
				while (end < length && tempBuffer[end] != 0) ++end;
				return new String(tempBuffer, 0, end);
			} catch(IOException e){}

			return new String();
		}

		/**
		 * Writes exactly length bytes: the default-charset encoding followed by zero padding, so
		 * "Racing" with length 32 becomes 6 text bytes and 26 zeros. If the encoding is length
		 * bytes or longer, only the first length bytes are written and no zero terminator follows,
		 * which ReadString accepts.
		 */
		private void SaveString(DataOutputStream outputBinary, String stringToSave, int length) {
			try	{
				byte[] stringExported = stringToSave.getBytes();
				// truncate if too much data
				if (stringExported.length >= length) {
					outputBinary.write(stringExported, 0, length);
					return;
				}

				outputBinary.write(stringExported, 0, stringExported.length);
				
				int emptyBytes = length - stringExported.length;
				for (int j = 0; j < emptyBytes; ++j)
					outputBinary.write(0);
				
			} catch(IOException e){
			}
		}
		
		/**
		 * Resets the page first, so anything the given version does not store, or anything left
		 * unread after an IOException, keeps its Clean value. Record size by version: 0 is 414
		 * bytes (two 4-byte ints, two 25-byte controllers, one 356-byte button block), 1 adds a
		 * second block for 770 bytes, and 2 adds the 32-byte name for 802. The fields must be read
		 * in exactly the order Save writes them.
		 */
		public void Load(DataInputStream inputBinary, int version) {
			Clean();
			
			try {						
				pageAging = inputBinary.readInt();
				pageMode = inputBinary.readInt();
				
				// Any nonzero byte means enabled, while Save writes only 0 or 1.
				controllers[0].enable = inputBinary.readByte() != 0 ? true : false;		
				controllers[0].type = inputBinary.readInt();
				controllers[0].key = inputBinary.readInt();
				controllers[0].normalizedX = inputBinary.readInt();
				controllers[0].normalizedY = inputBinary.readInt();
				controllers[0].normalizedRadius = inputBinary.readInt();
				controllers[0].normalizedMinRadiusIdx = inputBinary.readInt();
				
				controllers[1].enable = inputBinary.readByte() != 0 ? true : false;
				controllers[1].type = inputBinary.readInt();
				controllers[1].key = inputBinary.readInt();
				controllers[1].normalizedX = inputBinary.readInt();
				controllers[1].normalizedY = inputBinary.readInt();
				controllers[1].normalizedRadius = inputBinary.readInt();
				controllers[1].normalizedMinRadiusIdx = inputBinary.readInt();
				
				// Buttons
				int enableButtons = (buttons[0].enable ? 1 << 0 : 0) | (buttons[1].enable ? 1 << 1 : 0)
						 | (buttons[2].enable ? 1 << 2 : 0) | (buttons[3].enable ? 1 << 3 : 0)
						 | (buttons[4].enable ? 1 << 4 : 0) | (buttons[5].enable ? 1 << 5 : 0)
						 | (buttons[6].enable ? 1 << 6 : 0) | (buttons[7].enable ? 1 << 7 : 0)
						 | (buttons[8].enable ? 1 << 8 : 0) | (buttons[9].enable ? 1 << 9 : 0)
						 | (buttons[10].enable ? 1 << 10 : 0) | (buttons[11].enable ? 1 << 11 : 0)
						 | (buttons[12].enable ? 1 << 12 : 0) | (buttons[13].enable ? 1 << 13 : 0)
						 | (buttons[14].enable ? 1 << 14 : 0) | (buttons[15].enable ? 1 << 15 : 0);				
				
				// The int read from the stream is what decides the enable flags; bit i enables
				// button i, so a mask of 9 (binary 1001) enables buttons 0 and 3 only.
				enableButtons = inputBinary.readInt();		
				// bitmapIndex goes through a signed short on disk, so only values from -32768 to
				// 32767 come back unchanged.
				for (int i = 0; i < 16; ++i) {	
					buttons[i].enable = ((enableButtons >> i) & 1) == 1;					
					
					buttons[i].type = inputBinary.readInt();
					buttons[i].key = inputBinary.readInt();
					buttons[i].bitmapIndex = inputBinary.readShort();
					buttons[i].normalizedX = inputBinary.readInt();
					buttons[i].normalizedY = inputBinary.readInt();
					buttons[i].normalizedSize = inputBinary.readInt();
				}
				
				// Version 0 files end each page here, so buttons 16 to 31 stay cleaned and the
				// stream is left at the start of the next page.
				if (version == SETTINGS_VERSION_OLD)
					return;
				
				// Buttons 2					
				enableButtons = (buttons[16].enable ? 1 << 0 : 0) | (buttons[17].enable ? 1 << 1 : 0)
						 | (buttons[18].enable ? 1 << 2 : 0) | (buttons[19].enable ? 1 << 3 : 0)
						 | (buttons[20].enable ? 1 << 4 : 0) | (buttons[21].enable ? 1 << 5 : 0)
						 | (buttons[22].enable ? 1 << 6 : 0) | (buttons[23].enable ? 1 << 7 : 0)
						 | (buttons[24].enable ? 1 << 8 : 0) | (buttons[25].enable ? 1 << 9 : 0)
						 | (buttons[26].enable ? 1 << 10 : 0) | (buttons[27].enable ? 1 << 11 : 0)
						 | (buttons[28].enable ? 1 << 12 : 0) | (buttons[29].enable ? 1 << 13 : 0)
						 | (buttons[30].enable ? 1 << 14 : 0) | (buttons[31].enable ? 1 << 15 : 0);
				
				enableButtons = inputBinary.readInt();		
				for (int i = 0; i < 16; ++i) {	
					buttons[i + 16].enable = ((enableButtons >> i) & 1) == 1;	
					buttons[i + 16].type = inputBinary.readInt();
					buttons[i + 16].key = inputBinary.readInt();
					buttons[i + 16].bitmapIndex = inputBinary.readShort();
					buttons[i + 16].normalizedX = inputBinary.readInt();
					buttons[i + 16].normalizedY = inputBinary.readInt();
					buttons[i + 16].normalizedSize = inputBinary.readInt();
				}
				
				// Version 1 records carry no name, so the name stays the empty string set by
				// Clean.
				if (version >= USER_TEMPLATES_VERSION) {
					// Version 2
					name = ReadString(inputBinary, MAX_NAME_SIZE);																			
				}
			} catch(IOException e){
			}
		}
		/**
		 * Always writes the version 2 layout, 802 bytes per page, whatever version the data was
		 * loaded from; SaveUserTemplates writes USER_TEMPLATES_VERSION in the header to match.
		 */
		public void Save(DataOutputStream outputBinary) {
			try {
				outputBinary.writeInt(pageAging);
				outputBinary.writeInt(pageMode);
				
				outputBinary.writeByte((controllers[0].enable ? 1 : 0));	
				outputBinary.writeInt(controllers[0].type);
				outputBinary.writeInt(controllers[0].key);
				outputBinary.writeInt(controllers[0].normalizedX);
				outputBinary.writeInt(controllers[0].normalizedY);
				outputBinary.writeInt(controllers[0].normalizedRadius);
				outputBinary.writeInt(controllers[0].normalizedMinRadiusIdx);
								
				outputBinary.writeByte((controllers[1].enable ? 1 : 0));	
				outputBinary.writeInt(controllers[1].type);
				outputBinary.writeInt(controllers[1].key);
				outputBinary.writeInt(controllers[1].normalizedX);
				outputBinary.writeInt(controllers[1].normalizedY);
				outputBinary.writeInt(controllers[1].normalizedRadius);
				outputBinary.writeInt(controllers[1].normalizedMinRadiusIdx);
												
				// Buttons
				int enableButtons = (buttons[0].enable ? 1 << 0 : 0) | (buttons[1].enable ? 1 << 1 : 0)
						 | (buttons[2].enable ? 1 << 2 : 0) | (buttons[3].enable ? 1 << 3 : 0)
						 | (buttons[4].enable ? 1 << 4 : 0) | (buttons[5].enable ? 1 << 5 : 0)
						 | (buttons[6].enable ? 1 << 6 : 0) | (buttons[7].enable ? 1 << 7 : 0)
						 | (buttons[8].enable ? 1 << 8 : 0) | (buttons[9].enable ? 1 << 9 : 0)
						 | (buttons[10].enable ? 1 << 10 : 0) | (buttons[11].enable ? 1 << 11 : 0)
						 | (buttons[12].enable ? 1 << 12 : 0) | (buttons[13].enable ? 1 << 13 : 0)
						 | (buttons[14].enable ? 1 << 14 : 0) | (buttons[15].enable ? 1 << 15 : 0);				
				
				// The mask goes before the 16 button bodies, so the reader needs it before it can
				// set any enable flag; bits 16 and up are left zero.
				outputBinary.writeInt(enableButtons);		
				for (int i = 0; i < 16; ++i) {					
					outputBinary.writeInt(buttons[i].type);
					outputBinary.writeInt(buttons[i].key);
					outputBinary.writeShort(buttons[i].bitmapIndex);
					outputBinary.writeInt(buttons[i].normalizedX);
					outputBinary.writeInt(buttons[i].normalizedY);
					outputBinary.writeInt(buttons[i].normalizedSize);
				}
				
				// Buttons 2					
				enableButtons = (buttons[16].enable ? 1 << 0 : 0) | (buttons[17].enable ? 1 << 1 : 0)
						 | (buttons[18].enable ? 1 << 2 : 0) | (buttons[19].enable ? 1 << 3 : 0)
						 | (buttons[20].enable ? 1 << 4 : 0) | (buttons[21].enable ? 1 << 5 : 0)
						 | (buttons[22].enable ? 1 << 6 : 0) | (buttons[23].enable ? 1 << 7 : 0)
						 | (buttons[24].enable ? 1 << 8 : 0) | (buttons[25].enable ? 1 << 9 : 0)
						 | (buttons[26].enable ? 1 << 10 : 0) | (buttons[27].enable ? 1 << 11 : 0)
						 | (buttons[28].enable ? 1 << 12 : 0) | (buttons[29].enable ? 1 << 13 : 0)
						 | (buttons[30].enable ? 1 << 14 : 0) | (buttons[31].enable ? 1 << 15 : 0);				
				
				outputBinary.writeInt(enableButtons);		
				for (int i = 0; i < 16; ++i) {					
					outputBinary.writeInt(buttons[i + 16].type);
					outputBinary.writeInt(buttons[i + 16].key);
					outputBinary.writeShort(buttons[i + 16].bitmapIndex);
					outputBinary.writeInt(buttons[i + 16].normalizedX);
					outputBinary.writeInt(buttons[i + 16].normalizedY);
					outputBinary.writeInt(buttons[i + 16].normalizedSize);
				}
			
				// Version 2
				SaveString(outputBinary, name, MAX_NAME_SIZE);																			
			} catch(IOException e){
			}
		}
	}
	/**
	 * Per-process entry linking a hash to page indexes; it takes 18 bytes on disk: hash, aging,
	 * then five 2-byte indexes for page0Idx to page4Idx.
	 */
	public class ProcessPagesRef {
		public int hash;
		public int aging;
		public int page0Idx;
		public int page1Idx;
		public int page2Idx;
		public int page3Idx;
		public int page4Idx;
		public int page5Idx;
		
		public void Clean() {
			page5Idx = 0;
			page4Idx = 0;
			page3Idx = 0;
			page2Idx = 0;
			page1Idx = 0;
			page0Idx = 0;
			aging = 0;
			hash = 0;
		}
		ProcessPagesRef() {			
			Clean();			
		}
		
		/**
		 * Cleans before reading, so a read that fails partway leaves the remaining fields at 0,
		 * including hash if the first read fails.
		 */
		public void Load(DataInputStream inputBinary) {
			Clean();
			try {						
				hash = inputBinary.readInt();
		        aging = inputBinary.readInt();
		        page0Idx = inputBinary.readShort();
		        page1Idx = inputBinary.readShort();
		        page2Idx = inputBinary.readShort();
		        page3Idx = inputBinary.readShort();
		        page4Idx = inputBinary.readShort();
			} catch(IOException e){
			}			
		}
		
		/**
		 * Field order and widths must match Load; indexes are cut to 16 bits by writeShort.
		 */
		public void Save(DataOutputStream outputBinary) {			
			try {						
				outputBinary.writeInt(hash);
				outputBinary.writeInt(aging);
				outputBinary.writeShort(page0Idx);
				outputBinary.writeShort(page1Idx);
				outputBinary.writeShort(page2Idx);
				outputBinary.writeShort(page3Idx);
				outputBinary.writeShort(page4Idx);
			} catch(IOException e){
			}			
		}
	}
	
	// Servers settings
	public class Server {
		/**
		 * Fixed on-disk byte widths of the server strings; with the two port ints a record is 64 +
		 * 48 + 48 + 20 + 20 + 8 = 208 bytes, or 188 for version 0 files that lack the id field.
		 */
		public static final int SERVER_NAME_LEN = 64;
		public static final int IP_LEN = 48;
		public static final int PASSWORD_LEN = 20;
		public static final int KAINYID_LEN = 20;
		
		public String m_serverName = new String();
		public String m_localIp = new String();
		public String m_internetIp = new String();
		public String m_password = new String();
		public String m_galdenorId = new String();
		public int m_localPort = g_defaultPort;
		public int m_internetPort = g_defaultPort;
		
		
		/**
		 * Each server starts with empty strings and both ports at g_defaultPort, the same values
		 * Load keeps when a read fails.
		 */
		Server()
		{
			Clear();
		}
				
		/**
		 * Same fixed-width read as UserPage.ReadString, except every byte is XORed with 0xFF
		 * first, so 0xFF padding written by SaveString turns back into 0 and ends the string.
		 */
		private String ReadString(DataInputStream inputBinary, int length) {
			try	{
				byte[] tempBuffer = new byte[length];
				inputBinary.read(tempBuffer, 0, length);
				// Decrypt
				for (int i = 0; i < length; ++i)
					tempBuffer[i] = (byte) (tempBuffer[i] ^ 0xFF);
				
				// The zero scan has to come after the XOR pass, since before it the padding bytes
				// are 0xFF, not 0.
				int end = 0;
				while (end < length && tempBuffer[end] != 0) ++end;
				return new String(tempBuffer, 0, end);
			} catch(IOException e){}
			
			return new String();
		}
				
		public void Clear()
		{
			m_serverName = "";
			m_localIp = "";
			m_internetIp = "";
			m_password = "";			
			m_localPort = g_defaultPort;
			m_internetPort = g_defaultPort;
		}
		
		String CleanString(String from) {
			// Replace unwanted characters by spaces
			int len = from.length();
			for (int i = 0; i < len; ++i) {
				char currentChar = from.charAt(i);
				// The test is on the char value, so any code unit from 0xFF00 up is replaced,
				// which covers more than one block of characters.
				if (currentChar >= 0xFF00 || currentChar == 0x25FB) { // If char is at or above 0xFF00 or is a "Box symbol" replace by a space
					from = from.replace(currentChar, ' '); // Replace all duplicate
				}
			}
			return from.trim();
		}
		
		/**
		 * Reads the four or five strings, then the two ports, then cleans the strings; field order
		 * must match Save. For version 0 the id field is not in the stream, so m_galdenorId keeps
		 * whatever it held before.
		 */
		public void Load(DataInputStream inputBinary, int version) {
			m_serverName = ReadString(inputBinary, SERVER_NAME_LEN);
			m_localIp = ReadString(inputBinary, IP_LEN);
			m_internetIp = ReadString(inputBinary, IP_LEN);
			m_password = ReadString(inputBinary, PASSWORD_LEN);
			if (version >= 1)
				m_galdenorId = ReadString(inputBinary, KAINYID_LEN);
			try	{
				// A failed port read leaves the earlier port values in place while the strings
				// already read are kept.
				m_localPort = inputBinary.readInt();
				m_internetPort = inputBinary.readInt();
			} catch(IOException e){}
			
			// Trim strings and replace unwanted characters
			try	{
				m_serverName = CleanString(m_serverName);
				m_localIp = CleanString(m_localIp);
				m_internetIp = CleanString(m_internetIp);
				m_password = CleanString(m_password);
				m_galdenorId = CleanString(m_galdenorId);
				
			} catch (Exception e) {}
		}
		
		/**
		 * Encodes with the default charset and XORs every byte with 0xFF before writing, so the
		 * file holds no plain text bytes; truncation and padding follow UserPage.SaveString.
		 */
		private void SaveString(DataOutputStream outputBinary, String stringToSave, int length) {
			try	{
				byte[] stringExported = stringToSave.getBytes();
				// Encrypt
				for (int i = 0; i < stringExported.length; ++i)
					stringExported[i] = (byte) (stringExported[i] ^ 0xFF);

				// Truncate if too much data
				if (stringExported.length >= length) {
					outputBinary.write(stringExported, 0, length);
					return;
				}

				outputBinary.write(stringExported, 0, stringExported.length);
				int emptyBytes = length - stringExported.length;				
				// Padding is 0xFF instead of 0 so that it decodes to 0 after the reader's XOR.
				for (int j = 0; j < emptyBytes; ++j)
					outputBinary.write(0xFF); // Write an encrypted \0		
			} catch(IOException e) {}
		}
		
		public void Save(DataOutputStream outputBinary) {			
			SaveString(outputBinary, m_serverName, SERVER_NAME_LEN);
			SaveString(outputBinary, m_localIp, IP_LEN);
			SaveString(outputBinary, m_internetIp, IP_LEN);
			SaveString(outputBinary, m_password, PASSWORD_LEN);
			SaveString(outputBinary, m_galdenorId, KAINYID_LEN);
			try	{
				outputBinary.writeInt(m_localPort);
				outputBinary.writeInt(m_internetPort);
			} catch(IOException e){}			
		}
	}	
	
	/**
	 * Port given to each Server at construction and by Clear.
	 */
	private static final int g_defaultPort = 5784;
	
	/**
	 * Set when custom-button pixels change; SlowSave writes customs.galdenor only while it is true
	 * and then clears it, and Load resets it after reading that file.
	 */
	public static boolean g_customButtonsRawDirty = false;
	/**
	 * Controls FastSave; Load sets it, and FastSave clears it before writing.
	 */
	private static boolean g_needSave = false;
	/**
	 * Filled by Init and loaded in place, so other code can keep references to the UserPage
	 * objects across a Load.
	 */
	public static UserPage g_userPages[];
	public static Server g_serversList[];
	public static ProcessPagesRef g_processRef[];
	public static Bitmap g_customButtons[];
	/**
	 * Pixels of each custom button as 4096 ARGB ints, row by row; this copy is what
	 * customs.galdenor stores, and ApplySettings copies it into g_customButtons.
	 */
	public static int g_customButtonsRaw[][]; // For serialization
	/**
	 * One int per custom button, stored in the file just before the pixel data.
	 */
	public static int g_customButtonsAging[];
	
	public static boolean g_soundEnable = true;
	public static int g_soundQuality = QS_High;
	public static int g_imageQuality = QI_Medium1;
	public static boolean g_accelerometerEnable = false;
	public static int g_accelerometerMapping = 0;			
	public static int g_accelerometerUpDownSensitivity = 256;
	public static int g_accelerometerLeftRightSensitivity = 256;
	public static boolean g_displayPage = true;
	public static int g_displayPagePos = 0;
	public static int g_defautLoadTemplateDeadZone = 8;
	public static int g_defautLoadTemplateControlKeyboardType = 0;
	public static int g_defaultLoadPageMode = 3;	
	public static int g_velocityMoveScreen = 512;
	public static int g_velocityZoomScreen = 512;
	public static int g_velocityMouseMove = 512;
	public static boolean g_displayControllerOutline;
	public static boolean g_displayButtonOutline;
	public static boolean g_useAsController;
	public static boolean g_disableAutoFocus;
	public static boolean g_disableMouseCursor;
	public static boolean g_hardwareDebugEnable;
	public static int g_viewport;
	public static int g_tap3Fingers;
	public static int g_tap4Fingers;
	public static int g_buttonContrast;
	public static int g_buttonRedColor = 127;
	public static int g_buttonGreenColor = 127;
	public static int g_buttonBlueColor = 127;
	public static int g_brightness = 64;
	public static int g_useButtonUI;
	public static int g_leftAxisH;
	public static int g_leftAxisV;
	public static int g_rightAxisH;
	public static int g_rightAxisV;
	public static int g_leftTriggerAxis;
	public static int g_rightTriggerAxis;
	public static boolean g_disableAutoSwitchTemplate;
	public static int g_currentVersion;
	public static boolean g_useOldStyleButtons;
	public static boolean g_firstTutorialDisplayed;
	public static int g_requestStyleButtonsCounter;
	public static int g_vibrationEnabled;
	public static int g_accelerometerMode;
	public static boolean g_gyroFlipX;
	public static boolean g_gyroFlipY;	
	public static int g_currentGamepad;
	public static final int g_defaultPageIdx0 = 0; 
	public static final int g_defaultPageIdx1 = 1;
	public static final int g_defaultPageIdx2 = 2;
	public static final int g_defaultPageIdx3 = 3;
	public static final int g_defaultPageIdx4 = 4;
	
	/**
	 * Resets every setting to its default and rebuilds all arrays with fresh objects; it must run
	 * before Load or any loader, since those write into the objects made here.
	 */
	public static void Init()
	{
		// Page 0
		g_soundEnable = true;
		g_soundQuality = QS_High;
		g_imageQuality = QI_Medium1;
		g_accelerometerEnable = false;
		g_accelerometerUpDownSensitivity = 256;
		g_accelerometerLeftRightSensitivity = 256;
		g_displayPage = true;
		g_displayPagePos = 0;
		g_defautLoadTemplateDeadZone = 8;
		g_defautLoadTemplateControlKeyboardType = 0;
		g_defaultLoadPageMode = 3;		
		g_velocityMoveScreen = 256 << 1;
		g_velocityZoomScreen = 256 << 1;
		g_velocityMouseMove = 256 << 1;
		//Page 1
		g_useAsController = false;
		g_disableAutoFocus = false;
		g_displayButtonOutline = false;
		g_disableMouseCursor = false;
		g_disableAutoSwitchTemplate = false;
		g_useOldStyleButtons = false;
		g_firstTutorialDisplayed = false;
		// Tab/Template manager
		g_userPages = new UserPage[USER_TEMPLATES_NBR];
		// Outer instance needed to create the inner class instances
		SettingsRepository setting = new SettingsRepository();
		// Creating inner-class objects needs an enclosing instance, which is why the single
		// setting object is reused for all of them.
		for (int pageIdx = 0; pageIdx < USER_TEMPLATES_NBR; ++pageIdx)
			g_userPages[pageIdx] = setting.new UserPage();
			
		g_processRef = new ProcessPagesRef [PROCESS_REF_NBR];
		// Each process entry starts with hash -1, unlike Clean, which sets 0.
		for (int pageIdx = 0; pageIdx < PROCESS_REF_NBR; ++pageIdx) {
			g_processRef[pageIdx] = setting.new ProcessPagesRef ();
			g_processRef[pageIdx].hash = -1;
		}
		// Buttom manager
		g_customButtons = new Bitmap[CUSTOM_BUTTONS_NBR];
		g_customButtonsRaw = new int[CUSTOM_BUTTONS_NBR][CUSTOM_BUTTONS_WIDTH*CUSTOM_BUTTONS_WIDTH];		
		g_customButtonsAging = new int[CUSTOM_BUTTONS_NBR];
		Calendar cal = Calendar.getInstance();
		// Minutes since the epoch minus a fixed offset; every custom button gets this same
		// starting age.
		int aging = (int)(cal.getTimeInMillis()/60000L - 22022193L); // Right now
		for (int i = 0; i < CUSTOM_BUTTONS_NBR; ++i) {
			// 64 x 64 ARGB_8888 bitmaps, the size ApplySettings expects when it copies raw pixels
			// in.
			g_customButtons[i] = Bitmap.createBitmap(CUSTOM_BUTTONS_WIDTH, CUSTOM_BUTTONS_WIDTH, Bitmap.Config.ARGB_8888);		
			g_customButtonsAging[i] = aging;
			g_customButtons[i].eraseColor(0x80808080); // Semi-transparent grey
		}
		// Servers list
		g_serversList = new Server[SERVERS_LIST_NBR];
		for (int i = 0; i < SERVERS_LIST_NBR; ++i)
			g_serversList[i] = setting.new Server();
		
		//Gestures
		g_tap3Fingers = 0;
		g_tap4Fingers = 0;
		
		g_buttonContrast = 0;
		g_buttonRedColor = 127;
		g_buttonGreenColor = 127;
		g_buttonBlueColor = 127;
		g_brightness = 64;
		
		g_devStats = false;
		g_requestStyleButtonsCounter = 0;
		
		g_vibrationEnabled = 0;
		g_gyroFlipX = false;
		g_gyroFlipY = false;
		
		g_currentGamepad = 0;
		
		g_viewport = 0;
		
		// Post Init
		GaldenorActivityAds.SetViewport(g_viewport);
		// Runs after the viewport has been passed to the activity, at the end of the reset.
		HardwareMapping.Init();		
	}
		
	/**
	 * Reads the first 256 bytes of settings.galdenor into a zeroed buffer; fields start at offset
	 * 4, after the marker bytes and the version at index 3. A missing file throws before any field
	 * is assigned, so the Init defaults stay; a shorter file leaves the rest of the buffer zero,
	 * and those fields read as 0.
	 */
	public static void LoadSettings(Context context)
	{	
		byte bufferRaw[] = new byte [ROM_BUFFER_SIZE];
		try {		
			File root = context.getExternalFilesDir(null);
		    File gpxfile = new File(root, "settings.galdenor");
		    InputStream inputStream = new FileInputStream(gpxfile);
		    // A single read call; whatever it does not fill stays zero and later fields decode as
		    // 0 or false.
		    inputStream.read(bufferRaw);
		    inputStream.close();

			// Only a stored 1 counts as true for boolean bytes read with == 1; the fields read
			// with != 0 accept any nonzero byte.
			g_soundEnable = bufferRaw[4 + 0] == 1;
			g_soundQuality = bufferRaw[4 + 1];
			g_imageQuality = bufferRaw[4 + 2];
			// Two-part value: the low byte holds bits 0 to 6 and the next byte holds the bits from
			// 7 up, so 512 is stored as 0 and 4 and rebuilt as 0 | (4 << 7) = 512. Because the low
			// part is masked to 7 bits it is never negative as a Java byte, and values up to 16383
			// come back unchanged.
			g_accelerometerUpDownSensitivity = (bufferRaw[4 + 4] | (bufferRaw[4 + 5] << 7));
			g_accelerometerLeftRightSensitivity = (bufferRaw[4 + 6] | (bufferRaw[4 + 7] << 7));
			g_displayPage = bufferRaw[4 + 8] == 1;
			g_displayPagePos = bufferRaw[4 + 9];
			g_defautLoadTemplateDeadZone = bufferRaw[4 + 10];
			g_defautLoadTemplateControlKeyboardType = bufferRaw[4 + 11];
			g_defaultLoadPageMode = bufferRaw[4 + 12];
			g_accelerometerMapping = bufferRaw[4 + 13];
			g_velocityMoveScreen = (bufferRaw[4 + 14] | (bufferRaw[4 + 15] << 7));
			g_velocityZoomScreen = (bufferRaw[4 + 16] | (bufferRaw[4 + 17] << 7));
			g_velocityMouseMove = (bufferRaw[4 + 18] | (bufferRaw[4 + 19] << 7));
			g_displayControllerOutline = bufferRaw[4 + 20] == 1;
			g_hardwareDebugEnable = bufferRaw[4 + 21] == 1;
			// Old setting version, keep buttons mapping
			if (bufferRaw[3] == SETTINGS_VERSION_OLD) {
				// Copies legacy mappings only from version 0 files; SaveSettings zeroes this area,
				// so newer files leave HardwareMapping to its own file.
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonPadUp = bufferRaw[4 + 22];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonPadDown = bufferRaw[4 + 23];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonPadLeft = bufferRaw[4 + 24];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonPadRight = bufferRaw[4 + 25];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonA = bufferRaw[4 + 26];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonB = bufferRaw[4 + 27];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonC = bufferRaw[4 + 28];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonX = bufferRaw[4 + 29];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonY = bufferRaw[4 + 30];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonZ = bufferRaw[4 + 31];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonL1 = bufferRaw[4 + 32];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonL2 = bufferRaw[4 + 33];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonR1 = bufferRaw[4 + 34];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonR2 = bufferRaw[4 + 35];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonSelect = bufferRaw[4 + 36];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonStart = bufferRaw[4 + 37];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonThumbL = bufferRaw[4 + 38];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonThumbR = bufferRaw[4 + 39];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton1 = bufferRaw[4 + 40];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton2 = bufferRaw[4 + 41];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton3 = bufferRaw[4 + 42];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton4 = bufferRaw[4 + 43];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton5 = bufferRaw[4 + 44];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton6 = bufferRaw[4 + 45];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton7 = bufferRaw[4 + 46];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton8 = bufferRaw[4 + 47];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton9 = bufferRaw[4 + 48];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton10 = bufferRaw[4 + 49];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton11 = bufferRaw[4 + 50];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton12 = bufferRaw[4 + 51];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton13 = bufferRaw[4 + 52];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton14 = bufferRaw[4 + 53];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton15 = bufferRaw[4 + 54];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton16 = bufferRaw[4 + 55];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton17 = bufferRaw[4 + 56];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButton18 = bufferRaw[4 + 57];
			}
			// Offsets 4 + 58 onward follow the 36-byte legacy block, matching the order
			// SaveSettings uses.
			g_useAsController = bufferRaw[4 + 58] == 1;
			g_displayButtonOutline = bufferRaw[4 + 59]  == 1;
			
			g_tap3Fingers = bufferRaw[4 + 60];
			g_tap4Fingers = bufferRaw[4 + 61];
			
			g_buttonContrast = bufferRaw[4 + 62];
			g_buttonRedColor = bufferRaw[4 + 63] ;
			g_buttonGreenColor = bufferRaw[4 + 64];
			g_buttonBlueColor = bufferRaw[4 + 65];
			
			g_useButtonUI = bufferRaw[4 + 66];
			
			if (bufferRaw[3] == SETTINGS_VERSION_OLD) { // Old setting version
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonVolumeUp = bufferRaw[4 + 67];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonVolumeDown = bufferRaw[4 + 68];
				HardwareMapping.g_mappingsKeySlot[0].hardwareButtonCamera = bufferRaw[4 + 69];
				HardwareMapping.g_mappingsKeySlot[0].hardwareLeftStick = bufferRaw[4 + 70];
				HardwareMapping.g_mappingsKeySlot[0].hardwareRightStick = bufferRaw[4 + 71];
				HardwareMapping.g_mappingsKeySlot[0].hardwareLeftTrigger = bufferRaw[4 + 72];
				HardwareMapping.g_mappingsKeySlot[0].hardwareRightTrigger = bufferRaw[4 + 73];
			}
			
			g_disableAutoFocus = bufferRaw[4 + 74] == 1;			
			g_disableMouseCursor = bufferRaw[4 + 75] == 1;
			
			g_leftAxisH = bufferRaw[4 + 76];
			g_leftAxisV = bufferRaw[4 + 77];
			g_rightAxisH = bufferRaw[4 + 78];
			g_rightAxisV = bufferRaw[4 + 79];
			
			g_disableAutoSwitchTemplate = bufferRaw[4 + 80] == 1;
			// A stored 0 brings back the default 64; SaveSettings raises 0 to 1 before writing, so
			// 0 appears only in files that predate that field or are too short.
			g_brightness = bufferRaw[4 + 81] == 0 ? 64 : bufferRaw[4 + 81];
			
			g_currentVersion = bufferRaw[4 + 82];
			g_useOldStyleButtons = bufferRaw[4 + 83] == 1;
			// Each load of a file with old-style buttons set raises this counter by one; nothing
			// else here resets it apart from Init.
			if(g_useOldStyleButtons)
				g_requestStyleButtonsCounter++;
			g_accelerometerMode = bufferRaw[4 + 84];
			
			g_vibrationEnabled = bufferRaw[4 + 85];
			
			g_firstTutorialDisplayed = bufferRaw[4 + 86] != 0;
			
			g_gyroFlipX = bufferRaw[4 + 87] != 0;
			g_gyroFlipY = bufferRaw[4 + 88] != 0;
			
			g_currentGamepad = bufferRaw[4 + 89];
			
			g_leftTriggerAxis = bufferRaw[4 + 90];
			g_rightTriggerAxis = bufferRaw[4 + 91];
		    
		} catch(FileNotFoundException e) {
		} catch(IOException e) {
		}
		
		// Stays false when the API level is below 14 or the lookup throws, and in those cases the
		// page display is forced on below.
		boolean hasKey = false;
		try {
			if (Build.VERSION.SDK_INT >= 14) {
				// hasPermanentMenuKey is available from API 14
				hasKey = ViewConfiguration.get(GaldenorActivityAds.g_this).hasPermanentMenuKey();
			}
		} catch(Exception ex) {
			
		}

		// Devices without a permanent menu key get page display whatever the file says.
		if (!hasKey)
			g_displayPage = true;
	}
		
	/**
	 * Pushes the loaded values to the activity and copies raw custom-button pixels into the
	 * bitmaps; Load calls it after all files are read.
	 */
	private static void ApplySettings() {
		// Apply loaded settings
		GaldenorActivityAds.SetSoundQuality(g_soundEnable ? g_soundQuality : QS_Disabled);			
		// A disabled sound setting is sent as QS_Disabled instead of the stored quality.
		InternalEvents.ApplyImageQuality(null, 0, g_imageQuality);
		// The two flip flags go into bits 0x10 and 0x08 above the mode, so mode 2 with X flip only
		// gives 0x12 and with both flips gives 0x1A.
		int encodedAccelerometerMode = ((g_gyroFlipX ? 0x10 : 0x00) | (g_gyroFlipY ? 0x08 : 0x0) | g_accelerometerMode);
		GaldenorActivityAds.SetAccelerometerValues(g_accelerometerEnable ? 1 : 0, 0, 0, 0, encodedAccelerometerMode);			
		GaldenorActivityAds.SetAccelerometerMapping(g_accelerometerMapping);
		GaldenorActivityAds.SetAccelerometerSensitivy(0, g_accelerometerLeftRightSensitivity, g_accelerometerUpDownSensitivity);
		GaldenorActivityAds.SetDefaultControllerType(g_defautLoadTemplateControlKeyboardType);
		GaldenorActivityAds.SetVelocities(g_velocityMoveScreen, g_velocityZoomScreen, g_velocityMouseMove);
		GaldenorActivityAds.UseGaldenorAsController(g_useAsController ? 1 : 0);
		GaldenorActivityAds.DisableAutoFocus(g_disableAutoFocus ? 1 : 0);
		GaldenorActivityAds.DisableMouseCursor(g_disableMouseCursor ? 1 : 0);
		GaldenorActivityAds.DisableAutoSwitchTemplate(g_disableAutoSwitchTemplate ? 1 : 0);

		// Apply raw array on correct Bitmap format
		if (g_customButtons != null && g_customButtonsRaw != null)
			for (int buttonSlotIdx = 0; buttonSlotIdx < CUSTOM_BUTTONS_NBR; ++buttonSlotIdx) {
				// Either array may hold null slots, which are skipped.
				if (g_customButtons[buttonSlotIdx] != null && g_customButtonsRaw[buttonSlotIdx] != null) {
					// Filling buffer
					for (int j = 0; j < CUSTOM_BUTTONS_WIDTH; ++j)
						for (int i = 0; i < CUSTOM_BUTTONS_WIDTH; ++i) {
							// Row j starts at j * 64, so (j << 6) | i equals j * 64 + i because i
							// stays below 64; for j = 2 and i = 5 the index is 133.
							g_customButtons[buttonSlotIdx].setPixel(i, j, g_customButtonsRaw[buttonSlotIdx][(j << 6) | i]);
						}
				}
			}
		
		// A zero UI flag resets the button colours to their defaults; the flag is then set to 1,
		// so the next save stores 1 and later loads keep user colours.
		if(g_useButtonUI == 0)
		{
			g_buttonContrast = 0;
			g_buttonRedColor = 127;
			g_buttonGreenColor = 127;
			g_buttonBlueColor = 127;
		}
		
		g_useButtonUI = 1;
		// Sends the gamepad chosen in the settings as the last step.
		GaldenorActivityAds.SendCommand(Commands.GAMEPAD_SELECTOR, g_currentGamepad);
		
	}
	
	/**
	 * Writes the whole 256-byte buffer; only the first 96 bytes carry data and the rest stay zero.
	 * Byte fields keep only values from -128 to 127 after the cast, and the two-part fields keep
	 * values up to 16383. An open or write failure is ignored and leaves no error for the caller.
	 */
	public static void SaveSettings(Context context)
	{		
		byte rawBuffer[] = new byte[ROM_BUFFER_SIZE];

		try {
			File root = context.getExternalFilesDir(null);
		    File gpxfile = new File(root, "settings.galdenor");				
			OutputStream outputStream = new FileOutputStream(gpxfile);

			// Three marker bytes, then the version at index 3 that LoadSettings checks for the
			// legacy mapping.
			int pos = 0;
			rawBuffer[pos++] = 'J';
			rawBuffer[pos++] = 'S';
			rawBuffer[pos++] = 'R';
			// Offset 4 + 3 holds the accelerometer enable flag; LoadSettings does not read that
			// offset.
			rawBuffer[pos++] = SETTINGS_VERSION;
			
			rawBuffer[pos++] = (byte) (g_soundEnable ? 1 : 0); 
			rawBuffer[pos++] = (byte) g_soundQuality; 
			rawBuffer[pos++] = (byte) g_imageQuality; 
			rawBuffer[pos++] = (byte) (g_accelerometerEnable ? 1 : 0);
			// Low 7 bits first, then the value shifted right by 7, matching the way LoadSettings
			// rebuilds it.
			rawBuffer[pos++] = (byte) (g_accelerometerUpDownSensitivity & 0x7F); 
			rawBuffer[pos++] = (byte) (g_accelerometerUpDownSensitivity >> 7);
			rawBuffer[pos++] = (byte) (g_accelerometerLeftRightSensitivity & 0x7F); 
			rawBuffer[pos++] = (byte) (g_accelerometerLeftRightSensitivity >> 7); 
			rawBuffer[pos++] = (byte) (g_displayPage ? 1 : 0);
			rawBuffer[pos++] = (byte) g_displayPagePos;
			rawBuffer[pos++] = (byte) g_defautLoadTemplateDeadZone;
			rawBuffer[pos++] = (byte) g_defautLoadTemplateControlKeyboardType;
			rawBuffer[pos++] = (byte) g_defaultLoadPageMode;
			rawBuffer[pos++] = (byte) g_accelerometerMapping;
			rawBuffer[pos++] = (byte) (g_velocityMoveScreen & 0x7F); 
			rawBuffer[pos++] = (byte) (g_velocityMoveScreen >> 7); 
			rawBuffer[pos++] = (byte) (g_velocityZoomScreen & 0x7F); 
			rawBuffer[pos++] = (byte) (g_velocityZoomScreen >> 7);
			rawBuffer[pos++] = (byte) (g_velocityMouseMove & 0x7F); 
			rawBuffer[pos++] = (byte) (g_velocityMouseMove >> 7);
			rawBuffer[pos++] = (byte) (g_displayControllerOutline ? 1 : 0);
			rawBuffer[pos++] = (byte) (g_hardwareDebugEnable ? 1 : 0);
			// Legacy hardware mapping area, now saved by HardwareMapping
			for (int i = 0; i < 36; ++i)
				rawBuffer[pos++] = 0;
			// After the 36 zero bytes this is offset 4 + 58, where LoadSettings expects it.
			rawBuffer[pos++] = (byte) (g_useAsController ? 1 : 0);
			rawBuffer[pos++] = (byte) (g_displayButtonOutline ? 1 : 0);
			
			rawBuffer[pos++] = (byte) g_tap3Fingers;
			rawBuffer[pos++] = (byte) g_tap4Fingers;
			
			rawBuffer[pos++] = (byte) g_buttonContrast;
			rawBuffer[pos++] = (byte) g_buttonRedColor;
			rawBuffer[pos++] = (byte) g_buttonGreenColor;
			rawBuffer[pos++] = (byte) g_buttonBlueColor;
			rawBuffer[pos++] = (byte) g_useButtonUI;
			
			// Fills offsets 4 + 67 to 4 + 73 so the fields after them keep the offsets
			// LoadSettings reads.
			for (int i = 0; i < 7; ++i)
				rawBuffer[pos++] = 0; // Legacy hardware mapping area, now saved by HardwareMapping
			
			rawBuffer[pos++] = (byte) (g_disableAutoFocus ? 1 : 0);
			rawBuffer[pos++] = (byte) (g_disableMouseCursor ? 1 : 0);
			
			rawBuffer[pos++] = (byte) g_leftAxisH;
			rawBuffer[pos++] = (byte) g_leftAxisV;
			rawBuffer[pos++] = (byte) g_rightAxisH;
			rawBuffer[pos++] = (byte) g_rightAxisV;
			
			rawBuffer[pos++] = (byte) (g_disableAutoSwitchTemplate ? 1 : 0);
			
			// Raised to 1 in the global as well as in the file, so a loaded 0 can only come from
			// an older or short file.
			if(g_brightness == 0)
				g_brightness = 1;
			
			rawBuffer[pos++] = (byte) g_brightness;
			rawBuffer[pos++] = (byte) g_currentVersion;
			rawBuffer[pos++] = (byte) (g_useOldStyleButtons ? 1 : 0);
			rawBuffer[pos++] = (byte) g_accelerometerMode;
			rawBuffer[pos++] = (byte) g_vibrationEnabled;
			rawBuffer[pos++] = (byte) (g_firstTutorialDisplayed ? 1 : 0);		
			rawBuffer[pos++] = (byte) (g_gyroFlipX ? 1 : 0);
			rawBuffer[pos++] = (byte) (g_gyroFlipY ? 1 : 0);
			rawBuffer[pos++] = (byte) g_currentGamepad;
			rawBuffer[pos++] = (byte) g_leftTriggerAxis;
			rawBuffer[pos++] = (byte) g_rightTriggerAxis;
			
			// The last field written is offset 4 + 91, the same as the last one LoadSettings
			// reads.
			outputStream.write(rawBuffer);
			outputStream.close();
		} catch(FileNotFoundException e) {
		} catch(IOException e) {
		}		
	}
		
	/**
	 * Reads the four header bytes, keeps only the version, then loads all 256 pages and all 1024
	 * process entries in place in that order. A missing file installs the five default pages
	 * instead, and an IOException stops loading, leaving later entries as they were.
	 */
	public static void LoadUserTemplates(Context context)
	{
		try {
			File root = context.getExternalFilesDir(null);
		    File gpxfile = new File(root, "ytpls.galdenor");
		    InputStream inputStream = new FileInputStream(gpxfile);
		    DataInputStream inputBinary = new DataInputStream(inputStream);

			// The marker bytes are skipped without being checked.
			inputBinary.readByte();
			inputBinary.readByte();
			inputBinary.readByte();
			int version = inputBinary.readByte();
			
			// Each page consumes a fixed count of bytes for its version, so one wrong version
			// number shifts every record after it.
			for(int i = 0; i < USER_TEMPLATES_NBR; ++i)
				g_userPages[i].Load(inputBinary, version);
			
			// The process entries come after all pages, so they can only be found once every page
			// has been read.
			for(int i = 0; i < PROCESS_REF_NBR; ++i)
				g_processRef[i].Load(inputBinary);
			
			inputBinary.close();
		} catch(FileNotFoundException e) {
			// Only a missing file brings the defaults; a file that exists but is shorter ends in
			// the IOException branch with no defaults.
			ApplyDefault5Pages(context);
		} catch(IOException e) {
		}	
	}
	
	/**
	 * Mirrors LoadUserTemplates: header with USER_TEMPLATES_VERSION, 256 pages of 802 bytes, then
	 * 1024 entries of 18 bytes.
	 */
	public static void SaveUserTemplates(Context context)
	{
		try {
			File root = context.getExternalFilesDir(null);
		    File gpxfile = new File(root, "ytpls.galdenor");				
			OutputStream outputStream = new FileOutputStream(gpxfile);
			DataOutputStream outputBinary = new DataOutputStream(outputStream);			
			// These three values equal the 'J', 'S', 'R' marker bytes that SaveSettings writes.
			outputBinary.writeByte(74);
			outputBinary.writeByte(83);
			outputBinary.writeByte(82);
			outputBinary.writeByte(USER_TEMPLATES_VERSION);

			for(int i = 0; i < USER_TEMPLATES_NBR; ++i)
				g_userPages[i].Save(outputBinary);				
				
			for(int i = 0; i < PROCESS_REF_NBR; ++i)
				g_processRef[i].Save(outputBinary);
			
			outputBinary.close();
		} catch(FileNotFoundException e) {
		} catch(IOException e) {
		}			
	}	
	
	/**
	 * Reads customs.galdenor: a 4-byte header, 255 big-endian age ints, then 255 images of 4096
	 * big-endian pixel ints each, straight into the existing arrays.
	 */
	public static void LoadCustomButtons(Context context) {
		try {
			File root = context.getExternalFilesDir(null);
		    File gpxfile = new File(root, "customs.galdenor");
		    InputStream inputStream = new FileInputStream(gpxfile);			    
		    DataInputStream inputBinary = new DataInputStream(inputStream);

			inputBinary.readByte(); // J
			inputBinary.readByte(); // S
			inputBinary.readByte(); // R
			inputBinary.readByte(); // version
			
			// ByteBuffer defaults to big-endian, which matches the order SaveCustomButtons writes.
			ByteBuffer buffer = ByteBuffer.allocate(g_customButtonsAging.length*4);
			inputBinary.read(buffer.array());
			buffer.rewind();
			IntBuffer intBuffer = buffer.asIntBuffer();			
			intBuffer.get(g_customButtonsAging);
			
			// One 16384-byte buffer is reused for every image; each rewind goes back to the start
			// before the next read and before the next view is made.
			buffer = ByteBuffer.allocate(CUSTOM_BUTTONS_WIDTH*CUSTOM_BUTTONS_WIDTH*4);
			
			// If the file is missing the raw arrays keep their zero contents, and ApplySettings
			// then copies those zeros into the bitmaps.
			for (int i = 0; i < CUSTOM_BUTTONS_NBR; ++i) {
				buffer.rewind();
				inputBinary.read(buffer.array());
				buffer.rewind();
				intBuffer = buffer.asIntBuffer();
				intBuffer.get(g_customButtonsRaw[i]);
			}
			
			inputBinary.close();
		} catch(FileNotFoundException e) {
		} catch(IOException e) {
		}
	}
	/**
	 * Writes the same layout LoadCustomButtons reads: header with CUSTOM_BUTTONS_VERSION, the
	 * ages, then each raw image.
	 */
	public static void SaveCustomButtons(Context context) {
		try {
			File root = context.getExternalFilesDir(null);
		    File gpxfile = new File(root, "customs.galdenor");				
			OutputStream outputStream = new FileOutputStream(gpxfile);
			DataOutputStream outputBinary = new DataOutputStream(outputStream);	
			
			outputBinary.writeByte(74);
			outputBinary.writeByte(83);
			outputBinary.writeByte(82);
			outputBinary.writeByte(CUSTOM_BUTTONS_VERSION);
			
			// Save all age
			ByteBuffer buffer = ByteBuffer.allocate(g_customButtonsAging.length*4);
			// The IntBuffer view writes into the ByteBuffer's own array, so after the put that
			// array holds the ages as big-endian bytes ready to write.
			IntBuffer intBuffer = buffer.asIntBuffer();
			intBuffer.put(g_customButtonsAging);
			intBuffer.rewind();
			outputBinary.write(buffer.array());
			
			// One byte buffer and its int view are reused for all 255 images.
			buffer = ByteBuffer.allocate(CUSTOM_BUTTONS_WIDTH*CUSTOM_BUTTONS_WIDTH*4);
			intBuffer = buffer.asIntBuffer();
			
			// Both positions are rewound before each put, since otherwise the view would be full
			// after the first image.
			for (int i = 0; i < CUSTOM_BUTTONS_NBR; ++i) {
				intBuffer.rewind();
				buffer.rewind();
				intBuffer.put(g_customButtonsRaw[i]);				
				intBuffer.rewind();
				buffer.rewind();
				
				outputBinary.write(buffer.array());
			}

			outputBinary.close();
		} catch(FileNotFoundException e) {
		} catch(IOException e) {}
	}
	
	/**
	 * Reads the header version and then the 16 server records in place; a missing file leaves the
	 * entries Init made.
	 */
	public static void LoadServersList(Context context) {
		try {
			File root = context.getExternalFilesDir(null);
		    File gpxfile = new File(root, "svrs.galdenor");
		    InputStream inputStream = new FileInputStream(gpxfile);
		    DataInputStream inputBinary = new DataInputStream(inputStream);

			inputBinary.readByte();
			inputBinary.readByte();
			inputBinary.readByte();
			// Passed to every Server.Load so version 0 files skip the id field.
			int version = inputBinary.readByte();
			
			// Records have no length prefix, so all 16 must be read in order.
			for(int i = 0; i < SERVERS_LIST_NBR; ++i)
				g_serversList[i].Load(inputBinary, version);
			
			inputBinary.close();
		} catch(FileNotFoundException e) {
		} catch(IOException e) {
		}		
	}
	
	/**
	 * Always writes 16 records in the version 1 layout with the id field, under
	 * SERVERS_LIST_VERSION.
	 */
	public static void SaveServersList(Context context) {
		try {
			File root = context.getExternalFilesDir(null);
		    File gpxfile = new File(root, "svrs.galdenor");
			OutputStream outputStream = new FileOutputStream(gpxfile);
			DataOutputStream outputBinary = new DataOutputStream(outputStream);
			
			outputBinary.writeByte(74);
			outputBinary.writeByte(83);
			outputBinary.writeByte(82);
			outputBinary.writeByte(SERVERS_LIST_VERSION);
			
			for(int i = 0; i < SERVERS_LIST_NBR; ++i)
				g_serversList[i].Save(outputBinary);				
			
			outputBinary.close();
		} catch(FileNotFoundException e) {
		} catch(IOException e) {
		}					
	}
		
	/**
	 * Adds five built-in pages using the default page indexes 0 to 4; the first call passes 0 and
	 * the others pass 3 as their fourth argument.
	 */
	public static void ApplyDefault5Pages(Context context) {		
		UIControl.AddDefaultGenericTemplatePage(TemplatesPageRepository.g_controller12, TemplatesPageRepository.g_buttons09, context, 0, g_defaultPageIdx0);
		UIControl.AddDefaultGenericTemplatePage(TemplatesPageRepository.g_controller01, TemplatesPageRepository.g_buttons30, context, 3, g_defaultPageIdx1);
		UIControl.AddDefaultGenericTemplatePage(TemplatesPageRepository.g_controller02, TemplatesPageRepository.g_buttons03, context, 3, g_defaultPageIdx2);
		UIControl.AddDefaultGenericTemplatePage(TemplatesPageRepository.g_controller11, TemplatesPageRepository.g_buttons31, context, 3, g_defaultPageIdx3);
		UIControl.AddDefaultGenericTemplatePage(TemplatesPageRepository.g_controller01, TemplatesPageRepository.g_buttons23, context, 3, g_defaultPageIdx4);

	}
	
	/**
	 * Order matters: the files are read first, then ApplySettings copies the loaded pixels into
	 * bitmaps and pushes the values, then the colours go to the UI.
	 */
	public static void Load(Context context) {
		LoadSettings(context);
		LoadUserTemplates(context);
		LoadCustomButtons(context);
		// The freshly read pixels already match the file, so no slow save is needed for them.
		g_customButtonsRawDirty = false;
		LoadServersList(context);
		HardwareMapping.Load(context);
		ApplySettings();
		UpdateGraphicsSettings();
		// Marks everything for the next FastSave, which rewrites the files in the current format.
		g_needSave = true;
	}
	
	/**
	 * Writes the roughly 4 MB custom-button file only after a change, and clears the flag once
	 * done.
	 */
	public static void SlowSave(Context context) {
		if (g_customButtonsRawDirty) {
			SaveCustomButtons(context);
			g_customButtonsRawDirty = false;
		}		
	}

	/**
	 * Writes the four smaller groups together when the flag is set; failures inside the save
	 * methods are ignored, so the flag stays cleared even if a write fails.
	 */
	public static void FastSave(Context context) {
		if (g_needSave) {
			// Cleared before writing, so a later change can set it again while the saves run.
			g_needSave = false;
			SaveSettings(context);
			SaveUserTemplates(context);
			SaveServersList(context);
			HardwareMapping.Save(context);
		}
	}
	
	/**
	 * Sends the button contrast, colour and brightness globals to the activity; ApplySettings must
	 * run first when loading, since it may reset the colours.
	 */
	public static void UpdateGraphicsSettings()
	{
		GaldenorActivityAds.UpdateUIColor(g_buttonContrast, g_buttonRedColor, g_buttonGreenColor, g_buttonBlueColor, g_brightness);
	}
}
