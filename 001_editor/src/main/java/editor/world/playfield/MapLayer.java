/*
 * Holds one rectangular tile-map layer: tile pixel size, size in tiles and a row-major array of
 * tile ids, filled by fromXML from a Layer element's attributes and its comma-separated Data text.
 * render draws each id from a tile-sheet image into a target image, mirroring tiles when flip bits
 * are set. calcScreenSize picks a block size for splitting the map into pieces. The getters return
 * the live fields, including the data array itself.
 */
package editor.world.playfield;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MapLayer {
    /**
     * Clears bits 30 and 29, the two flip flags below, leaving the tile index; render applies it
     * only to ids that are not negative.
     */
    public static final int ID_MASK = 0x9fffffff;

    public static final int XFLIP_MASK = 0x40000000;
    public static final int YFLIP_MASK = 0x20000000;

    int tilew, tileh; // tile size, pixels
    int cx, cy; // map width, height in tiles
    /**
     * One id per cell, indexed y * cx + x; after fromXML its length is always cx * cy.
     */
    int data[]; // map data, matrix coordinate

    String imageFileName; // where to find the source image for the map

    public String getImageFile() {
	return imageFileName;
    }

    /*
     * Construct from a DOM element.
     * 
     * @param e the DOM node of Layer tag
     */
    static MapLayer fromXML(Element e) throws Exception {
	NodeList dataList = e.getElementsByTagName("Data");
	MapLayer ml = new MapLayer();
	ml.tilew = Integer.parseInt(e.getAttribute("tilew"));
	ml.tileh = Integer.parseInt(e.getAttribute("tileh"));
	ml.cx = Integer.parseInt(e.getAttribute("tilew_t"));
	ml.cy = Integer.parseInt(e.getAttribute("tileh_t"));
	ml.imageFileName = e.getAttribute("file");
	ml.data = new int[ml.cx * ml.cy];

	if (dataList.getLength() > 0) {
	    Node dataNode = dataList.item(0);
	    Node node = dataNode.getFirstChild();
	    if (node.getNodeType() != Node.TEXT_NODE)
		throw new Exception("Bad DATA element!");

	    String value = node.getNodeValue();
	    int index = 0, prev = 0;
	    int id = -1;

	    // Exactly cx * cy values are read, and any extra text is ignored. Once no comma remains,
	    // the final value is reused, so "3,5" for four cells gives 3, 5, 5, 5. A space around a
	    // value makes parseInt throw.
	    for (int i = 0; i < ml.data.length; i++) {
		index = value.indexOf(',', prev);
		if (index == -1) {
		    // last value; it is repeated for any remaining cells
		    id = Integer.parseInt(value.substring(prev));
		} else {
		    id = Integer.parseInt(value.substring(prev, index));
		    prev = index + 1;
		}
		ml.data[i] = id;
	    }

	    return ml;
	} else {
	    throw new Exception("Expect Data tag");
	}
    }

    public int getWidthInTile() {
	return cx;
    }

    public int getHeightInTile() {
	return cy;
    }

    public int getTileWidth() {
	return tilew;
    }

    public int getTileHeight() {
	return tileh;
    }

    public int[] getTiles() {
	return data;
    }

    /*
     * Find an optimized granularity for displaying the map in an editor window.
     * The map is split into a desired total number of granules (p columns by
     * q rows) so that each granule is made of whole tiles and is not too
     * elongated.
     * 
     * @return the size in pixels of one granule
     */
    public Point calcScreenSize() {
	int desired = 16; // desired total granules count
	int p, q;
	int incr = 0;

	Point result = new Point(tilew, tileh);

	// Counts are tried in the order 16, 15, 17, 14, 18, 13, ... because incr alternates -1, +2,
	// -3, +4. Counts below 8 are skipped, and the loop stops once the count passes 40.
	do {
	    if (desired >= 8) {
		// Needs q rows and p = desired / q columns with p * q equal to desired, each dividing the
		// map's tile counts. For a 20 x 12 map of 16-pixel tiles and desired 16, q = 4 gives p = 4
		// and blocks of 80 x 48 pixels.
		for (q = 1; q <= desired; q++) {
		    p = desired / q;
		    if ((cx % p != 0) || (cy % q != 0) || (desired != p * q))
			continue;

		    result.x = (cx / p) * tilew;
		    result.y = (cy / q) * tileh;
		    // With integer division, a block is rejected once one side is at least twice the
		    // other; 80 / 48 is 1, so it passes.
		    if ((result.x / result.y >= 2) || (result.y / result.x >= 2))
			continue;
		    return result;
		}
	    }
	    // alternately decrease and increase the desired count
	    if (incr < 0)
		incr = -incr + 1;
	    else
		incr = -incr - 1;
	    desired += incr;
	} while (desired <= 40);

	// Reached only when no count fits; result keeps the last size set by a divisible pair, or the
	// tile size if there was none.
	return result;
    }

    /**
     * When image is null, draws into a new ABGR image sized for the map plus an xoffset/yoffset
     * margin on each side. Returns null if the wait for the tile sheet is interrupted.
     */
    public Image render(JPanel mainPanel, Image image, int xoffset,
	    int yoffset) {
	Toolkit tk = mainPanel.getToolkit();
	MediaTracker tracker;
	Image tmpImage = tk.createImage(imageFileName);

	tracker = new MediaTracker(mainPanel);
	tracker.addImage(tmpImage, 0);

	try {
	    tracker.waitForAll();
	} catch (Exception exc) {
	    return null;
	}

	if (image == null) {
	    image = new BufferedImage(tilew * cx + xoffset * 2, tileh * cy
		    + yoffset * 2, BufferedImage.TYPE_4BYTE_ABGR);
	}

	Graphics g = image.getGraphics();
	int x, y, dx, dy, id;
	// Ids count across the sheet row by row: with 8 tiles per row, id 19 is column 3, row 2.
	int tilesperRow = tmpImage.getWidth(null) / tilew;

	for (y = 0; y < cy; y++) {
	    for (x = 0; x < cx; x++) {
		id = data[y * cx + x];
		if (id < 0)
		    continue;

		int ix = (id & ID_MASK) % tilesperRow;
		int iy = (id & ID_MASK) / tilesperRow;

		ix *= tilew;
		iy *= tileh;

		// Ids past the sheet's last row are skipped.
		if (iy >= tmpImage.getHeight(null))
		    continue;

		dx = x * tilew + xoffset;
		dy = y * tileh + yoffset;

		// Swapping source corners makes drawImage mirror the tile: x corners for XFLIP, y corners
		// for YFLIP, both when both bits are set.
		if ((id & (XFLIP_MASK | YFLIP_MASK)) == 0)
		    g.drawImage(tmpImage, dx, dy, dx + tilew, dy + tileh, ix, iy,
			    ix + tilew, iy + tileh, null);
		else if ((id & (XFLIP_MASK | YFLIP_MASK)) == XFLIP_MASK)
		    g.drawImage(tmpImage, dx, dy, dx + tilew, dy + tileh, ix
			    + tilew, iy, ix, iy + tileh, null);
		else if ((id & (XFLIP_MASK | YFLIP_MASK)) == YFLIP_MASK)
		    g.drawImage(tmpImage, dx, dy, dx + tilew, dy + tileh, ix, iy
			    + tileh, ix + tilew, iy, null);
		else
		    g.drawImage(tmpImage, dx, dy, dx + tilew, dy + tileh, ix
			    + tilew, iy + tileh, ix, iy, null);
	    }
	}

	g.dispose();
	return image;
    }
}
