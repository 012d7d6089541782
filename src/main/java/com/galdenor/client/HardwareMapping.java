/*
 * Keeps sixteen named button-mapping slots in a static array and stores them all in one binary
 * file in the app's external files directory. Init must run first: it fills every array entry with
 * a MappingKeys holding default values and a name such as "Slot #1", and both Load and Save call
 * methods on each entry. Save writes a 4-byte header and then each slot in index order, every slot
 * being 59 big-endian ints followed by a 32-byte name field. Load skips the header and reads the
 * slots back in that same order, so the field order shared by MappingKeys.Load and
 * MappingKeys.Save is the file layout. Failures to open, read or write end the call quietly, and
 * on load the slots keep whatever values they had when reading stopped.
 */
package com.galdenor.client;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HardwareMapping {
    /**
     * Written as the fourth header byte by Save, where writeByte keeps only the low 8 bits; Load
     * consumes that byte without looking at it.
     */
    public static final int     VERSION = 0;
    /**
     * Sets both the length of g_mappingsKeySlot and the number of slot records in the file, so a
     * file written with one value is read with the same count of 268-byte records.
     */
    public static final int     NBR_SLOT = 16;
    /**
     * Width of the name field in bytes, not characters; a name whose characters take several bytes
     * each in the default charset fits fewer characters.
     */
    public static final int     SLOT_MAX_NAME_SIZE = 32;
    
    /**
     * A non-static inner class, so every instance needs an enclosing HardwareMapping object, which
     * is why Init builds one before creating slots.
     */
    public class MappingKeys
    {
        public String name = new String();
        public int hardwareButtonPadUp = 0;
        public int hardwareButtonPadDown = 0;
        public int hardwareButtonPadLeft = 0;
        public int hardwareButtonPadRight = 0;
        public int hardwareButtonA = 0;
        public int hardwareButtonB = 0;
        public int hardwareButtonC = 0;
        public int hardwareButtonX = 0;
        public int hardwareButtonY = 0;
        public int hardwareButtonZ = 0;
        public int hardwareButtonL1 = 0;
        public int hardwareButtonL2 = 0;
        public int hardwareButtonR1 = 0;
        public int hardwareButtonR2 = 0;
        public int hardwareButtonSelect = 0;
        public int hardwareButtonStart = 0;
        public int hardwareButtonThumbL = 0;
        public int hardwareButtonThumbR = 0;
        public int hardwareButton1 = 0;
        public int hardwareButton2 = 0;
        public int hardwareButton3 = 0;
        public int hardwareButton4 = 0;
        public int hardwareButton5 = 0;
        public int hardwareButton6 = 0;
        public int hardwareButton7 = 0;
        public int hardwareButton8 = 0;
        public int hardwareButton9 = 0;
        public int hardwareButton10 = 0;
        public int hardwareButton11 = 0;
        public int hardwareButton12 = 0;
        public int hardwareButton13 = 0;
        public int hardwareButton14 = 0;
        public int hardwareButton15 = 0;
        public int hardwareButton16 = 0;
        public int hardwareButton17 = 0;
        public int hardwareButton18 = 0;
        public int hardwareButtonVolumeUp = 0;
        public int hardwareButtonVolumeDown = 0;
        public int hardwareButtonCamera = 0;
        public int hardwareLeftStick = 0;
        /**
         * The only field with a non-zero default; it keeps this value until a Load of a slot
         * record overwrites it.
         */
        public int hardwareRightStick = 7;
        public int hardwareLeftTrigger = 0;
        public int hardwareRightTrigger = 0;
        /**
         * The Unused fields are still written and read like the others, so they hold the file
         * offsets of the name field and of every later slot in place.
         */
        public int hardwareUnused0 = 0;
        public int hardwareUnused1 = 0;
        public int hardwareUnused2 = 0;
        public int hardwareUnused3 = 0;
        public int hardwareUnused4 = 0;
        public int hardwareUnused5 = 0;
        public int hardwareUnused6 = 0;
        public int hardwareUnused7 = 0;
        public int hardwareUnused8 = 0;
        public int hardwareUnused9 = 0;
        public int hardwareUnused10 = 0;
        public int hardwareUnused11 = 0;
        public int hardwareUnused12 = 0;
        public int hardwareUnused13 = 0;
        public int hardwareUnused14 = 0;
        public int hardwareUnused15 = 0;
        
        /**
         * Package-private, so code outside the package gets slots only through g_mappingsKeySlot
         * as filled by Init.
         */
        MappingKeys()
        {
            
        }
        
        // Reads a fixed-size, zero-terminated name field
        private String ReadString(DataInputStream stream, final int maxSize)
        {
            try{
                final byte[] tempBuffer = new byte[maxSize];
                stream.read(tempBuffer, 0, maxSize);
                
                // A name of exactly maxSize bytes has no terminator. The loop bound stops it,
                // so all maxSize bytes are kept. They are decoded with the charset SaveString
                // wrote them in.
                int end = 0;
                while (end < maxSize && tempBuffer[end] != 0)
                    end++;
                
                // Example: the 32 bytes of "Slot #3" followed by 25 zero bytes stop the loop at
                // index 7, giving a 7-character string.
                return new String(tempBuffer, 0, end);
            }
            catch( IOException ioe)
            {
            }
            
            // Reached only after an IOException, so the caller receives an empty name rather than
            // null.
            return new String();
        }
        
        // Writes the name truncated or zero-padded to exactly maxLength bytes
        private void SaveString(DataOutputStream stream, String string, int maxLength)
        {
            try{
                // getBytes uses the platform default charset, and the length compared below is
                // this byte count, not the string's character count.
                final byte[] stringExported = string.getBytes();
                // Example: a 40-byte name has only its first 32 bytes written and no terminator; a
                // name of exactly 32 bytes also takes this branch and likewise carries no zero
                // byte.
                if (stringExported.length >= maxLength)
                {
                    stream.write(stringExported, 0, maxLength);
                }
                else
                {
                    stream.write(stringExported, 0, stringExported.length);
                    // Example: "Slot #12" encodes to 8 bytes, so 24 zero bytes follow and the
                    // field is still exactly 32 bytes long.
                    int remaining = (maxLength - stringExported.length);
                    
                    for (int x = 0; x < remaining; x++)
                        stream.write(0);
                }
            }
            catch( IOException ioe)
            {
            }
        }
        
        /**
         * Reads one 268-byte slot record, 59 ints of 4 bytes each and then the 32-byte name, in
         * exactly the order Save writes them; if an IOException occurs partway, fields read before
         * it hold new values and the rest keep their old ones.
         */
        public void Load(DataInputStream stream)
        {
            try {
                hardwareButtonPadUp = stream.readInt();
                hardwareButtonPadDown = stream.readInt();
                hardwareButtonPadLeft = stream.readInt();
                hardwareButtonPadRight = stream.readInt();
                hardwareButtonA = stream.readInt();
                hardwareButtonB = stream.readInt();
                hardwareButtonC = stream.readInt();
                hardwareButtonX = stream.readInt();
                hardwareButtonY = stream.readInt();
                hardwareButtonZ = stream.readInt();
                hardwareButtonL1 = stream.readInt();
                hardwareButtonL2 = stream.readInt();
                hardwareButtonR1 = stream.readInt();
                hardwareButtonR2 = stream.readInt();
                hardwareButtonSelect = stream.readInt();
                hardwareButtonStart = stream.readInt();
                hardwareButtonThumbL = stream.readInt();
                hardwareButtonThumbR = stream.readInt();
                hardwareButton1 = stream.readInt();
                hardwareButton2 = stream.readInt();
                hardwareButton3 = stream.readInt();
                hardwareButton4 = stream.readInt();
                hardwareButton5 = stream.readInt();
                hardwareButton6 = stream.readInt();
                hardwareButton7 = stream.readInt();
                hardwareButton8 = stream.readInt();
                hardwareButton9 = stream.readInt();
                hardwareButton10 = stream.readInt();
                hardwareButton11 = stream.readInt();
                hardwareButton12 = stream.readInt();
                hardwareButton13 = stream.readInt();
                hardwareButton14 = stream.readInt();
                hardwareButton15 = stream.readInt();
                hardwareButton16 = stream.readInt();
                hardwareButton17 = stream.readInt();
                hardwareButton18 = stream.readInt();
                hardwareButtonVolumeUp = stream.readInt();
                hardwareButtonVolumeDown = stream.readInt();
                hardwareButtonCamera = stream.readInt();
                hardwareLeftStick = stream.readInt();
                hardwareRightStick = stream.readInt();
                hardwareLeftTrigger = stream.readInt();
                hardwareRightTrigger = stream.readInt();
                hardwareUnused0 = stream.readInt();
                hardwareUnused1 = stream.readInt();
                hardwareUnused2 = stream.readInt();
                hardwareUnused3 = stream.readInt();
                hardwareUnused4 = stream.readInt();
                hardwareUnused5 = stream.readInt();
                hardwareUnused6 = stream.readInt();
                hardwareUnused7 = stream.readInt();
                hardwareUnused8 = stream.readInt();
                hardwareUnused9 = stream.readInt();
                hardwareUnused10 = stream.readInt();
                hardwareUnused11 = stream.readInt();
                hardwareUnused12 = stream.readInt();
                hardwareUnused13 = stream.readInt();
                hardwareUnused14 = stream.readInt();
                hardwareUnused15 = stream.readInt();
                // The name sits at byte offset 236 within the record, after all 59 ints.
                name = ReadString(stream, SLOT_MAX_NAME_SIZE);
            } catch (IOException e) {
                
            }
        }
        
        /**
         * Writes each int big-endian through DataOutputStream, 236 bytes in all, then the padded
         * name, so every slot record is 268 bytes whatever its contents.
         */
        public void Save(DataOutputStream stream)
        {
            try {
                stream.writeInt(hardwareButtonPadUp);
                stream.writeInt(hardwareButtonPadDown);
                stream.writeInt(hardwareButtonPadLeft);
                stream.writeInt(hardwareButtonPadRight);
                stream.writeInt(hardwareButtonA);
                stream.writeInt(hardwareButtonB);
                stream.writeInt(hardwareButtonC);
                stream.writeInt(hardwareButtonX);
                stream.writeInt(hardwareButtonY);
                stream.writeInt(hardwareButtonZ);
                stream.writeInt(hardwareButtonL1);
                stream.writeInt(hardwareButtonL2);
                stream.writeInt(hardwareButtonR1);
                stream.writeInt(hardwareButtonR2);
                stream.writeInt(hardwareButtonSelect);
                stream.writeInt(hardwareButtonStart);
                stream.writeInt(hardwareButtonThumbL);
                stream.writeInt(hardwareButtonThumbR);
                stream.writeInt(hardwareButton1);
                stream.writeInt(hardwareButton2);
                stream.writeInt(hardwareButton3);
                stream.writeInt(hardwareButton4);
                stream.writeInt(hardwareButton5);
                stream.writeInt(hardwareButton6);
                stream.writeInt(hardwareButton7);
                stream.writeInt(hardwareButton8);
                stream.writeInt(hardwareButton9);
                stream.writeInt(hardwareButton10);
                stream.writeInt(hardwareButton11);
                stream.writeInt(hardwareButton12);
                stream.writeInt(hardwareButton13);
                stream.writeInt(hardwareButton14);
                stream.writeInt(hardwareButton15);
                stream.writeInt(hardwareButton16);
                stream.writeInt(hardwareButton17);
                stream.writeInt(hardwareButton18);
                stream.writeInt(hardwareButtonVolumeUp);
                stream.writeInt(hardwareButtonVolumeDown);
                stream.writeInt(hardwareButtonCamera);
                stream.writeInt(hardwareLeftStick);
                stream.writeInt(hardwareRightStick);
                stream.writeInt(hardwareLeftTrigger);
                stream.writeInt(hardwareRightTrigger);
                stream.writeInt(hardwareUnused0);
                stream.writeInt(hardwareUnused1);
                stream.writeInt(hardwareUnused2);
                stream.writeInt(hardwareUnused3);
                stream.writeInt(hardwareUnused4);
                stream.writeInt(hardwareUnused5);
                stream.writeInt(hardwareUnused6);
                stream.writeInt(hardwareUnused7);
                stream.writeInt(hardwareUnused8);
                stream.writeInt(hardwareUnused9);
                stream.writeInt(hardwareUnused10);
                stream.writeInt(hardwareUnused11);
                stream.writeInt(hardwareUnused12);
                stream.writeInt(hardwareUnused13);
                stream.writeInt(hardwareUnused14);
                stream.writeInt(hardwareUnused15);
                // Written last so its offset matches where Load reads it; moving it here means
                // moving the ReadString call in Load as well.
                SaveString(stream, name,SLOT_MAX_NAME_SIZE);
            } catch (IOException e) {
                
            }
            
        }
    }
    
    public static int     g_currentMapping = 0;
    /**
     * Entries are null until Init runs, and Load and Save call methods on every entry, so Init has
     * to come before either of them.
     */
    public static MappingKeys[] g_mappingsKeySlot = new MappingKeys[NBR_SLOT];

    /**
     * Calling Init again replaces every slot with fresh defaults and discards any loaded or edited
     * values; names run from "Slot #1" to "Slot #16" because of the x+1.
     */
    public static void Init()
    {
        // Exists only as the enclosing instance that the inner MappingKeys constructor requires;
        // it is not kept after the loop.
        HardwareMapping mapping = new HardwareMapping();
        for (int x = 0; x < NBR_SLOT; x++)
        {
            g_mappingsKeySlot[x] = mapping.new MappingKeys();
            g_mappingsKeySlot[x].name = new String("Slot #" + Integer.toString(x+1));
        }
    }
    
    /**
     * Uses the same file name as Save; if the file does not exist, FileNotFoundException is caught
     * and every slot keeps its current values, so Init defaults survive a first run.
     */
    public static void Load(Context context)
    {
        try {
            File file = new File(context.getExternalFilesDir(null), "hm.galdenor");
            FileInputStream f_in = new FileInputStream(file);
            DataInputStream stream = new DataInputStream(f_in); 
    
            // Skip the 3-byte magic and the version byte
            stream.readByte();
            stream.readByte();
            stream.readByte();
            stream.readByte();
            // Slots are read in index order, each consuming 268 bytes, so record n starts at byte
            // 4 + 268 * n of the file.
            for (int x = 0; x < NBR_SLOT; x++)
            {
                g_mappingsKeySlot[x].Load(stream);
            }
            
            stream.close();
        }
        catch (FileNotFoundException e) {
        }
        catch (IOException e1) {
        }
    }
    
    /**
     * Overwrites the whole file on each call; with 16 slots it writes 4 + 16 * 268 = 4292 bytes.
     */
    public static void Save(Context context)
    {
        try{
            File file = new File(context.getExternalFilesDir(null), "hm.galdenor");
            FileOutputStream f_out;
            f_out = new FileOutputStream(file);
            DataOutputStream stream = new DataOutputStream(f_out);
            // Header: "JSR" magic followed by the format version
            stream.writeByte(0x4A);
            stream.writeByte(0x53);
            stream.writeByte(0x52);
            stream.writeByte(VERSION);
            
            for (int x = 0; x < NBR_SLOT; x++)
            {
                g_mappingsKeySlot[x].Save(stream);
            }
            
            // Closing the DataOutputStream also closes the FileOutputStream beneath it.
            stream.close();
        }
        catch (FileNotFoundException fnfe)
        {
            
        }
        catch (IOException ioe)
        {
            
        }
    }
}
