/*
 * Describes a named boolean flag tied to a bit position, read from and written to a Flag XML
 * element with name, bit and default attributes.
 */
package editor.world;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ActorFlag
{
	String name;
	boolean defaultValue;
	int bit;
	
	static ActorFlag fromXML(Element e) throws Exception
	{
		ActorFlag a = new ActorFlag();

		if(e.getTagName().compareTo("Flag") != 0)
			throw new Exception("Expect Flag tag name");

		a.name = e.getAttribute("name");
		a.bit = Integer.parseInt(e.getAttribute("bit"));
		// Boolean.valueOf yields true only for "true" in any letter case; any other text, or an
		// empty attribute, gives false.
		a.defaultValue = (Boolean.valueOf(e.getAttribute("default"))).booleanValue();

		return a;
	}

	void exportXML(Document document, Element parent)
	{
		Element e = document.createElement("Flag");
		e.setAttribute("name", name);
		e.setAttribute("bit", String.valueOf(bit));
		e.setAttribute("default", String.valueOf(defaultValue));

		parent.appendChild(e);
	}

	public String getName()
	{
		return name;
	}

	public int getBit()
	{
		return bit;
	}
	
	public boolean getDefault()
	{
		return defaultValue;
	}
}
