package garlaro.diolog;

import java.util.Vector;

import garlaro.utils.DDeBug;

/**
 * A story script parsed into lines. The script is lines joined by "#", each line
 * "portrait,side,words" (see DiologInfo; the words may hold commas). Lines that do not fit are
 * skipped.
 */
public class DiologMain {
	private Vector<DiologInfo> infos = new Vector<DiologInfo>();
	private int next;

	public DiologMain(String script) {
		String[] lines = script.split("#");
		for (int i = 0; i < lines.length; i++) {
			String[] part = lines[i].split(",", 3);
			if (part.length == 3) {
				try {
					infos.addElement(new DiologInfo(Integer.parseInt(part[0].trim()),
							Integer.parseInt(part[1].trim()), part[2]));
				} catch (NumberFormatException e) {
					DDeBug.pl("skipped dialog line: " + lines[i]);
				}
			}
		}
	}

	public boolean hasNext() {
		return next < infos.size();
	}

	public DiologInfo getNextInfo() {
		return infos.elementAt(next++);
	}

	public void showAll() {
		for (int i = 0; i < infos.size(); i++) {
			DiologInfo info = infos.elementAt(i);
			DDeBug.pl(info.getImageName() + "," + info.getWeiZhi() + "," + info.getDiolog());
		}
	}
}
