/*
 * Performs a handshake: the request carries four random digits. onFinish reports them as a string
 * if bytes 0, 2 and 3 of the reply read COK, and calls onFailure otherwise.
 */
package com.zalvelio.sportwatch.ble.action.get;

import com.zalvelio.sportwatch.ble.action.BleAction;

public final class HandshakeAction extends BleAction<String> {

    // random code
    private static byte[] digits = new byte[10];
    static {
        digits[0] = 0;
        digits[1] = 1;
        digits[2] = 2;
        digits[3] = 3;
        digits[4] = 4;
        digits[5] = 5;
        digits[6] = 6;
        digits[7] = 7;
        digits[8] = 8;
        digits[9] = 9;
    }

    private String reply;
    private String randomCode;
    
    public HandshakeAction() {
        setType(1);
	}
    /**
     * send command buf[0] = (byte) 0x43; buf[1] = (byte) 0; buf[2-5] = random code
     */
    @Override
    public final void buildRequest(byte[] buf) {
        buf[0] = (byte) 67;
        buf[1] = (byte) 0;
        // 获得随机数
        byte[] buff = new byte[4];
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buff.length; i++) {
            // Math.random() is below 1, so the index is 0 to 9. The raw digit value goes into the
            // request and its decimal text into sb, so 3, 0, 7, 1 give "3071".
            byte b = digits[(int) (Math.random() * 10)];
            sb.append(b);
            buff[i] = b;
        }
        System.arraycopy(buff, 0, buf, 2, buff.length);
        randomCode = sb.toString();
    }

    /**
     * receive msg buf[0] = "C" buf[2] = "O" buf[3] = "K"
     */
    @Override
    public final void parseResponse(byte[] resp) {
        byte[] okBuf = new byte[] {resp[0], resp[2], resp[3]};
        reply = new String(okBuf);
    }

    @Override
    protected final void onFinish() {
    	if("COK".equalsIgnoreCase(reply)){
    		notifyResult(randomCode);
    	} else{
    		onFailure();
    	}
    }
}
