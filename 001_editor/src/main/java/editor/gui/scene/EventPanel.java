/*
 * Panel that displays a scene's background image, draws the main frame's grid over it, and renders
 * the tasks of one event. Mouse input edits those tasks: placing new ones, opening their property
 * dialog, selecting and dragging them, and rubber-band selection. Scale is fixed point with 8
 * fractional bits, and mouse positions are converted to logical coordinates through DP2LP. When
 * the event has no scene index (-1), almost every method returns at once. Each paint also advances
 * the event by one tick while holding the world lock, so repaint requests drive the event forward.
 */
package editor.gui.scene;

import editor.world.Actor;
import editor.world.MyEvent;
import editor.world.Scene;
import editor.world.Task;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class EventPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Subtracted in DP2LP, so logical position 0 lies 64 scaled pixels into the panel.
	 */
	public static final int BORDER_W=64;
	/**
	 * Scale values are 1<<8 = 256 for 1x and 512 for 2x.
	 */
	public static final int SCALE_SHIFT=8;
	
	/**
	 * mouseState decides what press, move and release do; release always returns it to
	 * MSTATE_FREE.
	 */
	static final int MSTATE_FREE=0;
	static final int MSTATE_PLACETASK = 1;//添加task
	static final int MSTATE_MOVEACTOR=2; //移动task
	static final int MSTATE_DRAWZONE=3;
	static final int MSTATE_SELECT_ACTORS=4; //选择task
	
	public MyEvent m_Event;    //不是在EventPanel内新建的
	Scene m_scene;            //不是在EventPanel内新建的
	int m_scenePanelIndex;
	MainFrame mainFrm;
	Image bg;
	Image scaled_bg;
	int mouseState;
	Task selectedTask;
	int scale;
	int lastMouseX;
	int lastMouseY;
	/**
	 * Stored in logical units, and used as the fixed corner of a rectangle selection.
	 */
	int pressedMouseX;        // for mouse drag 
	int pressedMouseY;
	boolean showPhyLayer;
	
	/**
	 * Only wires the mouse listeners; the event, scene and frame references stay unset.
	 */
	public EventPanel()
	{
		super();
		try {
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public EventPanel(MainFrame parent,MyEvent event)
	{
		m_Event=event;
		m_scene=m_Event.m_scene;
		mainFrm=parent;
		mouseState=0;
		scale=1<<SCALE_SHIFT;
		m_scenePanelIndex=m_Event.getSceneIndex();
		// -1 means the event has no scene panel, so there is no background; only otherwise is the
		// layer flag set and the event initialised with the world.
		if (m_scenePanelIndex!=-1)
		{
			showPhyLayer=true;
			m_Event.init(mainFrm.getWorld());
		}
		
		
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void free()
	{
		bg=null;
		scaled_bg=null;
		m_Event=null;
		m_scene=null;
	}
	
	void zoom()
	{
		// Toggles between 1x and 2x; any other scale value goes to 1x.
		if (scale==1<<SCALE_SHIFT) setScale(2<<SCALE_SHIFT);
		else setScale(1<<SCALE_SHIFT);
	}
	
	public int getScale()
	{
		return scale;
	}
	
	void RenderBG()
	{
		setScale(scale);
	}
	
	void FreeBG()
	{
		bg=null;
		scaled_bg=null;
	}
	
	void toggleVisibleLayer()
	{
		if (m_scenePanelIndex==-1) return;
		showPhyLayer=!showPhyLayer;
		// Dropping bg makes setScale fetch the image again.
		bg=null;
		setScale(scale);
	}
	
	void getBg()
	{
		// The image belongs to the main frame's scene panel at m_scenePanelIndex and is shared,
		// not created here.
		bg=mainFrm.scenepanel[m_scenePanelIndex].bg;
	}
	
	
	private void setScale(int s)
	{
		if (m_scenePanelIndex==-1) return;
		getBg();
		scale=s;
		// Multiplication happens before the shift; for example, a 640-pixel-wide image at scale
		// 512 gives 640*512>>8 = 1280.
		int bw=bg.getWidth(null)*scale>>SCALE_SHIFT;
		int bh=bg.getHeight(null)*scale>>SCALE_SHIFT;
		scaled_bg=null;
		// Only the panel size and the event's background size are scaled; scaled_bg refers to the
		// same image object as bg.
		scaled_bg = bg;
		
		this.setPreferredSize(new Dimension(bw,bh));
		this.setSize(bw,bh);
		
		m_Event.m_bgWidth=bw;
		m_Event.m_bgHeight=bh;
	}
	
	/**
	 * Converts a panel pixel to logical units; for example, x=200 at scale 512 gives 51200/512 -
	 * 64 = 36.
	 */
	private final int DP2LP(int x)
	{ return ((x<<SCALE_SHIFT)/scale)-BORDER_W; }
	
	void setMouseState(int state)
	{
		if (m_scenePanelIndex==-1) return;
		mouseState=state;
		switch (state)
		{
			case MSTATE_FREE:
				selectedTask=null;
				break;
				
			
			case MSTATE_PLACETASK:
			{             //    添加task
				TaskProperDlg dlg;
				
				// When b_changeNow is false, a new task is built from the frame's chosen type;
				// otherwise the existing task at the frame's selected index minus 6 is opened for
				// editing.
				if (!mainFrm.b_changeNow) //不改变
				{
					selectedTask=Task.newTaskFromType(mainFrm.getNewTaskIndex(),m_Event);
					
					dlg = new TaskProperDlg(mainFrm,
						mainFrm.getWorld(),
						m_Event,
						selectedTask,false);
				}
				else  //改变
				{
					selectedTask = m_Event.getTask(mainFrm.getSelectedTaskIndex()-5-1);
					dlg = new TaskProperDlg(mainFrm,
						mainFrm.getWorld(),
						m_Event,
						selectedTask,true);
					
				}
				
				Dimension dlgSize=dlg.getSize();
				Dimension frmSize=mainFrm.getSize();
				Point loc=mainFrm.getLocation();
				// Centres the dialog over the main frame.
				dlg.setLocation((frmSize.width-dlgSize.width)/2+loc.x,(frmSize.height-dlgSize.height)/2+loc.y);
				dlg.show();
				
			}
			break;
			
		}
	}
	
	void tickScene()
	{
		if (m_scenePanelIndex==-1) return;
		repaint();
	}
	
	protected void paintComponent(Graphics g) 
	{
		super.paintComponent(g);
		if (m_scenePanelIndex==-1) return;
		
		// RenderBG calls setScale with the current scale, which also fetches the shared
		// background.
		if (scaled_bg==null) RenderBG();
		if (scaled_bg!=null)
			g.drawImage(scaled_bg,0,0,scaled_bg.getWidth(null)*scale>>SCALE_SHIFT,scaled_bg.getHeight(null)*scale>>SCALE_SHIFT,null);
		else System.out.print("background out of memory\n");
		
		mainFrm.drawGrid(g,scale,scaled_bg.getWidth(null)*scale>>SCALE_SHIFT,scaled_bg.getHeight(null)*scale>>SCALE_SHIFT);
		
		// Locks on the world object so that rendering and the tick don't interleave with other
		// code that locks the same world.
		synchronized(mainFrm.getWorld())
		{
			m_Event.render(g, scale);
			m_Event.tick();
		}
	}
	
	private void jbInit() throws Exception
	{
		this.setDoubleBuffered(false);
		this.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				this_mousePressed(e);
			}
			
			public void mouseReleased(MouseEvent e)
			{
				this_mouseReleased(e);
			}
		});
		this.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				this_mouseMoved(e);
			}
			
			public void mouseDragged(MouseEvent e)
			{
				// Drags share the move handler; mouseState tells the two apart.
				this_mouseMoved(e);
			}
		});
	}
	
	void this_mouseMoved(MouseEvent e)
	{
		if (m_scenePanelIndex==-1) return;
		
		int cx=DP2LP(e.getX());
		int cy=DP2LP(e.getY());
		switch (mouseState)
		{
			case MSTATE_MOVEACTOR:
			{              //拖动
				repaint();
			}
			break;
			
			case MSTATE_DRAWZONE:
			{
				repaint();
			}
			break;
			
			case MSTATE_SELECT_ACTORS:
			{
				// Clamping keeps the current corner at or right of and below the press point.
				if (cx < pressedMouseX) cx = pressedMouseX;
				if (cy < pressedMouseY) cy = pressedMouseY;
				selectActorsInRect(pressedMouseX,pressedMouseY,cx,cy);
				//打方框，选中actor
				repaint();
			}
			break;
		}
		
		// Tile coordinates use integer division, so logical positions inside the border (down to
		// -63) truncate toward zero.
		mainFrm.statusBar.setText("x: "+cx+", y: "+cy + ", x_by_tile: " + cx/m_scene.m_tileWidth + ", y_by_tile: " + cy/m_scene.m_tileHeight);
		
		lastMouseX=cx;
		lastMouseY=cy;
		
	}
	
	void deleteSelectedTask()
	{
		m_Event.delSelectedTask();
	}
	
	public void resetEventTask( boolean add, int index)
	{
		if ( !m_Event.resetTaskData( add, index ) )
		{
			MessageBox msg=new MessageBox(mainFrm,"Error", "the actor is used by trailer.");
			msg.show();
		
		}
	}
	
	void setAllTaskSelection(boolean sel)
	{
		m_Event.setAllTaskSelection(sel);
	}
	
	/**
	 * The rectangle is half-open, [l,r) by [t,b). Because the loop runs downward, the main frame
	 * ends up showing the lowest selected actor, or the placeholder when none is inside.
	 */
	void selectActorsInRect(int l,int t,int r,int b)
	{
		if (m_scenePanelIndex==-1) return;
		
		mainFrm.setSelectedActor(null,0);
		for (int i=m_Event.getActorCount()-1;i>=0;i--)
		{
			Actor a=m_Event.getActor(i);
			if ((a.getPositionX()>=l)
				&&(a.getPositionX()<r)
				&&(a.getPositionY()>=t)
				&&(a.getPositionY()<b))
			{
				a.setSelected(true);
				mainFrm.setSelectedActor(a.getActorClass(),i); // a is the trailer's copy of scene actor i
				
			}
			else
			{
				a.setSelected(false);
			}
		}
	}
	
	void handleMouseFree(MouseEvent e)
	{
		if (m_scenePanelIndex==-1) return;
		
		Task t = m_Event.getNearestTask(DP2LP(e.getX()),DP2LP(e.getY()));
		
		// With Shift held, a free-state press does nothing. A non-left press on a task opens its
		// dialog. A left press on empty space clears the selection and starts a rectangle select.
		// A left press on a task selects it, keeping other selections only if the task was already
		// selected or Ctrl is held, and starts a move.
		if ((e.getModifiers() & InputEvent.SHIFT_MASK)==0)
		{
			if ((e.getModifiers() & InputEvent.BUTTON1_MASK)==0)
			{
				if (t!=null)
				{
					
					TaskProperDlg dlg = new TaskProperDlg(mainFrm,
						mainFrm.getWorld(),
						m_Event,
						t,true);        //打开task属性表格
					
					Dimension dlgSize=dlg.getSize();
					Dimension frmSize=mainFrm.getSize();
					Point loc=mainFrm.getLocation();
					dlg.setLocation((frmSize.width-dlgSize.width)/2+loc.x,(frmSize.height-dlgSize.height)/2+loc.y);
					dlg.show();
				}
			}
			else    //左键,选择task
			{
				if (t==null)
				{
					setAllTaskSelection(false);
					setMouseState(EventPanel.MSTATE_SELECT_ACTORS);
				}
				else
				{
					if ((!t.isSelected()) &&((e.getModifiers()&InputEvent.CTRL_MASK)==0))
						setAllTaskSelection(false);
					m_Event.setTaskSelected(true,t);
					
					setMouseState(MSTATE_MOVEACTOR);
				}
			}
		}
	}
	
	void this_mousePressed(MouseEvent e)
	{
		if (m_scenePanelIndex==-1)
		{
			return;
		}
		
		switch (mouseState)
		{
			case MSTATE_FREE:
				handleMouseFree(e);
				break;
		}
		// Press coordinates are recorded after handling, so a rectangle select that just started
		// is anchored at this point.
		lastMouseX=DP2LP(e.getX());
		lastMouseY=DP2LP(e.getY());
		pressedMouseX=lastMouseX;
		pressedMouseY=lastMouseY;
		repaint();
	}
	
	void this_mouseReleased(MouseEvent e)
	{
		if (m_scenePanelIndex==-1) return;
		
		switch (mouseState)
		{
			case MSTATE_FREE:
			case MSTATE_MOVEACTOR:
			case MSTATE_DRAWZONE:
			case MSTATE_SELECT_ACTORS:
				setMouseState(MSTATE_FREE);
				break;
			// Releasing in place mode also clears the main frame's selected class before returning
			// to the free state.
			case MSTATE_PLACETASK:
				mainFrm.clearSelectedClass();
				setMouseState(MSTATE_FREE);
				break;
		}
		
		repaint();
	}
}
