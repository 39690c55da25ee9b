/*
 * Holds static helpers for file text input and output, name manipulation and image mirroring. It
 * keeps no state between calls.
 */
package scale.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public class Tools {

	public static String getTime() {
		SimpleDateFormat s=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return s.format(new Date());
	}
	
	/**
	 * Returns false only when creating or writing the file throws IOException.
	 */
	public static boolean saveAsFile(String content, String path){
		File file=null;
		file=new File(path);
		if(file.exists()) {//对于文件，在已有的文件填写数据时重命名原文件，默认只能备份一次
			file.renameTo(new File(file.getAbsolutePath()+".bak"));
		}
		try {
			file.createNewFile();
			try (BufferedWriter b=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),"utf8"))) {
				b.write(content);
				b.flush();
			}
		}catch(IOException e) {
			return false;
		}
		return true;
	}
	
	public static String getName(String fullName) {
		   // Drops the last extension and joins the remaining pieces without their dots. For
		   // example, "a.b.png" gives "ab". A name with no dot is returned unchanged.
		   String name =fullName.replace(".", "_dot");
		  
		   String[] path = name.split("_dot");//按"."分割
		   String v = null;
		   
		   if(path.length>1) {
			     v ="";
			   
			    for (int i = 0; i < path.length-1; i++) {//循环组合保留文件名，去掉扩展名
			    v+=path[i];
			    }
		   }
		   else {
			   return fullName;
		   }
		  return v;
	}
	
	public static String filtration(String label) {
		int[] num=new int[]{0,1,2,3,4,5,6,7,8,9};
		String[] str=new String[] {"零","一","二","三","四","五","六","七","八","九"};
		for(int i=0;i<str.length;i++) {
			// Replaces every ASCII digit with the matching Chinese numeral character, so "a12"
			// becomes "a一二".
			label=label.replace(Integer.toString(num[i]), str[i]);
		}
		return label;
	}
	
	public static String read(File file) throws Exception{
		StringBuffer sb = new StringBuffer();
		// FileReader uses the platform default charset, while saveAsFile writes UTF-8. Every line,
		// including the last, ends with "\r\n".
		BufferedReader br = new BufferedReader(new FileReader(file));
		String data="";
		while((data=br.readLine())!=null){
			sb.append(data+"\r\n");
		}
		br.close();
		return sb.toString();
	}
	
	public static BufferedImage transFlip(int x, int y, int w, int h,Image image){
		int ww=image.getWidth(null);
		int hh=image.getHeight(null);
		if(ww<0||hh<0) {
			ww=600;
			hh=600;
		}
		BufferedImage img=new BufferedImage(ww,hh,BufferedImage.TYPE_4BYTE_ABGR);
		Graphics g=new Graphics(img.createGraphics());
		g.drawImage(image,0,0,null);
		g.dispose();
		int imgHeight = img.getHeight();
		int imgWidth = img.getWidth();
		BufferedImage bi=new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_4BYTE_ABGR);
		try {
			// Mirrors the region horizontally into columns 0 to w-1, whatever x is, while rows
			// keep their place. For example, with x=10 and w=10, column 10 goes to 9 and column 19
			// goes to 0. Out-of-range pixels throw, which ends the copy and leaves the rest of the
			// image transparent.
			for (int i = x; i < x+w; i++)
				for (int j = y; j < y+h; j++) {
					// 获取每个像素值并设定新的写入位置
					 bi.setRGB(x+w-i-1, j, img.getRGB(i, j));
				}
		}
		catch (Exception e) {
		}
		return bi;
	}
}
