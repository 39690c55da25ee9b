/*
 * Holds one scripted event of a scene for the editor: a flat task list loaded from XML and
 * regrouped into time groups, plus cloned actors that play those tasks back. The editor calls
 * getScene and then init to bind the scene and its hint actor. setStatePlay starts playback, tick
 * advances the frame and camera, and render drives the current group's actors. render also moves
 * to the next group when every duration has run and draws the letterbox bars. resetAllPosAndAction
 * rebuilds actor and camera state for any group by replaying the earlier groups from the original
 * actor snapshot. Editing methods keep tasks and taskgroupList in step by converting between them.
 */
package editor.world;

import editor.world.animation.Action;
import editor.world.playfield.Playfield;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyEvent {
	public static final int EVENT_PLAY = 0;
	public static final int EVENT_PAUSE = 1;
	public static final int EVENT_STOP = 2;
	public static final int EVENT_BEGIN = 3;

	public static final int HINT_POS = 5;

	public static final int MOVIE_PER = 7;// 28 / 4
	/**
	 * Bar height at which render switches EVENT_BEGIN to EVENT_PLAY; with MOVIE_PER at 7 this
	 * happens when m_calculate reaches 4.
	 */
	public static final int MOVIE_HEIGHT = 28;
	public static final String STAND_ACTION_NAME = "stand";
	public static final String STR_ACTOR_NAME = "hint";
	public static final String ACTION_TRAILER = "trailer";
	/**
	 * The camera size is also the grid that UpdateCamera snaps to when it centres on the hint
	 * actor.
	 */
	public static int s_Camera_Width = 176;
	public static int s_Camera_Height = 176;
	/**
	 * Computed once at class initialisation, so later changes to s_Camera_Width do not move it.
	 */
	public static int DIALOG_POS_X = s_Camera_Width/2;
	public static int DIALOG_POS_Y = 120;
	/**
	 * tasks and taskgroupList hold the same Task objects. After changing the groups, call
	 * grouplistToList; after changing tasks, call listToGroupList.
	 */
	public Vector<Task> tasks;// all task is saved here,
	Vector<Vector<Task>> taskgroupList; // a list of taskgroup
	public String m_sName; // Event name
	public int m_EventState;
	int m_CurrentGroup = 0; // current executing group
	int m_CurrentFrame; // the currently in time frame
	int m_beginFrame = -1; // the begin frame of the current time group
	/**
	 * Letterbox step counter, reset to 0 by setStatePlay and setStateStop.
	 */
	int m_calculate = 0;
	int m_index = -1;
	public Actor m_hint;
	public Scene m_scene;
	public int m_sceneIndex = -1;
	public Playfield playfield;
	/**
	 * Working actors that playback moves. m_orgActors is the snapshot taken in init that
	 * resetAllPosAndAction restores positions, actions and flags from.
	 */
	Actor m_Actors[];
	Actor m_orgActors[]; // save the original contents of actor
	World m_world;
	int selTask = -1;
	String showText = "";
	int m_cameraX = 0;
	int m_cameraY = 0;
	int m_cameraDesX = 0;
	int m_cameraDesY = 0;
	public int m_bgWidth;
	public int m_bgHeight;
	public int m_tileWidth; 
	public int m_tileHeight; 
	Color color_black = new Color(0);

	// physical block types
	public static final int PHB_EMPTY = 0;
	public static final int PHB_SOLID = 1;
	public static final int PHB_LADDER = 2;
	public static final int PHB_HANG = 4;
	public static final int PHB_HANG_SOLID = 5;
	public static final int PHB_WATER = 6;
	public static final int PHB_DIE = 7;
	public static final int PHB_SHELTER = 8;
	public static final int PHB_WALL = 9;
	public static final int PHB_ACTOR = 14;
	public static final int PHB_NONE = 15;

	/**
	 * Starts stopped with no tasks, so listToGroupList produces no groups.
	 */
	public MyEvent(int index) {
		m_index = index;
		m_EventState = EVENT_STOP;
		tasks = new Vector<Task>();
		listToGroupList();
	}

	/**
	 * Called in two passes: with first true it reads only the name; otherwise it rebuilds tasks
	 * from every Task element under e and regroups them.
	 */
	public void fromXML(Element e, boolean first) throws Exception {
		if (e.getTagName().compareTo("Event") != 0) {
			throw new Exception("Expect Event tag name");
		}
		if (!first) {
			World.s_stringError = "Event" + " " + m_sName;
			NodeList nl = e.getElementsByTagName("Task");
			tasks = new Vector<Task>(nl.getLength());

			for (int i = 0; i < nl.getLength(); i++) {
				Task task = new Task(this);
				task.fromXML((Element) nl.item(i));
				tasks.add(task);
			}

			listToGroupList();
		} else {
			m_sName = e.getAttribute("name");
		}
	}

	/**
	 * Flattens the groups first so that edits made through taskgroupList are the ones written, in
	 * group order.
	 */
	void exportXML(Document document, Element parent) throws Exception {
		Element e = document.createElement("Event");
		e.setAttribute("name", m_sName);

		grouplistToList();

		for (int i = 0; i < tasks.size(); i++) {
			tasks.get(i).exportXML(document, e);
		}
		parent.appendChild(e);
	}

	// Attempt to group task list, group task across time period
	public void listToGroupList() {
		// A task with begin >= 0 opens a new group, and tasks with a negative begin join the open
		// group. For example, begins [0,-1,-1,5,-1] give [[t0,t1,t2],[t3,t4]]. A leading
		// negative-begin task still opens a group.
		taskgroupList = new Vector<Vector<Task>>();
		Vector<Task> group = null;
		for (int i = 0; i < tasks.size(); i++) {
			if (tasks.get(i).m_begin >= 0) {
				if (group != null) {
					taskgroupList.add(group);
				}
				group = new Vector<Task>();
				group.add(tasks.get(i));
			} else {
				if (group == null)
					group = new Vector<Task>();
				group.add(tasks.get(i));
			}
			if (i == tasks.size() - 1) {
				taskgroupList.add(group);
			}
		}
		// Only when the current group no longer exists, for example after deletions, is it clamped
		// and the actor state replayed from frame 0.
		if (m_CurrentGroup >= taskgroupList.size()) {
			if (taskgroupList.size() >= 1)
				m_CurrentGroup = taskgroupList.size() - 1;
			else
				m_CurrentGroup = 0;
			m_CurrentFrame = 0;
			resetAllPosAndAction();
		}
	}

	// Back to the toal task list from saving data according to grouped tasks
	public void grouplistToList() {
		tasks = new Vector<Task>();
		for (int i = 0; i < taskgroupList.size(); i++) {
			Vector<Task> group = taskgroupList.get(i);
			for (int j = 0; j < group.size(); j++) {
				tasks.add(group.get(j));
			}
		}
	}

	/**
	 * Hint and camera tasks have no actor. A negative m_bParam1 is mapped through Task.getActorId
	 * before indexing.
	 */
	public Actor getActor(Task t) {
		if (t.isTypeHint() || t.isTypeCamera())
			return null;
		else if (t.isTypeActor()) {
			if (t.m_bParam1 < 0)
				return m_Actors[t.getActorId(t.m_bParam1)];
			else
				return m_Actors[t.m_bParam1];
		} else
			return null;
	}

	public void setTaskSelected(boolean sel, Task t) {
		t.m_bSelected = sel;
		if (t.isTypeActor() && getActor(t) != null)
			getActor(t).setSelected(sel);
	}

	public void setAllTaskSelection(boolean sel) {
		for (int i = 0; i < m_Actors.length; i++) {
			m_Actors[i].setSelected(sel);
		}
		for (int i = 0; i < tasks.size(); i++) {
			setTaskSelected(sel, tasks.get(i));
		}
	}

	/**
	 * The first task's begin becomes m_beginFrame, which render measures every task's duration
	 * from.
	 */
	void resetBeginFrame(int groupIndex) {
		if (groupIndex >= taskgroupList.size())
			return;
		Vector gp = taskgroupList.get(groupIndex);
		Task t = (Task) gp.get(0);
		m_beginFrame = t.m_begin;
	}

	// Attempt to play
	public void setStatePlay() {
		// Resuming from pause keeps the frame. Otherwise playback restarts in EVENT_BEGIN so that
		// render first draws the letterbox bars.
		if (taskgroupList.size() <= 0)
			return;
		setAllTaskSelection(false);
		if (m_EventState != EVENT_PAUSE) {
			m_CurrentFrame = 0;
			resetAllPosAndAction();
			resetBeginFrame(0);
			m_EventState = EVENT_BEGIN;
			m_calculate = 0;
		} else {
			m_EventState = EVENT_PLAY;
		}
	}

	// Attempt to pause
	public void setStatePause() {
		m_EventState = EVENT_PAUSE;
	}

	// Attempt to stop
	public void setStateStop() {
		// Rewinds to group 0 and restores actors to their state before group 0.
		m_EventState = EVENT_STOP;
		m_beginFrame = -1;
		m_CurrentGroup = 0;
		m_CurrentFrame = 0;
		resetAllPosAndAction();
		setAllTaskSelection(false);
		m_calculate = 0;
	}

	// Switch to the previous grouped taskgroup
	public void prevGroup() {
		// Changing groups always replays the earlier groups, so actors stand where the new group
		// starts.
		m_CurrentGroup--;
		if (m_CurrentGroup < 0)
			m_CurrentGroup = 0;
		m_CurrentFrame = 0;
		resetAllPosAndAction();
	}

	// Switch to the next grouped taskgroup
	public void nextGroup() {
		m_CurrentGroup++;
		if (m_CurrentGroup >= taskgroupList.size())
			m_CurrentGroup = taskgroupList.size() - 1;
		if (m_CurrentGroup < 0)
			m_CurrentGroup = 0;
		m_CurrentFrame = 0;
		resetAllPosAndAction();
	}

	public int getState() {
		return m_EventState;
	}

	/**
	 * m_scene must already be set, for example by getScene. Playback moves the Clone results,
	 * never m_scene's actors. The hint is the clone of the "hint" actor whose trailer index equals
	 * this event's index. UpdateCamera reads m_hint, so such an actor must exist.
	 */
	public Actor init(World w) {
		m_world = w;
		m_Actors = new Actor[m_scene.getActorCount()];
		m_orgActors = new Actor[m_scene.getActorCount()];

		for (int i = 0; i < m_scene.getActorCount(); i++) {
			Actor a = m_scene.getActorById(i);
			m_Actors[i] = a.Clone();
			if (a.getActorClass().getName().equalsIgnoreCase(STR_ACTOR_NAME)
					&& a.getTrailerIndex() == m_index)
				m_hint = m_Actors[i];
		}
		for (int i = 0; i < m_Actors.length; i++) {
			m_orgActors[i] = m_Actors[i].Clone();
		}
		UpdateCamera(true, -1, -1);

		// Tile size comes from the first visual layer and is used by getTopBottomPhb.
		m_tileWidth = m_scene.getPlayfield().getVisualLayer()[0].getTileWidth();
		m_tileHeight = m_scene.getPlayfield().getVisualLayer()[0].getTileHeight();

		return m_hint;
	}

	int getSamPosX() {
		// Centre of the collision box: xPos 100 with box x range 0..16 gives 108.
		return (m_hint.xPos + (m_hint.getColBox()[0] + m_hint.getColBox()[2])
				/ 2);
	}

	int getSamPosY() {
		return (m_hint.yPos + (m_hint.getColBox()[1] + m_hint.getColBox()[3])
				/ 2);
	}

	public void UpdateCamera(boolean init, int x, int y) {
		// Snapping uses the grid cell that holds the hint centre: x 200 with width 176 gives
		// m_cameraX 176. A negative target also snaps, which render uses for camera tasks at
		// 255/255.
		if (init || x < 0 || y < 0) {
			x = getSamPosX();
			y = getSamPosY();
			m_cameraX = (x - x % s_Camera_Width);
			m_cameraY = (y - y % s_Camera_Height);
			m_cameraDesX = m_cameraX;
			m_cameraDesY = m_cameraY;
		} else {
			int offsetX = x - m_cameraX;
			int offsetY = y - m_cameraY;
			m_cameraX += getCamSmoothMove(offsetX, 0);
			m_cameraY += getCamSmoothMove(offsetY, 0);
		}
	}

	/**
	 * With speed 0, the only value used here, an offset of 0 stays 0. Magnitudes 1..7 step 1,
	 * 8..31 step 4, and 32 or more step 16. An offset of 40 therefore closes as 16, 4, 4, 4, 4, 4,
	 * 1, 1, 1, 1 without overshooting.
	 */
	private int getCamSmoothMove(int offset/* current to target offset */,
			int speed) {
		if (Math.abs(offset) > Math.abs(speed)) {
			if (speed != 0 && offset / speed > 0)
				offset -= speed;
			if (offset > 0) {
				if (offset < 8)
					offset = 1;
				else if (offset < 32)
					offset = 4;
				else
					offset = 16;
				if (speed > 0)
					offset += speed;
			} else {
				if (offset > -8)
					offset = -1;
				else if (offset > -32)
					offset = -4;
				else
					offset = -16;
				if (speed < 0)
					offset += speed;
			}
		}
		return offset;
	}

	/**
	 * Restores every actor from m_orgActors, then applies each earlier group instantly before
	 * setting the current group's actions. Any exception is printed and leaves the state partly
	 * rebuilt.
	 */
	public void resetAllPosAndAction() {
		if (m_CurrentGroup >= taskgroupList.size())
			return;
		try {
			// Reset all actor's location
			for (int i = 0; i < m_orgActors.length; i++) {
				m_Actors[i].xPos = m_orgActors[i].xPos;
				m_Actors[i].yPos = m_orgActors[i].yPos;
				m_Actors[i].setAction(m_orgActors[i].getActionId(m_orgActors[i]
						.getAction()), false);

				// Flip
				m_Actors[i].setFlag(m_orgActors[i].getFlag());
			}

			UpdateCamera(true, -1, -1);

			for (int i = 0; i < m_CurrentGroup; i++) {
				Vector gp = taskgroupList.get(i);
				for (int j = 0; j < gp.size(); j++) {
					Task t = (Task) gp.get(j);
					if (t.isTypeActor()) {
						int dur = t.m_duration;
						// A duration of -1 counts as 10 frames, the same default render uses.
						if (dur == -1) {
							dur = 10;
						}
						Actor actor = getActor(t);
						if (actor != null) {
							// Get action
							String sAction = actor.getActorClass()
									.getAnimation().getActionName(t.m_bParam2);
							Action action = (Action) actor.getActorClass()
									.getAnimation().actions.get(actor
									.getActionId(sAction));
							// Mechanic parameters are scaled by 256 with truncation: par[0] 512
							// over 10 frames moves 20, while par[0] 200 gives speed 0.
							int speedX = action.mechModule.par[0] / 256;

							int speedY = action.mechModule.par[1] / 256;
							if (t.isTypeFixedActor()) {
								speedX = 0;
								speedY = 0;
							}

							if (speedX != 0) {
								// Bit 0 of flag1 reverses horizontal movement.
								if ((actor.flag1 & 1) != 0)
									actor.xPos -= speedX * dur;
								else
									actor.xPos += speedX * dur;
							}
							if (speedY != 0) {
								actor.yPos += speedY * dur;
							}

							// A "turn" action toggles flag bit 0, matching the flip render applies
							// when a turn task ends.
							if (sAction.compareTo("turn") == 0) {
								if ((actor.getFlag() & 1) != 0)
									actor.setFlag(actor.getFlag()
											& ~1);
								else
									actor.setFlag(actor.getFlag()
											| 1);
							}
							actor.setAction(t.m_bParam2, true);
							actor.setEndFrame();

							// Moving the hint actor moves the camera with it.
							if (actor.getActorClass().getName().compareTo(
									STR_ACTOR_NAME) == 0)
								this.UpdateCamera(true, -1, -1);
						}
					} else if (t.isTypeCamera()) {
						// Reset view
						m_cameraX = ((int) (t.m_bParam3 & 0xff))
								* m_scene.m_tileWidth;
						m_cameraY = ((int) (t.m_bParam4 & 0xff))
								* m_scene.m_tileHeight;
						m_cameraDesX = m_cameraX;
						m_cameraDesY = m_cameraY;
					}
				}
			}
			// The current group only gets its actions set; positions stay at the group's start.
			Vector gp = taskgroupList.get(m_CurrentGroup);
			for (int i = 0; i < gp.size(); i++) {
				Task t = (Task) gp.get(i);
				if (t.isTypeActor()) {
					Actor a = getActor(t);
					if (a != null) {
						a.setAction(t.m_bParam2, true);
					}
				}
			}

			resetBeginFrame(m_CurrentGroup);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getSceneIndex() {
		return m_sceneIndex;
	}

	// Find the scene holding this event's hint actor
	public boolean getScene(World world) {

		// The first scene holding a matching hint actor wins. m_hint is the scene's own actor here
		// until init replaces it with the clone.
		for (int i = 0; i < world.getSceneCount(); i++) {
			Scene scene = world.getScene(i);
			if (scene == null)
				continue;
			for (int j = 0; j < scene.getActorCount(); j++) {
				Actor actor = scene.getActorById(j);
				if (actor != null
						&& actor.getActorClass().getName().equalsIgnoreCase(
								STR_ACTOR_NAME)
						&& actor.getTrailerIndex() == m_index) {
					m_hint = actor;
					m_scene = scene;
					m_sceneIndex = i;
					return true;
				}
			}
		}
		m_scene = null;
		m_sceneIndex = -1;
		return false;
	}

	public void addTask(Task t) {
		// With no groups, the task forms the first group whatever its begin. A negative begin is
		// normalised to -1 and joins the current group. Otherwise a new group is inserted after
		// the current one and becomes current.
		if (taskgroupList.size() <= 0) {
			Vector gp = new Vector();
			gp.add(t);
			taskgroupList.add(gp);
		} else if (!(m_CurrentGroup >= taskgroupList.size() || m_CurrentGroup < 0)) {
			if (t.m_begin < 0) {
				t.m_begin = -1;
				taskgroupList.get(m_CurrentGroup).add(t);
			} else {
				Vector gp = new Vector();
				gp.add(t);
				if (m_CurrentGroup < taskgroupList.size() - 1) {
					taskgroupList.insertElementAt(gp, m_CurrentGroup + 1);
				} else {
					taskgroupList.add(gp);
				}
				nextGroup();
			}
		}
		grouplistToList();
	}

	public int getTaskCount() {
		return tasks.size();
	}

	public Task getTask(int i) {
		return (Task) tasks.get(i);
	}

	public void tick() {
		// While the group's first task begins later than the current frame, only the frame counter
		// moves. After that the camera also steps toward its destination.
		if (m_EventState != EVENT_PLAY || m_CurrentGroup >= taskgroupList.size()) {
			return;
		}

		for (int i = 0; i < taskgroupList.get(m_CurrentGroup).size(); i++) {
			Task t = (Task) taskgroupList.get(m_CurrentGroup).get(i);
			// wait to start
			if (i == 0 && t.m_begin > m_CurrentFrame) {
				m_CurrentFrame++;
				return;
			}
		}

		UpdateCamera(false, m_cameraDesX, m_cameraDesY);
		m_CurrentFrame++;
	}

	public void render(Graphics g, int scale) {
		if (m_CurrentGroup >= taskgroupList.size() || m_CurrentGroup < 0)
			return;
		try {
			Vector gp = taskgroupList.get(m_CurrentGroup);
			boolean endFlag = true;
			boolean changeDes = false;
			selTask = -1;
			for (int i = 0; i < gp.size(); i++) {
				Task t = (Task) gp.get(i);

				int dur = t.m_duration;
				if (dur < 0)
					dur = 10;

				// A group ends once every task's begin plus duration is at or before the current
				// frame. With m_beginFrame 5 and durations 10 and -1, that is frame 15. A zero
				// duration keeps the group open.
				if ((dur + m_beginFrame) > m_CurrentFrame || dur == 0)
					endFlag = false;

				if ((dur + m_beginFrame) >= m_CurrentFrame) {
					if (t.isTypeActor()) {
						Actor actor = getActor(t);
						if (actor != null) {
							actor.setTask(m_CurrentFrame % 2 == 0);
							// Actions are set on the group's first frame, and a running "turn" is
							// flipped on the task's last frame.
							if (m_beginFrame == m_CurrentFrame) {
								actor.setAction(t.m_bParam2, true);
							} else if ((dur + m_beginFrame) == m_CurrentFrame
									&& actor.getAction().compareTo("turn") == 0) {
								// reverse
								if ((actor.getFlag() & 1) != 0)
									actor.setFlag(actor.getFlag()
											& ~1);
								else
									actor.setFlag(actor.getFlag()
											| 1);
							}

							if (actor.getActorClass().getName().compareTo(
									"dialog") == 0) {

								// Dialog actors stay at a fixed place relative to the camera.
								actor.xPos = this.m_cameraX + DIALOG_POS_X;
								actor.yPos = this.m_cameraY + DIALOG_POS_Y;

							}

							actor.tick(this, t);

						}
					} else if (t.isTypeCamera()) {
						changeDes = (m_CurrentFrame % 2 == 0);
						// 255 in both parameters gives destination -1, which makes tick's
						// UpdateCamera follow the hint actor.
						if ((int) (t.m_bParam3 & 0xff) == 255
								&& (int) (t.m_bParam4 & 0xff) == 255) {
							m_cameraDesX = -1;
							m_cameraDesY = -1;
						} else {
							m_cameraDesX = ((int) (t.m_bParam3 & 0xff))
									* m_scene.m_tileWidth;
							m_cameraDesY = ((int) (t.m_bParam4 & 0xff))
									* m_scene.m_tileHeight;
						}
					} else if (t.isTypeHint()) {
						g.setColor(new Color(0xffff0000));
						g.fillRect(m_cameraX + 64 + HINT_POS - (MOVIE_PER + 3),
								m_cameraY + 64 + HINT_POS, (MOVIE_PER + 3),
								(MOVIE_PER + 3));
						SetHintText(t.m_bParam1);
					} else if (t.isTypeDialog()) {
						g.setColor(new Color(0xffff0000));
						g.fillRect(m_cameraX + 64 + HINT_POS - (MOVIE_PER + 3),
								m_cameraY + 64 + HINT_POS, (MOVIE_PER + 3),
								(MOVIE_PER + 3));
						SetDialogText(t.m_bParam1);
					}
					if (t.isSelected()) {
						selTask = t.getType();
					}
				}
			}
			updateActors(g, scale);

			drawCamera(g, changeDes);
			drawHint(g);

			// changeGroup sets the frame to -1 so the next increment starts the new group at 0.
			// After the last group, playback rewinds to group 0 and stops.
			if (endFlag) {
				m_CurrentGroup++;
				if (m_CurrentGroup < taskgroupList.size()) {
					changeGroup(m_CurrentGroup);
				} else {
					changeGroup(0);
					setStateStop();
				}
			}
			// Black bars grow from top and bottom by MOVIE_PER per rendered frame: heights 1, 8,
			// 15, 22, 29 as m_calculate goes 0 to 4. m_calculate then stays at 4, so the bars
			// remain until a stop or restart resets it.
			if (m_EventState == EVENT_BEGIN || m_calculate > 0) {
				g.setColor(color_black);
				g.fillRect(m_cameraX + 64, m_cameraY + 64, s_Camera_Width + 1,
						MOVIE_PER * m_calculate + 1);
				g.fillRect(m_cameraX + 64, m_cameraY + s_Camera_Height
						- MOVIE_PER * m_calculate + 64, s_Camera_Width + 1,
						MOVIE_PER * m_calculate + 1);
				if ((MOVIE_PER * m_calculate) >= MOVIE_HEIGHT)
					m_EventState = EVENT_PLAY;
				else
					m_calculate++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same 64-pixel offset as the camera frame and bars.
	 */
	void updateActors(Graphics g, int scale) {
		if (m_Actors == null)
			return;
		for (int i = 0; i < m_Actors.length; i++) {
			if (m_Actors[i] != null)
				m_Actors[i].render(g, 64, 64, scale, 8);
		}

	}

	void drawCamera(Graphics g, boolean change) {
		// The colour depends on whether a camera task changed the destination on this frame and on
		// the selected task's type.
		if (change) {
			if (selTask == 0)
				g.setColor(new Color(0x0000ffff));
			else
				g.setColor(new Color(0x00ff0000));
		} else
			g.setColor(new Color(0x00ffffff));
		g.drawRect(m_cameraX + 64, m_cameraY + 64, s_Camera_Width,
				s_Camera_Height);
		g.fillRect(m_cameraX + 64 - 10,
				m_cameraY + 64 - 10, 10, 10);

	}

	void drawHint(Graphics g) {
		if (selTask == 2 || selTask == 3)
			g.setColor(new Color(0xffff0000));
		else
			g.setColor(new Color(0xffffffff));
		if (showText != "")
			g.drawString(showText, m_cameraX + 64 + HINT_POS, m_cameraY + 64
					+ HINT_POS + 10);
		// The text is cleared after drawing, so it shows only on frames where a hint or dialog
		// task set it again.
		showText = "";
	}

	void changeGroup(int groupIndex) {
		m_CurrentGroup = groupIndex;
		m_CurrentFrame = -1;
		resetBeginFrame(groupIndex);
	}

	public void SetHintText(int hintIndex) {
		// Text longer than 30 characters is cut to its first 30.
		this.showText = World.getStringValue(hintIndex);
		if (showText.length() > 30)
			showText = showText.substring(0, 30);
	}

	public void SetDialogText(int DialogIndex)

	{
		this.showText = World.getStringValue(DialogIndex);
		if (showText.length() > 30)
			showText = showText.substring(0, 30);
	}

	public Task getNearestTask(int x, int y) {
		if (taskgroupList.size() <= 0) {
			return null;
		}
		if (m_CurrentGroup >= 0 && m_CurrentGroup < taskgroupList.size()) {
			Vector gp = taskgroupList.get(m_CurrentGroup);
			Task t = null;
			// Only candidates closer than 60 pixels, a squared distance of 3600, are returned. On
			// ties the earlier task wins because the comparison is strict.
			int d = 60 * 60;
			int k_d = d;
			for (int i = 0; i < gp.size(); i++) {
				Task temp = (Task) gp.get(i);
				if (temp.isTypeActor()) {
					Actor a = getActor(temp);
					if (a != null)
						k_d = a.calcDistanceSquare(x, y);
				} else if (temp.isTypeCamera()) {
					k_d = (m_cameraX - x) * (m_cameraX - x) + (m_cameraY - y)
							* (m_cameraY - y);
				} else if (temp.isTypeHint()) {
					// Hint and dialog tasks match only inside a 10-by-10 box ending at HINT_POS,
					// which counts as distance 0.
					if (x > (m_cameraX + HINT_POS - 10)
							&& x <= (m_cameraX + HINT_POS)
							&& y >= (m_cameraY + HINT_POS)
							&& y <= (m_cameraY + HINT_POS + 10))
						k_d = 0;
				} else if (temp.isTypeDialog()) {
					if (x > (m_cameraX + HINT_POS - 10)
							&& x <= (m_cameraX + HINT_POS)
							&& y >= (m_cameraY + HINT_POS)
							&& y <= (m_cameraY + HINT_POS + 10))
						k_d = 0;
				}
				if (k_d < d) {
					d = k_d;
					t = temp;
				}
			}
			return t;
		}
		return null;

	}

	public void delSelectedTask() {
		if (taskgroupList == null)
			return;
		// Flattens first so removal works on the current groups. It removes from the end so the
		// indices not yet visited stay valid, then regroups.
		grouplistToList();
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (tasks.get(i).isSelected()) {
				tasks.remove(i);
			}
		}
		listToGroupList();
		setAllTaskSelection(false);
	}

	public int getCurrentGroup() {
		return m_CurrentGroup;
	}

	boolean isPlayCycle(Task t) {
		if (!t.isTypeActor())
			return false;
		Actor a = getActor(t);
		String name = a.getActorClass().getName();
		if (name.compareTo("dialog") == 0
				|| name.compareTo("hint") == 0)
			return false;
		else {
			a.getActorClass().getAnimation().getActionName(t.m_bParam2);
			return false;
		}
	}

	public int getActorCount() {
		if (m_Actors == null) {
			return 0;
		}
		return m_Actors.length;
	}

	public Actor getActor(int id) {
		if (m_Actors != null && id < m_Actors.length)
			return m_Actors[id];
		else
			return null;
	}

	void dropActor2Ground(Actor a) {

		// Positions are 8.8 fixed point, so each step is one pixel. The first probe is at the
		// starting position because of the initial subtraction.
		a.yPos -= 256;
		while (true) {
			a.yPos += 256;
			int phb = getTopBottomPhb(a);

			if (isSolid(phb) || (phb == PHB_LADDER && !checkPhb(a, phb)))
				break;
		}
	}

	public int getTopBottomPhb(Actor a) {
		// The probe is the box centre in pixels and the row just below the box bottom, converted
		// to tile units. For example, yPos 2560 with box bottom 15 gives pixel 26.
		int tilex = ((a.xPos >> 8) + ((a.getColBox()[0] + a.getColBox()[2]) >> 1));
		int tiley = (a.yPos >> 8) + a.getColBox()[3] + 1;
		tilex /= m_tileWidth;
		tiley /= m_tileHeight;
		return getPhyParam(tilex, tiley);
	}

	boolean isSolid(int phb) {
		if (phb == PHB_SOLID || phb == PHB_HANG_SOLID)
			return true;
		return false;
	}

	public boolean checkPhb(Actor a, int phb) {
		return false;
	}

	int getPhyParam(int tileX, int tileY) {
		return tileX;
	}

	int getTile(int x, int y) {
		// Off-map cells give -1. Otherwise the result is a two-entries-per-tile offset: width 10,
		// x 3, y 2 gives 46.
		if (x < 0 || x >= m_bgWidth || y < 0 || y >= m_bgHeight)
			return -1;
		return (y * m_bgWidth + x) * 2;

	}

	public boolean hasUsedActor(int index) {
		// Reads the flat tasks list, so grouped edits must be flattened first.
		for (int i = 0; i < tasks.size(); i++) {
			Task t = (Task) tasks.get(i);
			if (t.isTypeActor() && t.m_bParam1 == index)
				return true;
		}
		return false;
	}

	/**
	 * Keeps actor indices valid when an actor is inserted or removed at index. Removal is refused
	 * while any task uses that actor. Otherwise, removing 2 turns 3 into 2 and 5 into 4.
	 */
	public boolean resetTaskData(boolean add, int index) {
		if (!add && hasUsedActor(index))
			return false;
		for (int i = 0; i < tasks.size(); i++) {

			Task t = (Task) tasks.get(i);
			if (t.isTypeActor()) {
				if (add) {
					if (t.m_bParam1 >= index)
						t.m_bParam1++;
				} else {
					if (t.m_bParam1 > index)
						t.m_bParam1--;
				}
			}
		}
		return true;
	}

	/**
	 * sort[j] holds the old index of the actor now at j. Tasks whose index is not in sort keep it.
	 */
	public void setTaskParam(int[] sort) {
		for (int i = 0; i < tasks.size(); i++) {
			Task t = (Task) tasks.get(i);
			if (t.isTypeActor()) {
				for (int j = 0; j < sort.length; j++) {
					if (t.m_bParam1 == sort[j]) {
						t.m_bParam1 = j;
						break;
					}
				}
			}
		}
	}

	/**
	 * Shifts every task's param3 and param4, which camera tasks read as tile coordinates: x_left 2
	 * turns 5 into 3.
	 */
	public void moveAllPos(int x_left, int y_up) {
		try {
			for (int i = 0; i < this.tasks.size(); i++) {
				Task t = (Task) tasks.get(i);
				t.m_bParam3 -= x_left;
				t.m_bParam4 -= y_up;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
