/*
 * The animation model read from the animation XML that flip.XmlFlip and scale.role.XmlResize also
 * edit:
 *
 * <Animation image1="\hero.png" image2="...">
 *   <Module x="0" y="0" w="32" h="48" image_id="0"/>          module_id = order of the Modules
 *   <Action name="walk">
 *     <MechModel vx="256" vy="0" ax="0" ay="0"/>              1/256 px per frame
 *     <Frame cl="-16" ct="-48" cr="16" cb="0" al=".." at=".." ar=".." ab=".." duration="2">
 *       <Sprite module_id="0" m00="1.0" m01="0.0" m02="-16.0" m10="0.0" m11="1.0" m12="-48.0"/>
 *     </Frame>
 *   </Action>
 * </Animation>
 *
 * The images are taken in the order of their number, so image_id 0 is the lowest image<N>. A
 * missing number attribute reads as 0, a missing duration as 1, a missing matrix as the identity.
 */
package editor.world.animation;

import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Animation {
	/** Image file paths as the XML names them; Module.imageId indexes this. */
	public Vector<String> images = new Vector<>();
	public Vector<Module> modules = new Vector<>();
	public Vector<Action> actions = new Vector<>();

	public static Animation Create() {
		return new Animation();
	}

	public void importXML(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		f.setExpandEntityReferences(false);
		Element root = f.newDocumentBuilder().parse(in).getDocumentElement();
		if (root.getTagName().compareTo("Animation") != 0) {
			root = (Element) root.getElementsByTagName("Animation").item(0);
			if (root == null)
				throw new Exception("Expect Animation tag name");
		}
		Map<Integer, String> byNumber = new TreeMap<>();
		NamedNodeMap attrs = root.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			String name = a.getNodeName();
			if (name.length() > 5 && name.substring(0, 5).equalsIgnoreCase("image"))
				byNumber.put(Integer.valueOf(name.substring(5)), a.getNodeValue());
		}
		images.addAll(byNumber.values());
		NodeList nl = root.getElementsByTagName("Module");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			modules.add(new Module(num(e, "x"), num(e, "y"), num(e, "w"), num(e, "h"), num(e, "image_id")));
		}
		nl = root.getElementsByTagName("Action");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			Action a = new Action();
			a.name = e.getAttribute("name");
			Element mech = (Element) e.getElementsByTagName("MechModel").item(0);
			if (mech != null)
				a.mechModule.par = new int[] { num(mech, "vx"), num(mech, "vy"), num(mech, "ax"), num(mech, "ay") };
			NodeList fl = e.getElementsByTagName("Frame");
			for (int j = 0; j < fl.getLength(); j++) {
				Element fe = (Element) fl.item(j);
				Frame fr = new Frame();
				fr.colBox = new int[] { num(fe, "cl"), num(fe, "ct"), num(fe, "cr"), num(fe, "cb") };
				fr.attBox = new int[] { num(fe, "al"), num(fe, "at"), num(fe, "ar"), num(fe, "ab") };
				fr.duration = Math.max(1, fe.hasAttribute("duration") ? num(fe, "duration") : 1);
				NodeList sl = fe.getElementsByTagName("Sprite");
				for (int k = 0; k < sl.getLength(); k++) {
					Element se = (Element) sl.item(k);
					Sprite s = new Sprite();
					s.moduleId = num(se, "module_id");
					s.m00 = dbl(se, "m00", 1);
					s.m01 = dbl(se, "m01", 0);
					s.m02 = dbl(se, "m02", 0);
					s.m10 = dbl(se, "m10", 0);
					s.m11 = dbl(se, "m11", 1);
					s.m12 = dbl(se, "m12", 0);
					fr.sprites.add(s);
				}
				a.frames.add(fr);
			}
			actions.add(a);
		}
	}

	private static double dbl(Element e, String name, double def) {
		String v = e.getAttribute(name).trim();
		return v.length() == 0 ? def : Double.parseDouble(v);
	}

	private static int num(Element e, String name) {
		return (int) Math.round(dbl(e, name, 0));
	}

	public int getImageNum() {
		return images.size();
	}

	public String getImageFile(int i) {
		return images.get(i);
	}

	public int getActionCount() {
		return actions.size();
	}

	public String getActionName(int id) {
		return actions.get(id).name;
	}

	/**
	 * Returns -1 when no action has that name.
	 */
	public int getActionIdByName(String name) {
		for (int i = 0; i < actions.size(); i++) {
			if (actions.get(i).name.equals(name))
				return i;
		}
		return -1;
	}
}
