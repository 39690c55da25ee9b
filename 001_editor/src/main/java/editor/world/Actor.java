/*
 * Holds one placed actor of a scene: its class, position, flags, current action name, active zone
 * offsets and parameter values, and draws and animates it through a Renderer. Actors come either
 * from XML through fromXML or from a class's defaults through fromActorClass, and exportXML writes
 * the same attributes and child elements that fromXML reads. The renderer is created lazily from
 * the current action on the first render, tick, setAction or setEndFrame, and getColBox relies on
 * it already existing. Editor moves go through setPositon and move, which respect the lock, while
 * moveAll and scale do not.
 */
package editor.world;

import editor.world.animation.Renderer;

import java.awt.Color;
import java.awt.Graphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Actor {
	private ActorClass actorclass;
	int xPos;
	int yPos;
	int flag1;
	int flag2;
	private String action;
	private int[] activeZone;
	private int[] parameter;
	private boolean selected;
	private boolean m_isTask;
	private boolean locked;
	private Renderer renderer;

	public void fromXML(Element e, World world) throws Exception {
		if (e.getTagName().compareTo("Actor") != 0) {
			throw new Exception("Expect Actor tag name");
		}
		// initialize class
		actorclass = world.getActorClassByName(e.getAttribute("class"));
		if (actorclass == null)
			throw new Exception("ActorClass "
					+ e.getAttribute("class") + " not found");
		xPos = Integer.parseInt(e.getAttribute("x"));
		yPos = Integer.parseInt(e.getAttribute("y"));
		action = e.getAttribute("action");
		// Called only for its check: it throws when the action name is not one of the class's
		// animation actions.
		getActionId(action);
		flag1 = Integer.parseInt(e.getAttribute("flag1"));
		flag2 = Integer.parseInt(e.getAttribute("flag2"));
		String strLocked = e.getAttribute("locked");
		// The actor stays locked unless a non-empty locked attribute parses as false; a missing
		// attribute keeps it locked, and any text other than "true" (in any case) unlocks it.
		locked = true;
		if (strLocked != null && strLocked.length() > 0
				&& !Boolean.valueOf(strLocked).booleanValue())
			locked = false;
		// initialize active zone
		activeZone = new int[4];
		Element t = (Element) e.getElementsByTagName("ActiveZone").item(0);
		activeZone[0] = Integer.parseInt(t.getAttribute("left"));
		activeZone[1] = Integer.parseInt(t.getAttribute("top"));
		activeZone[2] = Integer.parseInt(t.getAttribute("right"));
		activeZone[3] = Integer.parseInt(t.getAttribute("bottom"));
		// initialize parameter
		NodeList nl = e.getElementsByTagName("Parameter");
		parameter = new int[actorclass.parameters.length];
		for (int i = 0; i < parameter.length; i++) {
			if (i < nl.getLength()) {
				// String and action parameters are read as names only when world.version > 0;
				// older files hold plain numbers, which go to the parseInt branch. Parameters
				// missing from the XML take the class default.
				if (world.version > 0
						&& actorclass.parameters[i].type == 3) {
					String str_name = ((Element) nl.item(i))
							.getAttribute("value");
					parameter[i] = World.getStringId(str_name);
				} else if (world.version > 0
						&& actorclass.parameters[i].type == 4) {
					String str_name = ((Element) nl.item(i))
							.getAttribute("value");
					parameter[i] = getActionIdByNameOrNum(str_name);
				} else if (actorclass.parameters[i].type == 5) {
					String str = ((Element) nl.item(i)).getAttribute("value");
					parameter[i] = world.getTrailerIDByName(str);
				} else {
					parameter[i] = Integer.parseInt(((Element) nl.item(i))
							.getAttribute("value"));
				}
			} else
				parameter[i] = actorclass.parameters[i].defaultValue;
		}
	}

	void exportXML(Document document, Element parent, World world) {
		Element e = document.createElement("Actor");
		e.setAttribute("class", actorclass.getName());
		e.setAttribute("x", String.valueOf(xPos));
		e.setAttribute("y", String.valueOf(yPos));
		e.setAttribute("action", action);
		getActionId(action);
		e.setAttribute("flag1", String.valueOf(flag1));
		e.setAttribute("flag2", String.valueOf(flag2));
		e.setAttribute("locked", String.valueOf(locked));
		Element t;
		t = document.createElement("ActiveZone");
		t.setAttribute("left", String.valueOf(activeZone[0]));
		t.setAttribute("top", String.valueOf(activeZone[1]));
		t.setAttribute("right", String.valueOf(activeZone[2]));
		t.setAttribute("bottom", String.valueOf(activeZone[3]));
		e.appendChild(t);

		for (int i = 0; i < parameter.length; i++) {
			t = document.createElement("Parameter");
			// Types 3, 4 and 5 are always written as names, which matches what fromXML reads for
			// files with version > 0.
			if (actorclass.parameters[i].type == 3) {
				t.setAttribute("value", World.getStringName(parameter[i]));
			} else if (actorclass.parameters[i].type == 4) {
				t.setAttribute("value", getActionName(parameter[i]));
			} else if (actorclass.parameters[i].type == 5) {
				t.setAttribute("value", world.getTrailerNameByID(parameter[i]));
			} else {
				t.setAttribute("value", String.valueOf(parameter[i]));
			}
			e.appendChild(t);
		}

		parent.appendChild(e);
	}

	public static Actor fromActorClass(ActorClass ac) {
		Actor a = new Actor();
		a.actorclass = ac;
		a.action = ac.defaultAction;
		a.activeZone = new int[4];
		a.activeZone[0] = ac.defaultActiveZone[0];
		a.activeZone[1] = ac.defaultActiveZone[1];
		a.activeZone[2] = ac.defaultActiveZone[2];
		a.activeZone[3] = ac.defaultActiveZone[3];
		a.parameter = new int[ac.parameters.length];
		for (int i = 0; i < ac.parameters.length; i++)
			a.parameter[i] = ac.parameters[i].defaultValue;
		// new actor need to set default action
		if (ac.getAnimation().getActionCount() > 0) {
			// An unknown default action falls back to action 0.
			if (ac.getAnimation().getActionIdByName(ac.defaultAction) < 0) {
				a.action = ac.getAnimation().getActionName(0);
			}
		} else { // no actions
			// Callers receive null when the class's animation has no actions.
			a = null;
		}

		return a;
	}

	public int getActionId(String actionName) {
		// look up action id
		int id = actorclass.getAnimation().getActionIdByName(actionName);
		if (id < 0) {
			throw new RuntimeException(actorclass.getName()
					+ "'s action name not found: " + actionName);
		}
		return id;
	}

	/**
	 * Tries the name first and parses it as a number otherwise, so "3" gives 3 when no action is
	 * named "3"; text that is neither a name nor a number throws NumberFormatException.
	 */
	public int getActionIdByNameOrNum(String actionName) {
		// look up action id, falling back to a numeric value
		int id = actorclass.getAnimation().getActionIdByName(actionName);
		if (id < 0) {
			id = Integer.parseInt(actionName);
		}
		return id;
	}

	public String getActionName(int id) {
		// clamp negative ids to the first action
		if (id < 0) {
			id = 0;
		}
		return actorclass.getAnimation().getActionName(id);
	}

	void initRenderer() {
		renderer = new Renderer(actorclass.getAnimation(),
				getActionId(action), actorclass.image);
	}

	public void render(Graphics g, int ofsX, int ofsY, int scale, int scaleShift) {
		if (renderer == null)
			initRenderer();
		// Renderer flags are the low two bits of flag1, plus 4 when selected and 8 when marked as
		// a task. The task mark is cleared after one render, so setTask(true) must be repeated
		// before each frame that should show it.
		int f = flag1 & 3;
		if (selected)
			f |= 4;
		if (m_isTask) {
			m_isTask = false;
			f |= 8;
		}
		renderer.Render(g, xPos + ofsX, yPos + ofsY, scale, scaleShift, f);
	}

	public void drawActiveZone(Graphics g, int ofsX, int ofsY, int scale,
			int scaleShift) {
		int x = (xPos + ofsX);
		int y = (yPos + ofsY);
		g.setColor(new Color(selected ? 0xff0000 : 0xffff00));
		// Coordinates are scaled in fixed point as value * scale >> scaleShift; with scale 3 and
		// scaleShift 1, an edge at 10 is drawn at 15.
		g.drawRect((x + activeZone[0]) * scale >> scaleShift, (y + activeZone[1]) * scale >> scaleShift, 
				((activeZone[2] - activeZone[0]) * scale) >> scaleShift, ((activeZone[3] - activeZone[1]) * scale) >> scaleShift);
	}

	public void tick(MyEvent e, Task task) {
		if (renderer == null)
			initRenderer();
		// Moves only while the event's state is 0 and the task is not a fixed-actor task; the
		// animation frame advances in every case.
		if (e != null && e.getState() == 0 && !task.isTypeFixedActor()) {
			UpdatePosition(e, task);
		}
		renderer.nextFrame();
	}

	public void setPositon(int x0, int y0) {
		if (!locked) {
			xPos = x0;
			yPos = y0;
		}
	}

	/**
	 * The copy gets a fresh renderer at the current action. selected, locked and the task mark are
	 * not copied, so the clone starts unselected and unlocked.
	 */
	public Actor Clone() {
		Actor a = new Actor();
		a.action = action;
		a.activeZone = activeZone.clone();
		a.actorclass = actorclass;
		a.flag1 = flag1;
		a.flag2 = flag2;
		a.parameter = parameter.clone();
		a.xPos = xPos;
		a.yPos = yPos;
		a.initRenderer();

		return a;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean sel) {
		selected = sel;
	}

	public void setTask(boolean task) {
		m_isTask = task;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean lock) {
		locked = lock;
	}

	int calcDistanceSquare(int x, int y) {
		return (xPos - x) * (xPos - x) + (yPos - y) * (yPos - y);
	}

	void move(int dx, int dy) {
		if (!locked) {
			xPos += dx;
			yPos += dy;
		}
	}

	/**
	 * Stores the rectangle relative to the actor's position: with xPos 100, a left edge at 90
	 * becomes -10.
	 */
	public void setActiveZoneAbsolute(int l, int t, int r, int b) {
		activeZone[0] = (int) (l - xPos);
		activeZone[1] = (int) (t - yPos);
		activeZone[2] = (int) (r - xPos);
		activeZone[3] = (int) (b - yPos);
	}

	public ActorClass getActorClass() {
		return actorclass;
	}

	public int getFlag() {
		return flag1;
	}

	public int getParameter(int id) {
		return parameter[id];
	}

	public int getParameterByName(String str) {
		return parameter[actorclass.getParameterIndexByName(str)];
	}

	public void setAction(int id, boolean bCycle) {
		if (renderer == null) {
			initRenderer();
		}
		action = actorclass.getAnimation().getActionName(id);
		renderer.setAction(id, bCycle);
	}

	public void setEndFrame() {
		if (renderer == null) {
			initRenderer();
		}
		renderer.setEndFrame();
	}

	public void setFlag(int f) {
		flag1 = f;
	}

	public void setParameter(int id, int value) {
		parameter[id] = value;
	}

	public int getTrailerIndex() {
		// Only an action whose name starts with "trailer" has a trailer; the value of the first
		// type 5 parameter is returned, or -1 if there is none.
		if (action.startsWith("trailer")) {
			for (int i = 0; i < parameter.length; i++) {
				if (actorclass.parameters[i].getType() == 5)
					return parameter[i];
			}
			return -1;
		}
		return -1;
	}

	public boolean isLink(int id) {
		if (actorclass.getParameter(id).getType() == 2) {
			return true;
		}
		return false;
	}

	public String getAction() {
		return action;
	}

	public int getPositionX() {
		return xPos;
	}

	public int getPositionY() {
		return yPos;
	}

	public int[] getActiveZone() {
		return activeZone;
	}

	public void scale(double x_scale, double y_scale) {
		// Math.floor rounds toward negative infinity, so a zone offset of -5 scaled by 0.5 becomes
		// -3, not -2.
		xPos = (int) Math.floor(x_scale * (double) xPos);
		yPos = (int) Math.floor(y_scale * (double) yPos);
		activeZone[0] = (int) Math.floor(x_scale * (double) activeZone[0]);
		activeZone[1] = (int) Math.floor(y_scale * (double) activeZone[1]);
		activeZone[2] = (int) Math.floor(x_scale * (double) activeZone[2]);
		activeZone[3] = (int) Math.floor(y_scale * (double) activeZone[3]);
	}

	int[] getColBox() {
		return renderer.getCurFrame().colBox;
	}

	// helper methods
	public void UpdatePosition(MyEvent e, Task task) {
		// A zero duration means no movement; -1 is treated as 10 steps.
		if (task.m_duration == 0) {
			return;
		}
		int dur = task.m_duration;
		if (dur == -1) {
			dur = 10;
		}

		// move toward the centre of the target tile
		int speedX = (task.m_bParam3 * e.m_scene.m_tileWidth + 8 - xPos)
				/ dur;
		int speedY = (task.m_bParam4 * e.m_scene.m_tileHeight + 8 - yPos)
				/ dur;

		// Each call covers 1/dur of the remaining distance using integer division, so the actor
		// slows as it approaches. For tile 5 with m_tileWidth 16 the target x is 88; from xPos 48
		// with dur 10 the step is 4. Once the gap is smaller than dur, the step truncates to 0 and
		// the actor stops.
		if (speedX != 0) {
			// horizontally flipped actors move the other way
			if ((flag1 & 1) != 0) {
				xPos -= speedX;
			} else {
				xPos += speedX;
			}
			// Keeps the collision box inside the background horizontally, with its left edge at
			// least 0 and its right edge at most m_bgWidth.
			if (xPos + getColBox()[0] < 0)
				xPos = -getColBox()[0];
			if (xPos + getColBox()[2] > e.m_bgWidth)
				xPos = e.m_bgWidth - getColBox()[2];
		}

		if (speedY != 0) {
			yPos += speedY;
			// Vertically, the box height must fit above yPos, and yPos is at most m_bgHeight.
			if (yPos - (getColBox()[3] - getColBox()[1]) < 0)
				yPos = getColBox()[3] - getColBox()[1];
			if (yPos > (e.m_bgHeight))
				yPos = e.m_bgHeight;
		}
	}

	void moveAll(int dx, int dy) {
		// Ignores the lock, unlike move and setPositon.
		xPos += dx;
		yPos += dy;
	}
}
