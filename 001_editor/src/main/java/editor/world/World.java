/*
 * The whole edited world: a string table, actor flags, actor classes, scenes and events
 * (trailers). fromXMLFile reads a World document and exportXMLFile writes it back with the
 * children in this order: String, Flag, ActorClass, Scene, Event. Loading resolves names in the
 * order the parts need: strings, flags and classes first; then event names, because actors refer
 * to trailers by name; then scenes; then the events' tasks, because task action names are
 * resolved against the scene that holds the event's hint actor.
 */
package editor.world;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import editor.conv.WorldConv;

public class World
{
	/**
	 * Number of scenes of the loaded world, which is also the tab index of the first trailer tab.
	 */
	public static int s_sceneNum;
	/**
	 * Where loading was when it failed; shown as the title of the error box.
	 */
	public static String s_stringError = "";

	static Vector<String> s_stringNames = new Vector<String>();
	static Vector<String> s_stringValues = new Vector<String>();

	/**
	 * File format version. From 1 on, string and action parameters of actors are stored as names.
	 */
	public int version;

	Vector<ActorFlag> flags = new Vector<ActorFlag>();
	Vector<ActorClass> classes = new Vector<ActorClass>();
	Vector<Scene> scenes = new Vector<Scene>();
	Vector<MyEvent> events = new Vector<MyEvent>();
	/**
	 * Events whose hint actor was not found when loading. Their tasks cannot be resolved without a
	 * scene, so the element is kept and written back as read.
	 */
	HashMap<MyEvent, Element> unboundEvents = new HashMap<MyEvent, Element>();

	public static World fromXMLFile(String fn) throws Exception
	{
		Vector<String> oldNames = s_stringNames;
		Vector<String> oldValues = s_stringValues;

		s_stringError = fn;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc;
		FileInputStream fin = new FileInputStream(fn);
		try
		{
			doc = dbf.newDocumentBuilder().parse(fin);
		}
		finally
		{
			fin.close();
		}

		Element root = doc.getDocumentElement();
		if(root.getTagName().compareTo("World") != 0)
			throw new Exception("Not a world file!");

		World w = new World();
		try
		{
			w.fromXML(root);
		}
		catch(Exception e)
		{
			// the world open before keeps its strings
			s_stringNames = oldNames;
			s_stringValues = oldValues;
			throw e;
		}
		s_sceneNum = w.scenes.size();
		return w;
	}

	void fromXML(Element root) throws Exception
	{
		Vector<Element> nl;
		int i;

		version = WorldConv.convertStringToInt(root.getAttribute("version"));

		s_stringNames = new Vector<String>();
		s_stringValues = new Vector<String>();
		nl = children(root, "String");
		for(i = 0; i < nl.size(); i++)
		{
			s_stringError = "String " + i;
			s_stringNames.add(nl.get(i).getAttribute("name"));
			s_stringValues.add(nl.get(i).getAttribute("value"));
		}

		nl = children(root, "Flag");
		for(i = 0; i < nl.size(); i++)
		{
			s_stringError = "Flag " + i;
			flags.add(ActorFlag.fromXML(nl.get(i)));
		}

		nl = children(root, "ActorClass");
		for(i = 0; i < nl.size(); i++)
		{
			s_stringError = "ActorClass " + i;
			classes.add(ActorClass.fromXML(nl.get(i)));
		}

		Vector<Element> el = children(root, "Event");
		for(i = 0; i < el.size(); i++)
		{
			s_stringError = "Event " + i;
			MyEvent ev = new MyEvent(i);
			ev.fromXML(el.get(i), true);
			events.add(ev);
		}

		nl = children(root, "Scene");
		for(i = 0; i < nl.size(); i++)
		{
			Scene s = new Scene();
			s.m_sceneID = i;
			s.fromXML(nl.get(i), this);
			scenes.add(s);
		}

		for(i = 0; i < events.size(); i++)
		{
			MyEvent ev = events.get(i);
			if(ev.getScene(this))
				ev.fromXML(el.get(i), false);
			else
				unboundEvents.put(ev, el.get(i));
		}
	}

	static Vector<Element> children(Element e, String tag)
	{
		Vector<Element> v = new Vector<Element>();
		for(Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if(n.getNodeType() == Node.ELEMENT_NODE && ((Element)n).getTagName().compareTo(tag) == 0)
				v.add((Element)n);
		}
		return v;
	}

	public void exportXMLFile(String fn) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("World");
		int i;

		// Actors always write string, action and trailer parameters as names.
		if(version < 1)
			version = 1;
		root.setAttribute("version", String.valueOf(version));
		doc.appendChild(root);

