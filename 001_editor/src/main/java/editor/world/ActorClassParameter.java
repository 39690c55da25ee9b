/*
 * Describes one typed parameter of an actor class: a name, a type code and an integer default. The
 * type is read from and written to XML as a word. fromXML maps the words bool, link, string,
 * number, action and trailer to the TYPE constants. exportXML maps them back.
 */
package editor.world;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ActorClassParameter
{
	public final static int TYPE_NUMBER = 0;
	public final static int TYPE_BOOL = 1;
	public final static int TYPE_LINK = 2;
	public final static int TYPE_STRING = 3;
	public final static int TYPE_ACTION= 4;
	public final static int TYPE_TRAILER= 5;
	
	/**
	 * Set only by fromXML; the getters expose it read-only.
	 */
	String name;
	int type;
	int defaultValue;

	static ActorClassParameter fromXML(Element e) throws Exception
	{
		ActorClassParameter p = new ActorClassParameter();
		String t;

		if(e.getTagName().compareTo("Parameter") != 0)
			throw new Exception("Expect Parameter tag name");

		p.name = e.getAttribute("name");

		t = e.getAttribute("type");
		// Matching is exact and case-sensitive; any other word, including an empty or missing
		// attribute, makes parsing fail.
		if(t.compareTo("bool") == 0)
			p.type = TYPE_BOOL;
		else if(t.compareTo("link") == 0)
			p.type = TYPE_LINK;
		else if(t.compareTo("string") == 0)
			p.type = TYPE_STRING;
		else if(t.compareTo("number") == 0)
			p.type = TYPE_NUMBER;
		else if(t.compareTo("action") == 0)
			p.type = TYPE_ACTION;
		else if(t.compareTo("trailer") == 0)
			p.type = TYPE_TRAILER;
		else
			throw new Exception("Unknown parameter type");

		// The default is always an integer, whatever the type; a missing or non-numeric attribute
		// throws NumberFormatException.
		p.defaultValue = Integer.parseInt(e.getAttribute("default"));

		return p;
	}

	void exportXML(Document document, Element parent)
	{
		String t;
		Element e = document.createElement("Parameter");
		e.setAttribute("name", name);

		// A type code outside the six constants is written as "unknown", and fromXML would reject
		// that word when reading it back.
		t = "unknown";
		switch(type)
		{
		case TYPE_NUMBER:
			t = "number";
			break;
		case TYPE_BOOL:
			t = "bool";
			break;
		case TYPE_LINK:
			t = "link";
			break;
		case TYPE_STRING:
			t = "string";
			break;
		case TYPE_ACTION:
		    t = "action";
		    break;
		case TYPE_TRAILER:
			t = "trailer";
			break;
		}
		e.setAttribute("type", t);

		e.setAttribute("default", String.valueOf(defaultValue));

		parent.appendChild(e);
	}

	public String getName()
	{
		return name;
	}

	public int getDefaultValue()
	{
		return defaultValue;
	}
	
	public int getType()
	{
		return type;
	}
}
