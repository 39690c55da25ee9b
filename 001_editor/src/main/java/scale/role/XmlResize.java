/*
 * Scales a character description XML from one screen size to another and writes the result, with
 * resized images, into a subfolder next to the source file. The document is read once and then
 * patched in passes over Animation, Module, Sprite, MechModel and Frame elements, each resizing
 * only the attributes it names. The image names gathered from Animation and the resized module
 * rectangles from Module are kept in two local lists. After the XML is saved, those lists are used
 * to write each scaled image and a companion image with the module outlines drawn on it.
 */
package scale.role;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import scale.util.Tools;

public class XmlResize {
	
	/**
	 * Source width and height, then target width and height; Rms.load can replace all four from
	 * the settings file before a conversion runs.
	 */
	public static int OLDW=1280;
	public static int OLDH=720;
	public static int NEWW=644;
	public static int NEWH=534;
	
	/**
	 * RGB colour used for module outlines on the companion images.
	 */
	public static int RectColor=0x00ff00;

    /****
	 *
	 * 默认数值版本为644 X 534，调整xml文件中的数值
Module下 x、y、w、h
MechModel下 ax、ay、vx、vy
Frame下 al、ar、cl、cr、at、ab、ct、cb
Sprite下 m02、m12 矩阵中平移部分x,y
 Animation下 调整xml中图片的名字
	 * @throws Exception 
	 */
	public static void coverTo644(File f) throws Exception{
		// The call order matters: Animation runs first so that img holds every image name before
		// any module outline is drawn.
		SAXReader saxReader=new SAXReader();
		Document document=saxReader.read(f);
		//保存img
		Vector<String> img=new Vector<>();
		// Module rectangles in already-resized coordinates, each tagged with the image index it
		// belongs to.
		Vector<RCLocal> rect=new Vector<>();
		//ANimation
		List<Element> l=(List<Element>)(List<?>)document.selectNodes("//Animation");
		for(Object object:l) {
			Element e=(Element)object;
			List<Attribute> at=e.attributes();
			for(Object o:at) {
				Attribute a=(Attribute)o;
				// Takes attributes whose name is longer than five characters and starts with
				// "image" in any case, such as image0. A bare "image" is skipped. The order in
				// which they are added sets the index that a module's image_id is matched against.
				if(a.getName().length()>5 && a.getName().substring(0, 5).equalsIgnoreCase("image")) {
					a.setValue(getLast(a.getValue()));
					img.addElement(a.getValue());
				}
			}
		}
		//Module&RC
		l=(List<Element>)(List<?>)document.selectNodes("//Module");
		for(Object object:l) {
			Element ele=(Element)object;
			int x=0,y=0,w=0,h=0,id=0;
			List<Attribute> at=ele.attributes();
			for(Object o:at) {
				Attribute a=(Attribute)o;
				// Values are resized before they are parsed below, so each rectangle stored in
				// rect already uses target coordinates.
				if(a.getName().equals("x") || a.getName().equals("w")) {
					a.setValue(resizeXValue(a.getValue()));
				}else if(a.getName().equals("y") || a.getName().equals("h")) {
					a.setValue(resizeYValue(a.getValue()));
				}
				if(a.getName().equals("x")) {
					x=Integer.parseInt(a.getValue());
				}else if(a.getName().equals("y")) {
					y=Integer.parseInt(a.getValue());
				}else if(a.getName().equals("w")) {
					w=Integer.parseInt(a.getValue());
				}else if(a.getName().equals("h")) {
					h=Integer.parseInt(a.getValue());
				}else if(a.getName().equals("image_id")) {
					id=Integer.parseInt(a.getValue());
				}
			}
			// Any of x, y, w, h or image_id missing from the element stays 0.
			rect.addElement(new RCLocal(x, y, w, h, id));
		}
		//sprite
		l=(List<Element>)(List<?>)document.selectNodes("//Sprite");
		for(Object object:l) {
			Element e=(Element)object;
			List<Attribute> at=e.attributes();
			for(Object o:at) {
				Attribute a=(Attribute)o;
				if(a.getName().equals("m02")) {
					// Translation parts of the sprite matrix are decimal text, so they go through
					// the Double variants.
					a.setValue(resizeXValueDouble(a.getValue()));
				}else if(a.getName().equals("m12")) {
					a.setValue(resizeYValueDouble(a.getValue()));
				}
			}
		}
		//MechModel
		l=(List<Element>)(List<?>)document.selectNodes("//MechModel");
		for(Object object:l) {
			Element ele=(Element)object;
			List<Attribute> at=ele.attributes();
			for(Object o:at) {
				Attribute a=(Attribute)o;
				if(a.getName().equals("ax") || a.getName().equals("vx")) {
					a.setValue(resizeXValue(a.getValue()));
				}else if(a.getName().equals("ay") || a.getName().equals("vy")) {
					a.setValue(resizeYValue(a.getValue()));
				}
			}
		}
		//Frame
		l=(List<Element>)(List<?>)document.selectNodes("//Frame");
		for(Object object:l) {
			Element ele=(Element)object;
			List<Attribute> at=ele.attributes();
			for(Object o:at) {
				Attribute a=(Attribute)o;
				if(a.getName().equals("al") || a.getName().equals("ar") || a.getName().equals("cl") || a.getName().equals("cr")) {
					a.setValue(resizeXValue(a.getValue()));
				}else if(a.getName().equals("at") || a.getName().equals("ab") || a.getName().equals("ct") || a.getName().equals("cb")) {
					a.setValue(resizeYValue(a.getValue()));
				}
			}
		}
		//生成文件夹
		File ff=new File(f.getParentFile(),"644版本");
		if(ff.exists()==false) {
			ff.mkdir();
		}
		//保存文档到644文件夹
		Tools.saveAsFile(document.asXML(),ff.getAbsolutePath()+File.separator+f.getName());
		//生成图片
		Image tempImage=null;
		for(int i=0;i<img.size();i++) {
			// getLast's leading backslash becomes the platform separator, so temp is appended
			// straight to the folder path. If that read throws IIOException, temp is tried as is.
			String temp=img.elementAt(i).replace('\\', File.separatorChar);
			try {
				tempImage = ImageIO.read(new File(f.getParentFile().getAbsolutePath()+temp));
			}catch(IIOException ie) {
				tempImage=ImageIO.read(new File(temp));
			}
			if(tempImage==null) {
				continue;
			}
			int width = -1;
		   	int height = -1;
		   	//等待图片尺寸可用
		   	while (true) {
	          width = tempImage.getWidth(null);
	          height = tempImage.getHeight(null);
	          if (width >= 0 && height >= 0) {
	              break;
	          }
	      }
		   	//缩放图片
		   	width=resizeX(width);
		   	height=resizeY(height);
           	BufferedImage nimg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
           	Graphics2D g2d = (Graphics2D) nimg.getGraphics();
           	g2d.drawImage(tempImage, 0, 0, width, height, null);
           	// Always written as PNG under the original name, whatever the source format was.
           	ImageIO.write(nimg, "png", new File(ff.getAbsolutePath()+temp));
           	//生成img+mod
           	nimg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
           	g2d = (Graphics2D) nimg.getGraphics();
           	g2d.drawImage(tempImage, 0, 0, width, height, null);
           	g2d.setColor(new Color(RectColor));
           	// j advances only when nothing is removed, since removeElementAt shifts the next entry
           	// into slot j.
           	for(int j=0;j<rect.size();) {
           		RCLocal rc=rect.elementAt(j);
           		if(i==rc.image_id) {
           			g2d.drawRect(rc.x, rc.y, rc.w, rc.h);
           			rect.removeElementAt(j);
           		}else {
           			j++;
           		}
           	}
           	System.out.println(ff.getAbsolutePath()+fatName(temp,"mod"));
           	ImageIO.write(nimg, "png", new File(ff.getAbsolutePath()+fatName(temp,"mod")));
		}
		img.removeAllElements();
		rect.removeAllElements();
	}
	
