/*
 * Requests a value for one FileEntry: the request carries a two-byte command and the entry's five
 * name bytes. parseResponse fills a TransferState from a reply that echoes the command, and
 * onFinish reports it. A non-matching reply fails the action only when it reads FILENAMEERROR;
 * anything else is ignored.
 */
package com.zalvelio.sportwatch.ble.action.get;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.action.file.FileEntry;
import com.zalvelio.sportwatch.ble.action.file.TransferState;
import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;

/**
 * Reads the kcal of the file passed to create. The reply's short value (kcal times ten) and int
 * index go into a TransferState, and reset tags it with that file.
 */
public final class KcalAction extends BleAction<TransferState>{

    private TransferState result = new TransferState();
    private FileEntry file;
    
    /**
     * Private, so file is set only through create.
     */
    private KcalAction() {
    	setType(9);
	}
    
	public static KcalAction create(FileEntry file){
    	KcalAction action = new KcalAction();
    	action.file = file;
    	return action;
    }
    
    @Override
    public final void buildRequest(byte[] buf) {
        buf[0] = (byte) 67;
        buf[1] = (byte) 7;
        // Name bytes go to offsets 2 to 6; a name array shorter than five throws.
        System.arraycopy(file.getFileNameBytes(), 0, buf, 2, 5);
    }

    @Override
    public final void parseResponse(byte[] resp) {
        String prefix = BleUtils.toHexOrAscii(resp, 1);
        Logger.log("prefix :" + prefix);
        if ("C".equals(prefix) && resp[1] ==  7) {
        	// Value comes from offsets 2-3 and index from offsets 4-7, in ByteOrderUtils' byte
        	// order.
        	short value = ByteOrderUtils.readShort(resp, 2);
        	int index = ByteOrderUtils.readInt(resp, 4);
            result.setValue(value);
            result.setIndex(index);
            result.markDone();
        } else {
			String reply = BleUtils.toHexOrAscii(resp, 13);
			if("FILENAMEERROR".equals(reply)){
				onFailure();
			}
        }
    }

    @Override
    protected final void onFinish() {
    	notifyResult(result);
    }
    
    @Override
    public final void reset(){
    	result.setTarget(file);
    }
}
