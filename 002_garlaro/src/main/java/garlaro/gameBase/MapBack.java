/*
 * Loads one ground background, picked by index, into the shared MainCanvas.map1. The static draw
 * paints whatever map1 holds at 0,0.
 */
package garlaro.gameBase;

import javax.microedition.lcdui.Graphics;

import garlaro.main.MainCanvas;
import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

public class MapBack {
	public static String[][] string = { { "dadi4" },
			{ "dadi5" },
			{ "dadi6" },
			{ "dadi3" },
			{ "dadi5" },
			{ "dadi2" },
			{ "dadi1" },
	};

	public int spriveNum;
	public int color1;
	public int color2;

	public boolean isCanDraw;// 是否需要渲染

	public MapBack(int spriveNum) {
		this.spriveNum = spriveNum;
		init();
	}

	private void init() {
		// spriveNum indexes the table, so 1 loads "/pig/dadi5.jpg". Values outside 0 to 6 throw an
		// ArrayIndexOutOfBoundsException.
		MainCanvas.map1 = ImageCreat.createImage("/pig/" + string[spriveNum][0]
				+ ".jpg");
	}

	public void free() {

	}

	public void run() {

	}

	public static void draw(Graphics g) {
		if (MainCanvas.map1 != null) {
			Tools.drawImage(g, MainCanvas.map1, 0, 0, false);
		}
	}

}
