/*
 * Loads a map document into one object. fromXMLFile parses the file, requires the root element to
 * be Map and hands it to fromXML. fromXML reads the width and height attributes and builds
 * MapLayer objects from the first three Layer elements. Layers 0 and 1 become the visual layers
 * and layer 2 the physical one; the getters return the stored array and layer directly.
 */
package editor.world.playfield;

import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A Playfield consists of three layers: two visual layers and one layer for
 * physical obstacles.
 * 
 */
public class Playfield {
    public int width, height; // width/height of the map
    public final static int MAX_VISUAL_LEVEL = 2;

    // Layer tags 0 and 1 are visual, tag 2 is physical
    MapLayer visualLayer[] = new MapLayer[MAX_VISUAL_LEVEL];
    MapLayer physicalLayer;

    /**
     * Construct from a DOM Element (MAP DOM tag).
     * 
     * @param e
     *            a DOM Element Node.
     * @return the new playfield.
     * @throws Exception
     *             if the DOM node is wrong.
     */
    static Playfield fromXML(Element e) throws Exception {
	NodeList nl = null;
	Playfield pf = new Playfield();

	pf.width = Integer.parseInt(e.getAttribute("width"));
	pf.height = Integer.parseInt(e.getAttribute("height"));

	// getElementsByTagName finds Layer elements at any depth in document order, so their order in
	// the file decides which layer is visual and which is physical.
	nl = e.getElementsByTagName("Layer");
	for (int i = 0; i < MAX_VISUAL_LEVEL; i++)
	    pf.visualLayer[i] = MapLayer.fromXML((Element) nl.item(i));
	pf.physicalLayer = MapLayer.fromXML((Element) nl.item(2));

	return pf;
    }

    public static Playfield fromXMLFile(String fn) throws Exception {
	FileInputStream fin = new FileInputStream(fn);
	try {
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // do not resolve external entities or DTDs
	    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    DocumentBuilder db = dbf.newDocumentBuilder();
	    Document doc = db.parse(fin);
	    Element root = doc.getDocumentElement();
	    Playfield pf;

	    // Any root tag other than exactly Map fails before any layer is read.
	    if (root.getTagName().compareTo("Map") != 0)
		throw new Exception("Not a playfield map file!");

	    pf = Playfield.fromXML(root);
	    return pf;
	} finally {
	    fin.close();
	}
    }

    public MapLayer[] getVisualLayer() {
	return visualLayer;
    }

    public MapLayer getPhysicalLayer() {
	return physicalLayer;
    }
}
