/*
 * Converts whole byte arrays to and from the gzip format in memory, using byte-array streams so no
 * file or network I/O is involved. Each method returns null instead of throwing when its stream
 * work fails.
 */
package com.zalvelio.sportwatch.http.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {
	 
	 /** 
	 * 功能  压缩字节数据
	 *  
	 * @param data 
	 * @return 
	 */  
	 public static byte[] gzipCompress(byte[] data){ 
		 byte[] b = null; 
		 try {            
			  ByteArrayOutputStream out = new ByteArrayOutputStream(); 
			  GZIPOutputStream gzip;
			  // The input length is also used as the deflater buffer size, so an empty array makes
			  // this constructor reject the size, and the method returns null.
			  gzip = new GZIPOutputStream(out,data.length);
			  gzip.write(data); 
			  gzip.flush();
			  // finish writes the gzip trailer, so the array taken afterwards holds a complete
			  // gzip stream.
			  gzip.finish();
			  gzip.close(); 
			  b = out.toByteArray(); 
			  out.close(); 
		 } catch (Exception ex) { 
			 ex.printStackTrace();
		}  
		return b; 
	 } 
	 
	 /**  
	 * 功能 解压缩
	 *  
	 * @param data  
	 * @return unGzip  
	 */  
	 public static byte[] gzipDecompress(byte[] data) {  
		 byte[] b = null; 
		 ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {    
			ByteArrayInputStream in = new ByteArrayInputStream(data);  
			GZIPInputStream gunzip = new GZIPInputStream(in);  
			byte[] buffer = new byte[8192];
			int len = 0;
			// Reads in 8 KB chunks until read returns -1. For example, a 20000-byte payload comes
			// back as three reads of 8192, 8192 and 3616 bytes.
			while((len = gunzip.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, len);
			}
			gunzip.close();  
			in.close();  
			b = out.toByteArray();
			out.close();
		} catch (IOException e) {  
		    e.printStackTrace();  
		}   
		return b;  
	 }  
 }
