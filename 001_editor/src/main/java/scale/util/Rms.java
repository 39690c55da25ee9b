/*
 * Keeps the four XmlResize size values between runs in a settings file under the user's default
 * directory. If the file is missing, load writes the current values instead.
 */
package scale.util;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

import scale.role.XmlResize;

public class Rms {
	
	public static void load() {
		File f=new File(FileSystemView.getFileSystemView().getDefaultDirectory(),"roleResizer"+File.separator+"setting.ini");
		if(f.exists()) {
			try {
				// Expects a form like "1280_720_644_534". trim removes the line ending that
				// Tools.read adds.
				String[] result=Tools.read(f).trim().split("_");
				if(result.length!=4) {
					return;
				}
				int[] value=new int[result.length];
				for(int i=0;i<value.length;i++) {
					value[i]=Integer.parseInt(result[i]);
				}
				// Values are applied only if all four are non-negative. A parse failure is printed
				// and leaves the sizes unchanged.
				if(value[0]>=0&&value[1]>=0&&value[2]>=0&&value[3]>=0) {
					XmlResize.OLDW=value[0];
					XmlResize.OLDH=value[1];
					XmlResize.NEWW=value[2];
					XmlResize.NEWH=value[3];
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}else {
			save();
		}
	}
	
	public static void save() {
		File dir=new File(FileSystemView.getFileSystemView().getDefaultDirectory(),"roleResizer");
		if(!dir.exists()) {
			dir.mkdir();
		}else {
			// A plain file already holding the folder's name is moved aside to .bak before the
			// folder is made.
			if(!dir.isDirectory()) {
				dir.renameTo(new File(dir.getAbsolutePath()+".bak"));
				dir.mkdir();
			}
		}
		String value=XmlResize.OLDW+"_"+XmlResize.OLDH+"_"+XmlResize.NEWW+"_"+XmlResize.NEWH;
	    Tools.saveAsFile(value,dir.getAbsolutePath()+File.separator+"setting.ini");
	}

}
