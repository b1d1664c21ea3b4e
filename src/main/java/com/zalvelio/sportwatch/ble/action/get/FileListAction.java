/*
 * Collects the device's file list over repeated replies. Each reply that starts with FILE carries
 * a count byte at offset 4 and three five-byte slots, and parseResponse turns every non-empty slot
 * into a FileEntry added to files. isLooping returns true and shouldContinue stays true until
 * fileCount reaches ten. reset clears both the list and the count so a run starts fresh, and
 * onFinish reports the list.
 */
package com.zalvelio.sportwatch.ble.action.get;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.action.file.FileEntry;
import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class FileListAction extends BleAction<List<FileEntry>> {

    private List<FileEntry> files = new ArrayList<FileEntry>();

    /**
     * Counts the entries actually added, which can differ from the count byte the device sends.
     */
    private int fileCount = 0;

    public FileListAction(){
    	setType(5);
    }

    @Override
    public final void buildRequest(byte[] buf) {
        buf[0] = (byte) 67;
        buf[1] = (byte) 1;
    }
    
    @Override
    public final void parseResponse(byte[] resp) {
        byte head[] = new byte[4];
        System.arraycopy(resp, 0, head, 0, 4);
        String name = new String(head);
        if ("FILE".equals(name)) {
            // get file count
            int count = BleUtils.toUnsigned(resp[4]);
            // Slots sit at offsets 5, 10 and 15, so a reply needs at least twenty bytes.
            for (int i = 1; i < 4; i++) {
                FileEntry entry = new FileEntry();
                byte file[] = new byte[5];
                System.arraycopy(resp, i * 5, file, 0, 5);
                StringBuffer date = new StringBuffer();
                int y = BleUtils.toUnsigned(file[0]);
				int m = BleUtils.toUnsigned(file[1]);
				int d = BleUtils.toUnsigned(file[2]);
                // Year, month and day are zero-padded to yyMMdd text, so 24, 3, 7 gives "240307".
                if(y < 10) date.append("0");
				date.append(y);
				if(m < 10) date.append("0");
				date.append(m);
				if(d < 10) date.append("0");
				date.append(d);
				SimpleDateFormat format =  BleUtils.createYyMMddFormat();
		        try {
		        	Date dt = format.parse(date.toString());
		        	entry.setDate(format, dt);
		        } catch (ParseException e) {
		        	e.printStackTrace();
		        }
                entry.setFileCount(count);
                entry.setFileNameBytes(file);
                short timeZone = ByteOrderUtils.readShort(file, 3);
                entry.setTimeZone(timeZone);
                Logger.log("fileName :" + new String(file));
                // A slot whose hex form is ten zeros counts as empty and is neither counted nor
                // added.
                if (!"0000000000".equals(BleUtils.toHexString(file))) {
                    fileCount++;
                    files.add(entry);
                    entry.prepare();
                }
            }
        }
    }

    @Override
    protected final void onFinish() {
    	notifyResult(files);
    }
	
	@Override
    public final boolean isLooping() {
		return true;
	}
	@Override
    protected final boolean shouldContinue() {
		// Keeps requesting until exactly ten entries have been counted.
		return fileCount != 10;
	}
	
    @Override
    public final void reset(){
    	files.clear();
    	fileCount = 0;
    }
}
