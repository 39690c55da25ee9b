/*
 * Describes a kind of actor loaded from an ActorClass XML element: its animation file, name,
 * default action, default active zone and a list of typed parameters. fromXML builds an instance
 * and exportXML writes one back. The animation and its images are not read during parsing.
 * getAnimation loads them on first use and keeps them for later calls. Parameter positions from
 * the XML become the indices that getParameter and getParameterIndexByName work with.
 */
package editor.world;

import editor.conv.WorldConv;
import editor.world.animation.Animation;

import java.awt.Image;
import java.awt.MediaTracker;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ActorClass
{
	/**
	 * Stays null until getAnimation is first called, so the animation file and images are read
	 * only when something asks for them.
	 */
	protected Animation anim;
	
	ActorClassParameter [] parameters;
	
	String animFileName;
	String name;
	String defaultAction;

	/**
	 * Holds left, top, right, bottom in that order; all four stay zero when the XML has no
	 * DefaultActiveZone element.
	 */
	int [] defaultActiveZone;
	
	int animId;

	/**
	 * One entry per animation image, in the same index order as anim.getImageFile; filled by
	 * loadImage.
	 */
	Image [] image;

	static ActorClass fromXML(Element e) throws Exception
	{
		ActorClass ac = new ActorClass();

		if(e.getTagName().compareTo("ActorClass") != 0)
			throw new Exception("Expect ActorClass tag name");

		ac.animFileName = e.getAttribute("animation");
		ac.animId = WorldConv.convertStringToInt(e.getAttribute("animid"));
		ac.name = e.getAttribute("name");
		ac.defaultAction = e.getAttribute("action");
		ac.defaultActiveZone = new int[4];
		{
			// getElementsByTagName searches all descendants, not just direct children, and only
			// the first match is read.
			NodeList nl = e.getElementsByTagName("DefaultActiveZone");
			if(nl.getLength() > 0)
			{
				Element t = (Element)nl.item(0);
				ac.defaultActiveZone[0] = Integer.parseInt(t.getAttribute("left"));
				ac.defaultActiveZone[1] = Integer.parseInt(t.getAttribute("top"));
				ac.defaultActiveZone[2] = Integer.parseInt(t.getAttribute("right"));
				ac.defaultActiveZone[3] = Integer.parseInt(t.getAttribute("bottom"));
			}
		}

		{
			// Parameters keep document order, and that position is the index used by getParameter
			// and getParameterIndexByName.
			NodeList nl = e.getElementsByTagName("Parameter");

			ac.parameters = new ActorClassParameter[nl.getLength()];

			for(int i = 0; i < nl.getLength(); i++)
				ac.parameters[i] = ActorClassParameter.fromXML((Element)nl.item(i));
		}
		return ac;
	}

	void exportXML(Document document, Element parent)
	{
		Element e;

		e = document.createElement("ActorClass");
		e.setAttribute("animation", animFileName);
		e.setAttribute("animid", String.valueOf(animId));
		e.setAttribute("name", name);
		e.setAttribute("action", defaultAction);
		{
			Element t = document.createElement("DefaultActiveZone");
			t.setAttribute("left", String.valueOf(defaultActiveZone[0]));
			t.setAttribute("top", String.valueOf(defaultActiveZone[1]));
			t.setAttribute("right", String.valueOf(defaultActiveZone[2]));
			t.setAttribute("bottom", String.valueOf(defaultActiveZone[3]));
			e.appendChild(t);
		}

		for (int i = 0; i < parameters.length; ++i)
			parameters[i].exportXML(document, e);

		parent.appendChild(e);
	}

	/**
	 * Needs anim already imported, since the image count and file names come from it. Every image
	 * shares tracker ID 0, so waitForAll blocks until all of them have finished loading or failed.
	 */
	private void loadImage()
	{
		JPanel p = new JPanel();
		image = new Image[anim.getImageNum()];
		MediaTracker tracker = new MediaTracker(p);
		
		for (int i = anim.getImageNum() - 1; i >= 0 ; --i)
		{
			// A path that names no file as it stands is taken the studio's way ("\img\a.png"),
			// relative to the animation XML's folder.
			String f = anim.getImageFile(i);
			if (!new File(f).isFile())
				f = new File(new File(animFileName).getAbsoluteFile().getParentFile(), f.replace('\\', '/')).getPath();
			image[i] = p.getToolkit().createImage(f);
			tracker.addImage(image[i], 0);
		}
		
		try
		{
			tracker.waitForAll();
		}
		catch(Exception e) { }
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * The animation is loaded once and cached. Any exception while opening, parsing or loading
	 * images is rethrown as a RuntimeException naming the file.
	 */
	public Animation getAnimation()
	{
		if(anim == null)
		{
			try
			{
				anim = Animation.Create();
				FileInputStream fin = new FileInputStream(animFileName);
				try
				{
					anim.importXML(fin);
				}
				finally
				{
					fin.close();
				}

				loadImage();
			}
			catch(Exception e)
			{
				anim = null;
				throw new RuntimeException("Load animation failed! file=" + animFileName);
			}
		}

		return anim;
	}

	public int getParameterCount()
	{
		return parameters.length;
	}

	public ActorClassParameter getParameter(int id)
	{
		return parameters[id];
	}
	
	/**
	 * Searches linearly with a case-sensitive compare and returns the first matching index, or -1
	 * when no parameter has that name.
	 */
	public int getParameterIndexByName(String str)
	{
		for(int i=0;i < parameters.length;i++)
		{
			if(parameters[i].getName().compareTo(str) == 0)
				return i;
		}
		return -1;
	}
	
}