		for(i = 0; i < s_stringNames.size(); i++)
		{
			Element e = doc.createElement("String");
			e.setAttribute("name", s_stringNames.get(i));
			e.setAttribute("value", s_stringValues.get(i));
			root.appendChild(e);
		}
		for(i = 0; i < flags.size(); i++)
			flags.get(i).exportXML(doc, root);
		for(i = 0; i < classes.size(); i++)
			classes.get(i).exportXML(doc, root);
		for(i = 0; i < scenes.size(); i++)
			scenes.get(i).exportXML(doc, root, this);
		for(i = 0; i < events.size(); i++)
		{
			MyEvent ev = events.get(i);
			Element raw = unboundEvents.get(ev);
			if(raw != null)
				root.appendChild(doc.importNode(raw, true));
			else
				ev.exportXML(doc, root);
		}

		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		// Built in memory first, so a failure leaves the old file as it was.
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		t.transform(new DOMSource(doc), new StreamResult(bo));
		FileOutputStream fo = new FileOutputStream(fn);
		try
		{
			fo.write(bo.toByteArray());
		}
		finally
		{
			fo.close();
		}
	}

	//---- string table ----

	/**
	 * Entry 0 stands for no string (-1); string id i follows at index i+1.
	 */
	public static String[] getStringCombo()
	{
		String[] s = new String[s_stringNames.size() + 1];
		s[0] = "None";
		for(int i = 0; i < s_stringNames.size(); i++)
			s[i + 1] = s_stringNames.get(i) + ": " + s_stringValues.get(i);
		return s;
	}

	public static int getStringId(String name)
	{
		if(name == null || name.length() == 0)
			return -1;
		return s_stringNames.indexOf(name);
	}

	public static String getStringName(int id)
	{
		if(id < 0 || id >= s_stringNames.size())
			return "";
		return s_stringNames.get(id);
	}

	public static String getStringValue(int id)
	{
		if(id < 0 || id >= s_stringValues.size())
			return "";
		return s_stringValues.get(id);
	}

	//---- scenes, classes, flags ----

	public int getSceneCount()
	{
		return scenes.size();
	}

	public Scene getScene(int i)
	{
		if(i < 0 || i >= scenes.size())
			return null;
		return scenes.get(i);
	}

	public int getActorClassCount()
	{
		return classes.size();
	}

	public ActorClass getActorClassById(int i)
	{
		if(i < 0 || i >= classes.size())
			return null;
		return classes.get(i);
	}

	public ActorClass getActorClassByName(String name)
	{
		for(int i = 0; i < classes.size(); i++)
		{
			if(classes.get(i).getName().compareTo(name) == 0)
				return classes.get(i);
		}
		return null;
	}

	public int getActorFlagCount()
	{
		return flags.size();
	}

	public ActorFlag getActorFlag(int i)
	{
		return flags.get(i);
	}

	public void sortActor(boolean reversed)
	{
		for(int i = 0; i < scenes.size(); i++)
			scenes.get(i).sortByActorClass(reversed, this);
	}

	//---- events ----

	public int getEventCount()
	{
		return events.size();
	}

	public MyEvent getEvent(int i)
	{
		return events.get(i);
	}

	public int getEventCountInScene(int sceneIdx)
	{
		int n = 0;
		for(int i = 0; i < events.size(); i++)
		{
			if(events.get(i).getSceneIndex() == sceneIdx)
				n++;
		}
		return n;
	}

	/**
	 * Returns the world-wide index of the event, or -1.
	 */
	public int indexOfEvent(MyEvent e)
	{
		return events.indexOf(e);
	}

	/**
	 * Appends the event and hands it to the selected "hint" actor with a trailer action, trying
	 * the scene on the frame's current tab first. A name already in use gets a suffix, because
	 * actors refer to trailers by name in the file.
	 */
	public void addEvent(MyEvent e)
	{
		String name = e.m_sName;
		for(int n = 1; getTrailerIDByName(e.m_sName) >= 0; n++)
			e.m_sName = name + "_" + n;
		e.m_index = events.size();
		events.add(e);

		int cur = (scenes.size() > 0 && scenes.get(0).mainFrm != null) ? scenes.get(0).mainFrm.prevActivedPane : -1;
		for(int k = -1; k < scenes.size(); k++)
		{
			Scene s = getScene(k < 0 ? cur : k);
			if(s == null)
				continue;
			Actor a = s.getSingleSelectedActor();
			if(a != null && a.getActorClass().getName().equalsIgnoreCase(MyEvent.STR_ACTOR_NAME)
					&& a.getAction().startsWith(MyEvent.ACTION_TRAILER) && setTrailerParameter(a, e.m_index))
				break;
		}
		e.getScene(this);
	}

	static boolean setTrailerParameter(Actor a, int index)
	{
		for(int i = 0; i < a.getActorClass().getParameterCount(); i++)
		{
			if(a.getActorClass().getParameter(i).getType() == ActorClassParameter.TYPE_TRAILER)
			{
				a.setParameter(i, index);
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the event at the world-wide index. Later events move down one place, and trailer
	 * parameters of actors follow them; those that named the removed event are set to -1.
	 */
	public void removeEvent(int index)
	{
		if(index < 0 || index >= events.size())
			return;
		unboundEvents.remove(events.remove(index));
		for(int i = index; i < events.size(); i++)
			events.get(i).m_index = i;

		for(int i = 0; i < scenes.size(); i++)
		{
			Scene s = scenes.get(i);
			for(int j = 0; j < s.getActorCount(); j++)
			{
				Actor a = s.getActorById(j);
				for(int k = 0; k < a.getActorClass().getParameterCount(); k++)
				{
					if(a.getActorClass().getParameter(k).getType() != ActorClassParameter.TYPE_TRAILER)
						continue;
					if(a.getParameter(k) == index)
						a.setParameter(k, -1);
					else if(a.getParameter(k) > index)
						a.setParameter(k, a.getParameter(k) - 1);
				}
			}
		}
	}

	public int getTrailerIDByName(String name)
	{
		if(name == null || name.length() == 0)
			return -1;
		for(int i = 0; i < events.size(); i++)
		{
			if(name.compareTo(events.get(i).m_sName) == 0)
				return i;
		}
		return -1;
	}

	public String getTrailerNameByID(int id)
	{
		if(id < 0 || id >= events.size())
			return "";
		return events.get(id).m_sName;
	}
}