	/**
	 * Inserts string before the last extension. For example, "\a.png" with "mod" gives
	 * "\a.mod.png". The prefix fallback is used only when the split yields nothing, for instance
	 * an empty name.
	 */
	private static String fatName(String fileName,String string) {
		String sname=fileName.replace(".", ";");
		String[] s=sname.split(";");
		sname="";
		for(int i=0;i<s.length;i++) {
			if(i!=s.length-1) {
				sname+=s[i]+".";
			}else {
				sname+=string+"."+s[i];
			}
		}
		if(sname.length()==0) {
			return string+"_"+fileName;
		}
		return sname;
	}
	
	public static String resizeXValueDouble(String value) {
		// Rounds to one decimal: "100.0" gives 100*644/1280=50.3125, returned as "50.3".
		return Math.round(Double.parseDouble(value)*NEWW/OLDW*10)/10.0+"";
	}
	
	public static String resizeYValueDouble(String value) {
		return Math.round(Double.parseDouble(value)*NEWH/OLDH*10)/10.0+"";
	}
	
	public static String resizeXValue(String value) {
		// Rounds to the nearest whole number: "127" gives 127*644/1280=63.9, returned as "64".
		return Math.round((double)Integer.parseInt(value)*NEWW/OLDW)+"";
	}
	
	public static String resizeYValue(String value) {
		return Math.round((double)Integer.parseInt(value)*NEWH/OLDH)+"";
	}
	
	/**
	 * Same rounded scaling as resizeXValue, applied to an image width.
	 */
	public static int resizeX(int value) {
		return (int)Math.round((double)value*NEWW/OLDW);
	}
	
	public static int resizeY(int value) {
		return (int)Math.round((double)value*NEWH/OLDH);
	}
	
    public static String replace(String s,char oldChar,char newChar) {
    	 char[] c=s.toCharArray();
    	  for (int i = 0; i < c.length; i++) {
    	   if (c[i]==oldChar) {
    	    c[i]=newChar;
    	   }
    	  }
    	  return String.valueOf(c);
    }
    
    /**
     * Backslashes become colons so one split also cuts at drive letters. For example,
     * "C:\img\a.png" gives "\a.png". Forward slashes are not split.
     */
    public static String getLast(String path) {
    	path=replace(path,'\\',':');
    	String[] s=path.split(":");
		return "\\"+s[s.length-1];
    }

}
