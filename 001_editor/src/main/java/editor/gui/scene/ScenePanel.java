/*
 * Panel that shows one scene: the playfield layers rendered into a background image with a
 * BORDER_W margin, the grid, every actor, the links between actors and, when the frame's draw box
 * is on, active zones and positions. Mouse input edits the scene: placing an actor of the class
 * chosen in the frame's list, picking (Ctrl adds or removes), dragging the selected actors,
 * rectangle selection, Shift-drag to draw the active zone of the single selected actor, and a
 * right click to open the actor's properties. Scale is fixed point with 8 fractional bits, as in
 * EventPanel, and mouse positions become logical coordinates through DP2LP.
 */
package editor.gui.scene;

import editor.world.Actor;
import editor.world.ActorClass;
import editor.world.Scene;
import editor.world.World;
import editor.world.playfield.MapLayer;
import editor.world.playfield.Playfield;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ScenePanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	public static final int BORDER_W=64;
	public static final int SCALE_SHIFT=8;

	static final int MSTATE_FREE=0;
	static final int MSTATE_PLACEACTOR=1;
	static final int MSTATE_MOVEACTOR=2;
	static final int MSTATE_DRAWZONE=3;
	static final int MSTATE_SELECT_ACTORS=4;

	Scene scene;
	MainFrame mainFrm;
	/**
	 * The playfield at 1x with a BORDER_W margin on each side; EventPanel draws the trailers of
	 * this scene on it too. Null until RenderBG, and again after FreeBG.
	 */
	Image bg;
	int scale;
	int mouseState;
	boolean showPhyLayer;
	int lastMouseX;
	int lastMouseY;
	int pressedMouseX;
	int pressedMouseY;
	boolean addToSelection;
	Actor zoneActor;

	public ScenePanel(MainFrame parent,Scene s)
	{
		scene=s;
		// Scene reports deletions and sorting to the frame through this.
		scene.mainFrm=parent;
		mainFrm=parent;
		scale=1<<SCALE_SHIFT;
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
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
				this_mouseMoved(e);
			}
		});
	}

	/**
	 * Draws visual layers 0 and 1, or the physical layer when toggled. A tile sheet that cannot be
	 * drawn leaves an empty background of the map's size, with the error in the status bar.
	 */
	void RenderBG()
	{
		Playfield pf=scene.getPlayfield();
		Image img=null;
		try
		{
			if (showPhyLayer)
				img=pf.getPhysicalLayer().render(this,null,BORDER_W,BORDER_W);
			else
			{
				img=pf.getVisualLayer()[0].render(this,null,BORDER_W,BORDER_W);
				for (int i=1;i<Playfield.MAX_VISUAL_LEVEL&&img!=null;i++)
					img=pf.getVisualLayer()[i].render(this,img,BORDER_W,BORDER_W);
			}
		}
		catch(RuntimeException e)
		{
			mainFrm.statusBar.setText("Map "+scene.getMapFileName()+": "+e);
			img=null;
		}
		if (img==null)
		{
			MapLayer l=pf.getVisualLayer()[0];
			img=new BufferedImage(l.getTileWidth()*l.getWidthInTile()+BORDER_W*2,
				l.getTileHeight()*l.getHeightInTile()+BORDER_W*2,BufferedImage.TYPE_4BYTE_ABGR);
		}
		bg=img;
		updateSize();
	}

	void FreeBG()
	{
		bg=null;
	}

	private void updateSize()
	{
		Image b=bg;
		if (b==null)
			return;
		setPreferredSize(new Dimension(b.getWidth(null)*scale>>SCALE_SHIFT,b.getHeight(null)*scale>>SCALE_SHIFT));
		revalidate();
		repaint();
	}

	/**
	 * Toggles between 1x and 2x.
	 */
	void zoom()
	{
		scale=(scale==1<<SCALE_SHIFT)?2<<SCALE_SHIFT:1<<SCALE_SHIFT;
		updateSize();
	}

	void toggleVisibleLayer()
	{
		showPhyLayer=!showPhyLayer;
		RenderBG();
	}

	private final int DP2LP(int x)
	{ return ((x<<SCALE_SHIFT)/scale)-BORDER_W; }

	private final int LP2DP(int x)
	{ return (x+BORDER_W)*scale>>SCALE_SHIFT; }

	/**
	 * MSTATE_PLACEACTOR makes the next press place an actor of the class chosen in the frame's
	 * list.
	 */
	void setMouseState(int state)
	{
		mouseState=state;
		if (state==MSTATE_FREE)
			zoneActor=null;
	}

	void setAllActorSelection(boolean sel)
	{
		for (int i=0;i<scene.getActorCount();i++)
			scene.getActorById(i).setSelected(sel);
		if (!sel)
			mainFrm.setSelectedActor(null,0);
		repaint();
	}

	void deleteSelectedActors()
	{
		try
		{
			synchronized(scene)
			{
				scene.deleteSelectedActors();
			}
		}
		catch(Exception e)
		{
			MessageBox msg=new MessageBox(mainFrm,"Error",e.getMessage());
			msg.show();
		}
		mainFrm.setSelectedActor(null,0);
		repaint();
	}

	/**
	 * Advances every actor's animation by one frame. Called by the frame's timer thread.
	 */
	void tickScene()
	{
		synchronized(scene)
		{
			for (int i=0;i<scene.getActorCount();i++)
			{
				try
				{
					scene.getActorById(i).tick(null,null);
				}
				catch(RuntimeException e)
				{
					// an animation that cannot be played must not stop the timer thread
				}
			}
		}
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (bg==null)
			RenderBG();
		Image b=bg;
		int bw=b.getWidth(null)*scale>>SCALE_SHIFT;
		int bh=b.getHeight(null)*scale>>SCALE_SHIFT;
		g.setColor(Color.DARK_GRAY);
		g.fillRect(0,0,bw,bh);
		g.drawImage(b,0,0,bw,bh,null);
		mainFrm.drawGrid(g,scale,bw,bh);

		synchronized(scene)
		{
			int n=scene.getActorCount();
			for (int i=0;i<n;i++)
			{
				Actor a=scene.getActorById(i);
				a.render(g,BORDER_W,BORDER_W,scale,SCALE_SHIFT);
				if (mainFrm.drawBox)
				{
					a.drawActiveZone(g,BORDER_W,BORDER_W,scale,SCALE_SHIFT);
					int x=LP2DP(a.getPositionX());
					int y=LP2DP(a.getPositionY());
					g.drawLine(x-3,y,x+3,y);
					g.drawLine(x,y-3,x,y+3);
				}
			}
			g.setColor(Color.GREEN);
			for (int i=0;i<n;i++)
			{
				Actor a=scene.getActorById(i);
				Actor[] dest=scene.getLinkedDestActors(a);
				for (int j=0;j<dest.length;j++)
					g.drawLine(LP2DP(a.getPositionX()),LP2DP(a.getPositionY()),
						LP2DP(dest[j].getPositionX()),LP2DP(dest[j].getPositionY()));
			}
		}

		if (mouseState==MSTATE_SELECT_ACTORS||mouseState==MSTATE_DRAWZONE)
		{
			g.setColor(mouseState==MSTATE_DRAWZONE?Color.ORANGE:Color.WHITE);
			int l=LP2DP(Math.min(pressedMouseX,lastMouseX));
			int t=LP2DP(Math.min(pressedMouseY,lastMouseY));
			g.drawRect(l,t,LP2DP(Math.max(pressedMouseX,lastMouseX))-l,LP2DP(Math.max(pressedMouseY,lastMouseY))-t);
		}
	}

	/**
	 * Selects the actors inside the rectangle given by two corners in any order. Without Ctrl
	 * the actors outside are deselected. The frame shows the lowest selected instance.
	 */
	void selectActorsInRect(int x0,int y0,int x1,int y1)
	{
		int l=Math.min(x0,x1),r=Math.max(x0,x1);
		int t=Math.min(y0,y1),b=Math.max(y0,y1);
		mainFrm.setSelectedActor(null,0);
		for (int i=scene.getActorCount()-1;i>=0;i--)
		{
			Actor a=scene.getActorById(i);
			if (a.getPositionX()>=l&&a.getPositionX()<=r&&a.getPositionY()>=t&&a.getPositionY()<=b)
				a.setSelected(true);
			else if (!addToSelection)
				a.setSelected(false);
			if (a.isSelected())
				mainFrm.setSelectedActor(a.getActorClass(),i);
		}
	}

	void placeActor(int x,int y)
	{
		ActorClass ac=mainFrm.getSelectedClass();
		mainFrm.clearSelectedClass();
		setMouseState(MSTATE_FREE);
		if (ac==null)
			return;
		Actor a;
		try
		{
			a=Actor.fromActorClass(ac);
		}
		catch(RuntimeException e)
		{
			MessageBox msg=new MessageBox(mainFrm,"Error",e.getMessage());
			msg.show();
			return;
		}
		if (a==null)
		{
			MessageBox msg=new MessageBox(mainFrm,"Error","The animation of "+ac.getName()+" has no actions.");
			msg.show();
			return;
		}
		// new actors start with the flags that default to true
		World w=mainFrm.getWorld();
		int f=0;
		for (int i=0;i<w.getActorFlagCount();i++)
			if (w.getActorFlag(i).getDefault())
				f|=1<<w.getActorFlag(i).getBit();
		a.setFlag(f);
		a.setPositon(x,y);
		synchronized(scene)
		{
			setAllActorSelection(false);
			scene.addActor(a);
			a.setSelected(true);
		}
		mainFrm.setSelectedActor(ac,scene.getActorInstanceID(a));
	}

	void openActorDlg(Actor a)
	{
		ActorProperDlg dlg=new ActorProperDlg(mainFrm,mainFrm.getWorld(),a,scene,scene.getActorInstanceID(a));
		mainFrm.centerDlg(dlg);
		dlg.show();
		repaint();
	}

	/**
	 * A non-left press on an actor opens its properties. Shift with the left button starts
	 * drawing the active zone of the single selected actor. A left press on empty space starts a
	 * rectangle select, and on an actor selects it (Ctrl toggles it instead) and starts a move.
	 */
	void handleMouseFree(MouseEvent e,int x,int y)
	{
		Actor a=scene.getNearestActor(x,y);
		boolean ctrl=(e.getModifiers()&InputEvent.CTRL_MASK)!=0;

		if ((e.getModifiers()&InputEvent.BUTTON1_MASK)==0)
		{
			if (a!=null)
				openActorDlg(a);
			return;
		}
		if ((e.getModifiers()&InputEvent.SHIFT_MASK)!=0)
		{
			zoneActor=scene.getSingleSelectedActor();
			if (zoneActor!=null)
				mouseState=MSTATE_DRAWZONE;
			return;
		}
		if (a==null)
		{
			addToSelection=ctrl;
			if (!ctrl)
				setAllActorSelection(false);
			mouseState=MSTATE_SELECT_ACTORS;
		}
		else
		{
			if (ctrl)
				a.setSelected(!a.isSelected());
			else
			{
				if (!a.isSelected())
					setAllActorSelection(false);
				a.setSelected(true);
			}
			if (a.isSelected())
				mainFrm.setSelectedActor(a.getActorClass(),scene.getActorInstanceID(a));
			mouseState=MSTATE_MOVEACTOR;
		}
	}

	void this_mousePressed(MouseEvent e)
	{
		int x=DP2LP(e.getX());
		int y=DP2LP(e.getY());
		lastMouseX=pressedMouseX=x;
		lastMouseY=pressedMouseY=y;
		switch (mouseState)
		{
			case MSTATE_PLACEACTOR:
				placeActor(x,y);
				break;
			case MSTATE_FREE:
				handleMouseFree(e,x,y);
				break;
		}
		repaint();
	}

	void this_mouseMoved(MouseEvent e)
	{
		int cx=DP2LP(e.getX());
		int cy=DP2LP(e.getY());
		switch (mouseState)
		{
			case MSTATE_MOVEACTOR:
				synchronized(scene)
				{
					scene.moveSelectedActors(cx-lastMouseX,cy-lastMouseY);
				}
				repaint();
				break;
			case MSTATE_SELECT_ACTORS:
				selectActorsInRect(pressedMouseX,pressedMouseY,cx,cy);
				repaint();
				break;
			case MSTATE_DRAWZONE:
				repaint();
				break;
		}
		mainFrm.statusBar.setText("x: "+cx+", y: "+cy+", x_by_tile: "+cx/scene.m_tileWidth+", y_by_tile: "+cy/scene.m_tileHeight);
		lastMouseX=cx;
		lastMouseY=cy;
	}

	void this_mouseReleased(MouseEvent e)
	{
		if (mouseState==MSTATE_DRAWZONE&&zoneActor!=null)
		{
			int x=DP2LP(e.getX());
			int y=DP2LP(e.getY());
			zoneActor.setActiveZoneAbsolute(Math.min(pressedMouseX,x),Math.min(pressedMouseY,y),
				Math.max(pressedMouseX,x),Math.max(pressedMouseY,y));
		}
		if (mouseState!=MSTATE_PLACEACTOR)
			setMouseState(MSTATE_FREE);
		repaint();
	}
}
