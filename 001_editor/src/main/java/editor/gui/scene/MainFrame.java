/*
 * Main window of a scene editor that loads a world from an XML file and shows one tab per scene,
 * followed by tabs for the trailer events of whichever scene was last shown. A background MyTimer
 * thread calls timerUpdate about five times a second while holding eventLock. Each tick rebuilds
 * the side list, toolbar and trailer tabs when the selected tab changes, then ticks that tab's
 * panel. Toolbar and menu handlers act on the panel behind the selected tab. Tab indexes below the
 * scene count belong to scenepanel and higher ones to eventPanel, so the two arrays and the tab
 * order must stay in step. Files go through openFile, btnClose_actionPerformed and the save
 * handlers, which stop and restart the timer thread around a world change.
 */
package editor.gui.scene;

import editor.world.Actor;
import editor.world.ActorClass;
import editor.world.MyEvent;
import editor.world.Scene;
import editor.world.Task;
import editor.world.World;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Holds the open World, one ScenePanel per scene and the EventPanels of the current scene's
 * trailers, and owns the timer thread that drives them.
 */
public class MainFrame extends JFrame
{
    private static final long serialVersionUID = 1L;
    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    JToolBar jToolBar = new JToolBar();
    JButton btnOpen = new JButton();
    JButton btnClose = new JButton();
    JButton btnAbout = new JButton();
    JLabel labelActor = new JLabel();
    private JButton btnSave = new JButton();
    private JButton btnDelActor = new JButton();
    ImageIcon imageOpen;
    ImageIcon imageClose;
    ImageIcon imageHelp;
    ImageIcon imageSave;
    ImageIcon imageDelActor;
    ImageIcon imageBox;
    ImageIcon imageMagnifier;
    ImageIcon imageLayer;
    ImageIcon imageGrid;
    
    JButton btnNewEvt = new JButton();
    JButton btnDelEvt = new JButton();
    JButton btnRefresh = new JButton();
    JButton btnPlay = new JButton();
    JButton btnPause = new JButton();
    JButton btnStop = new JButton();
    JButton btnPrev = new JButton();
    JButton btnNext = new JButton();
	JButton btnGroup = new JButton();
    
    ImageIcon imageNewEvt;
    ImageIcon imageDelEvt;
    ImageIcon imageRefresh;
    ImageIcon imagePlay;
    ImageIcon imagePause;
    ImageIcon imageStop;
    ImageIcon imagePrev;
    ImageIcon imageNext;

    /**
     * Prefix shared by trailer names and by the action of a "hint" actor that can start a new
     * trailer.
     */
    public static final String STR_TRAILER="trailer";
    
    JLabel statusBar = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jPanel1 = new JSplitPane();
    JTabbedPane sceneTabbedPane = new JTabbedPane();
    private JMenuItem jMenuFileOpen = new JMenuItem();
    private JMenuItem jMenuFileSave = new JMenuItem();
    
    World world;
    /**
     * One panel per world scene, so an array index is both the scene index and that scene's tab
     * index.
     */
    ScenePanel[] scenepanel;
    /**
     * Panels for the trailers of the scene last set up by updateEventPanel, in world event order;
     * panel k sits at tab index scenepanel.length + k. Null when that scene has no trailers or no
     * world is open.
     */
    EventPanel[] eventPanel;
    /**
     * A single instance that is restarted with a new Thread each time a world is opened, so its
     * flags are reset between runs.
     */
    MyTimer timer=new MyTimer();
    /**
     * Guards eventPanel and the trailer tabs between the timer thread and the event thread.
     */
    private final Object eventLock=new Object();
    /**
     * Non-null exactly while a world is open; the open handler refuses to run and the save
     * handlers do nothing unless this is set.
     */
    File worldFile;
    private JMenu jMenuEdit = new JMenu();
    private JMenuItem jMenuSortA = new JMenuItem();
    private JMenuItem jMenuSortD = new JMenuItem();
    private JButton btnDrawBox = new JButton();
    /**
     * Toggled by the box button and read from outside this class; nothing here draws with it.
     */
    boolean drawBox;
    private JButton btnDrawGrid = new JButton();
    /**
     * When true, drawGrid paints a grid over the panel background using m_gridSize and
     * m_gridColor.
     */
    public boolean m_drawGrid;
    public int m_gridColor=Color.CYAN.getRGB();
    /**
     * Grid cell width and height; initAll sets it to the camera size, and the grid dialog can
     * overwrite both values in place.
     */
    public Point m_gridSize;
    private JButton btnZoom = new JButton();
    /**
     * Tab index that timerUpdate last set up; -1 makes the next tick rebuild the list, toolbar and
     * trailer tabs for the selected tab.
     */
    public int prevActivedPane=-1;
    private JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Lists actor class names on a scene tab, or task types, a separator and existing tasks on a
     * trailer tab, so its meaning depends on the tab.
     */
    private JList ActorList = new JList();
    private JMenuItem jMenuIScale = new JMenuItem();
    private JButton btnLayer = new JButton();
    private JMenuItem jMenuSaveAs = new JMenuItem();
    private JMenuItem jMenuDeleteActor = new JMenuItem();
    private JMenuItem jMenuSelectAll = new JMenuItem();
    private JMenuItem jMenuMoveUp = new JMenuItem();
    private JMenuItem jMenuMoveDown = new JMenuItem();
    private JMenuItem jMenuIMoveLeft = new JMenuItem();
    private JMenuItem jMenuMoveRight = new JMenuItem();
    
    /**
     * Set when a trailer tab's list selection points at an existing task (index 6 or more) rather
     * than a task type to create.
     */
    public boolean b_changeNow;
    
    /**
     * Starts true so the first tick after opening rebuilds the selected pane even if
     * prevActivedPane already matches.
     */
    public boolean b_needRefrech=true;
    //-----------Timer Thread----------------------------------------------------
    class MyTimer implements Runnable
    {
        /**
         * Volatile so a flag written by the event thread is seen by the loop, and exitdone by the
         * thread waiting in btnClose_actionPerformed.
         */
        volatile boolean exit;
        volatile boolean exitdone;
        
        public MyTimer()
        {
        }
        
        public void run()
        {
            while(!exit)
            {
                // The lock is released before sleeping, which gives the event thread a window to
                // take it between ticks.
                synchronized(eventLock)
                {
                    timerUpdate();
                }
                try
                {
                    // The 200 ms pause gives roughly five ticks a second, minus the time each tick
                    // takes; an interrupt is ignored and the loop continues.
                    Thread.currentThread().sleep(200);	/// 已经够快了
                }
                catch(Exception e)
                {
                }
                Thread.currentThread().yield();
            }
            // Signals btnClose_actionPerformed that the loop has left its last tick and the panels
            // can be torn down.
            exitdone=true;
        }
    }

    //-----------End Of Timer Thread---------------------------------------------------
    public MainFrame()
    {        
        // Marks the timer as already stopped, so closing before any world is opened does not wait
        // forever for a thread that was never started.
        timer.exitdone=true;
        // Turns on window event delivery so processWindowEvent sees the window closing.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    //Component initialization
    private  void jbInit() throws Exception
    {
        imageOpen = new ImageIcon(MainFrame.class.getResource("/editor/openFile.png"));
        imageClose = new ImageIcon(MainFrame.class.getResource("/editor/closeFile.png"));
        imageHelp = new ImageIcon(MainFrame.class.getResource("/editor/help.png"));
        imageSave = new ImageIcon(MainFrame.class.getResource("/editor/saveFile.png"));
        imageDelActor = new ImageIcon(MainFrame.class.getResource("/editor/delActor.png"));
        imageBox=new ImageIcon(MainFrame.class.getResource("/editor/box.png"));
        imageMagnifier=new ImageIcon(MainFrame.class.getResource("/editor/magnifier.png"));
        imageLayer=new ImageIcon(MainFrame.class.getResource("/editor/layer.png"));
        imageGrid=new ImageIcon(MainFrame.class.getResource("/editor/grid.png"));
        
        imageNewEvt = new ImageIcon(MainFrame.class.getResource("/editor/new.png"));
        imageDelEvt = new ImageIcon(MainFrame.class.getResource("/editor/del.png"));
        imageRefresh = new ImageIcon(MainFrame.class.getResource("/editor/refresh.png"));
        imagePlay = new ImageIcon(MainFrame.class.getResource("/editor/play.png"));
        imagePause = new ImageIcon(MainFrame.class.getResource("/editor/pause.png"));
        imageStop = new ImageIcon(MainFrame.class.getResource("/editor/stop.png"));
        imagePrev = new ImageIcon(MainFrame.class.getResource("/editor/prev.png"));
        imageNext = new ImageIcon(MainFrame.class.getResource("/editor/next.png"));

        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        this.setSize(new Dimension(800, 600));
        
        this.setTitle("场景编辑器");
        statusBar.setText(" ");
        jMenuFile.setText("文件");
        jMenuFileExit.setText("退出");
        jMenuFileExit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jMenuFileExit_actionPerformed(e);
            }
        });
        jMenuHelp.setText("帮助");
        jMenuHelpAbout.setIcon(imageHelp);
        jMenuHelpAbout.setText("关于");
        jMenuHelpAbout.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jMenuHelpAbout_actionPerformed(e);
            }
        });
        btnOpen.setIcon(imageOpen);
        btnOpen.setToolTipText("打开文件");
        btnOpen.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jMenuFileOpen_actionPerformed(e);
            }
        });
        btnClose.setIcon(imageClose);
        btnClose.setToolTipText("关闭文件");
        btnClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Offers to save as exit does, then closes the world so another can be opened.
                btnSaveAs_actionPerformed(e);
                btnClose_actionPerformed(e);
            }
        });
        btnAbout.setIcon(imageHelp);
        btnAbout.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAbout_actionPerformed(e);
            }
        });
        labelActor.setToolTipText("Selected actor's info.");
        // Puts the placeholder text in the label before any actor is chosen, because a null class
        // takes the placeholder branch.
        setSelectedActor(null,0);
        btnAbout.setToolTipText("帮助");
        jMenuFileOpen.setIcon(imageOpen);
        jMenuFileOpen.setText("打开");
        jMenuFileOpen.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jMenuFileOpen_actionPerformed(e);
            }
        });
        jMenuFileSave.setIcon(imageSave);
        jMenuFileSave.setText("保存");
        jMenuFileSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnSave_actionPerformed(e);
            }
        });
        // A resize weight of 1.0 gives all extra width to the scene tabs on the left, leaving the
        // list column at its own width.
        jPanel1.setLastDividerLocation(680);
        jPanel1.setResizeWeight(1.0);
        btnSave.setToolTipText("保存文件");
        btnSave.setIcon(imageSave);
        btnSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnSave_actionPerformed(e);
            }
        });
        contentPane.setEnabled(true);
        btnDelActor.setToolTipText("Delete Selected Actors");
        btnDelActor.setIcon(imageDelActor);
        btnDelActor.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnDelActor_actionPerformed(e);
            }
        });
        jMenuEdit.setText("编辑");
        jMenuSortA.setText("Sort Actor Ascend");
        jMenuSortA.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jMenuSortA_actionPerformed(e);
            }
        });
        jMenuSortD.setText("Sort Actor Descend");
        jMenuSortD.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jMenuSortD_actionPerformed(e);
            }
        });
        btnDrawBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnDrawBox_actionPerformed(e);
            }
        });
        btnDrawBox.setIcon(imageBox);
        btnDrawBox.setToolTipText("Draw active zone, position, etc.");
        btnZoom.setToolTipText("缩放");
        btnZoom.setIcon(imageMagnifier);
        btnZoom.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnZoom_actionPerformed(e);
            }
        });
        btnDrawGrid.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnDrawGrid_actionPerformed();
            }
        });
        btnDrawGrid.setIcon(imageGrid);
        btnDrawGrid.setToolTipText("Draw Grid on playfield");
        // A preferred height of 2000 keeps the list taller than the window, so the scroll pane
        // always has room to scroll.
        ActorList.setMinimumSize(new Dimension(60, 2000));
        ActorList.setPreferredSize(new Dimension(80, 2000));
        ActorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ActorList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                ActorList_valueChanged(e);
            }
        });
        jScrollPane1.setMinimumSize(new Dimension(80, 0));
        jScrollPane1.setPreferredSize(new Dimension(80, 0));
        jMenuIScale.setText("比例");
        jMenuIScale.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jMenuIScale_actionPerformed(e);
            }
        });
        btnLayer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnLayer_actionPerformed(e);
            }
        });
        btnLayer.setIcon(imageLayer);
        btnLayer.setToolTipText("Toggle Graphics/Physical Layer");
        
        btnNewEvt.setIcon(imageNewEvt);
        btnNewEvt.setToolTipText("New Tailer");
        btnNewEvt.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Adding a trailer replaces eventPanel and the trailer tabs, so the timer must not
                // tick until it finishes.
                synchronized(eventLock)
                {
                    btnNewEvt_actionPerformed(e);
                }
            }
        });
        
        btnDelEvt.setIcon(imageDelEvt);
        btnDelEvt.setToolTipText("Del Tailer");
        btnDelEvt.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Deleting a trailer frees a panel and removes its tab, so the timer must not tick
                // a panel that is half removed.
                synchronized(eventLock)
                {
                    btnDelEvt_actionPerformed(e);
                }
            }
        });
        
        btnRefresh.setIcon(imageRefresh);
        btnRefresh.setToolTipText("Refresh Trailer");
        btnRefresh.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRefresh_actionPerformed(e);
            }
        });

        btnPlay.setIcon(imagePlay);
        btnPlay.setToolTipText("Play");
        btnPlay.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnPlay_actionPerformed(e);
            }
        });
        
        btnPause.setIcon(imagePause);
        btnPause.setToolTipText("Pause");
        btnPause.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnPause_actionPerformed(e);
            }
        });
        
        btnStop.setIcon(imageStop);
        btnStop.setToolTipText("Stop");
        btnStop.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnStop_actionPerformed(e);
            }
        });
        
        btnPrev.setIcon(imagePrev);
        btnPrev.setToolTipText("Prev Group");
        btnPrev.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnPrev_actionPerformed(e);
            }
        });
        
        btnNext.setIcon(imageNext);
        btnNext.setToolTipText("Next Group");
        btnNext.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnNext_actionPerformed(e);
            }
        });
        
        btnGroup.setText("");
        btnGroup.setToolTipText("Current Group");
        
        jMenuSaveAs.setText("另存为");
        jMenuSaveAs.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnSaveAs_actionPerformed(e);
            }
        });
        jMenuDeleteActor.setText("Del Actor");
        // Delete, Ctrl+A and Shift+arrow keys reach these items from anywhere in the window
        // through their accelerators.
        jMenuDeleteActor.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false));
        jMenuDeleteActor.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnDelActor_actionPerformed(e);
            }
        });
        jMenuSelectAll.setToolTipText("Select All Actors");
        jMenuSelectAll.setText("全选");
        jMenuSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK, false));
        jMenuSelectAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jMenuSelectAll_actionPerformed(e);
            }
        });
        jMenuMoveUp.setToolTipText("Move Up Selected Actors");
        jMenuMoveUp.setText("Move Up");
        jMenuMoveUp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK, false));
        jMenuMoveUp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jMenuMoveUp_actionPerformed(e);
            }
        });
        jMenuMoveDown.setToolTipText("Move Down Selected Actors");
        jMenuMoveDown.setText("Move Down");
        jMenuMoveDown.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK, false));
        jMenuMoveDown.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jMenuMoveDown_actionPerformed(e);
            }
        });
        jMenuIMoveLeft.setToolTipText("Move Left Selected Actors");
        jMenuIMoveLeft.setText("Move Left");
        jMenuIMoveLeft.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.SHIFT_MASK, false));
        jMenuIMoveLeft.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jMenuIMoveLeft_actionPerformed(e);
            }
        });
        jMenuMoveRight.setToolTipText("Move Right Selected Actors");
        jMenuMoveRight.setText("Move Right");
        jMenuMoveRight.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK, false));
        jMenuMoveRight.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jMenuMoveRight_actionPerformed(e);
            }
        });
        jToolBar.setRequestFocusEnabled(false);
        jToolBar.setToolTipText("");
        jToolBar.setVerifyInputWhenFocusTarget(false);
        jToolBar.add(btnOpen);
        jToolBar.add(btnSave, null);
        jToolBar.add(btnClose);
        jToolBar.addSeparator();
        jToolBar.add(btnDelActor, null);
        jToolBar.addSeparator();
        jToolBar.add(btnDrawBox, null);
        jToolBar.add(btnDrawGrid);
        jToolBar.addSeparator();
        jToolBar.add(btnZoom, null);
        jToolBar.add(btnLayer, null);
        jToolBar.addSeparator();
        jToolBar.add(btnAbout);
        jToolBar.addSeparator();
        jToolBar.add(btnNewEvt);
        jToolBar.add(btnDelEvt);
        jToolBar.add(btnRefresh);
        jToolBar.addSeparator();
        jToolBar.add(btnPlay);
        jToolBar.add(btnPause);
        jToolBar.add(btnStop);
        jToolBar.add(btnPrev);
        jToolBar.add(btnNext);
        jToolBar.addSeparator();
        jToolBar.add(btnGroup);
        jToolBar.add(labelActor);
        jMenuFile.add(jMenuFileOpen);
        jMenuFile.add(jMenuFileSave);
        jMenuFile.add(jMenuSaveAs);
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuFileExit);
        jMenuHelp.add(jMenuHelpAbout);
        jMenuBar1.add(jMenuFile);
        jMenuBar1.add(jMenuEdit);
        jMenuBar1.add(jMenuHelp);
        this.setJMenuBar(jMenuBar1);
        contentPane.add(jToolBar, BorderLayout.NORTH);
        contentPane.add(statusBar, BorderLayout.SOUTH);
        contentPane.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(sceneTabbedPane, "left");
        jPanel1.add(jScrollPane1, "right");
        jScrollPane1.getViewport().add(ActorList, null);
        jMenuEdit.add(jMenuSortA);
        jMenuEdit.add(jMenuSortD);
        jMenuEdit.addSeparator();
        jMenuEdit.add(jMenuDeleteActor);
        jMenuEdit.addSeparator();
        jMenuEdit.addSeparator();
        jMenuEdit.add(jMenuIScale);
        jMenuEdit.add(jMenuSelectAll);
        jMenuEdit.addSeparator();
        jMenuEdit.add(jMenuMoveUp);
        jMenuEdit.add(jMenuMoveDown);
        jMenuEdit.add(jMenuIMoveLeft);
        jMenuEdit.add(jMenuMoveRight);
        // Setting the divider after the panes are added places it 680 pixels from the left.
        jPanel1.setDividerLocation(680);
    }

    
    /**
     * Scene tabs enable only the new-trailer button; trailer tabs enable delete, refresh, playback
     * and group controls and disable new-trailer.
     */
    public void updateToolBar(boolean sceneNotEvent)
    {
    	if(sceneNotEvent)
    	{
    		btnNewEvt.setEnabled(true);
    		btnDelEvt.setEnabled(false);
    		btnRefresh.setEnabled(false);

	        btnPlay.setEnabled(false);
	        btnPause.setEnabled(false);
	        btnStop.setEnabled(false);
	        btnPrev.setEnabled(false);
	        btnNext.setEnabled(false);
	        btnGroup.setEnabled(false);
    	}
    	else
    	{
    		btnNewEvt.setEnabled(false);
    		btnDelEvt.setEnabled(true);
    		btnRefresh.setEnabled(true);
    		
	        btnPlay.setEnabled(true);
	        btnPause.setEnabled(true);
	        btnStop.setEnabled(true);
	        btnPrev.setEnabled(true);
	        btnNext.setEnabled(true);
            btnGroup.setEnabled(true);
    	}
    }

    //File | Exit action performed
    public void jMenuFileExit_actionPerformed(ActionEvent e)
    {
        // Offers a save before leaving; cancelling the dialog does not cancel the exit.
        btnSaveAs_actionPerformed(null);

        // Only asks the timer loop to stop; the VM exit that follows ends the thread without
        // waiting for it.
        timer.exit=true;
        
        System.exit(0);
    }
    

    //Help | About action performed
    public void jMenuHelpAbout_actionPerformed(ActionEvent e)
    {
        // The dialog is centred on the frame from its preferred size before pack, then shown
        // modally so this call blocks until it closes.
        MainFrame_AboutBox dlg = new MainFrame_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.pack();
        dlg.show();
    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e)
    {
        // Closing the window goes through the same save-and-exit path as the menu; the exit ends
        // the VM, so the super call below runs only for other window events.
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            jMenuFileExit_actionPerformed(null);
        }
        super.processWindowEvent(e);
    }

    void btnAbout_actionPerformed(ActionEvent e)
    {
        jMenuHelpAbout_actionPerformed(null);
    }

    
    /**
     * Creates a trailer from the selected actor of the current scene tab and rebuilds that scene's
     * trailer tabs. It returns quietly unless a scene tab is selected and a single actor is
     * selected whose class is named "hint" and whose action starts with the trailer prefix.
     */
    void btnNewEvt_actionPerformed(ActionEvent e)
    {
        if(sceneTabbedPane.getSelectedIndex()<0||sceneTabbedPane.getSelectedIndex()>=World.s_sceneNum)
            return;

        Scene scene=scenepanel[sceneTabbedPane.getSelectedIndex()].scene;

        Actor actor=scene.getSingleSelectedActor();
        
        if(actor==null||
        		actor.getActorClass().getName().compareTo("hint")!=0)
        	return;
        
        if(!actor.getAction().startsWith(STR_TRAILER))
        	return;
        
        EventPanel [] tempPanel;
        
        // Grows the array by one empty slot at the end; updateEventPanel frees the existing panels
        // and rebuilds the array from the world anyway.
        if(eventPanel!=null)
        {
            tempPanel=new EventPanel[eventPanel.length+1];
        
            for(int i=0;i<eventPanel.length;i++)
                tempPanel[i]=eventPanel[i];
            
            eventPanel = tempPanel;
        }
        else
        	eventPanel = new EventPanel[1];
        
        // The new event takes the current event count as its number, so with 4 events already
        // present it is numbered 4.
        MyEvent event=new MyEvent(world.getEventCount());
        
        // For a scene with ID 2 and 4 existing events the name is "trailer24".
        event.m_sName=STR_TRAILER+scene.m_sceneID+world.getEventCount();
        
        world.addEvent(event);
        
        // Rebuilding from the world adds a tab for the new event along with the scene's other
        // trailers.
        updateEventPanel(sceneTabbedPane.getSelectedIndex());
        return;        
    }
    
    /**
     * Deletes the trailer of the selected tab from the world and from eventPanel, then removes its
     * tab. Scene tabs are ignored.
     */
    void btnDelEvt_actionPerformed(ActionEvent e)
    {
        int selTab=sceneTabbedPane.getSelectedIndex();
        
        if(selTab<World.s_sceneNum)
            return;
        
        int eventIndex=sceneTabbedPane.getSelectedIndex()-World.s_sceneNum;
        
        // eventIndex counts only this scene's trailers; the world's list holds all of them.
        world.removeEvent(world.indexOfEvent(eventPanel[eventIndex].m_Event));
        
    	eventPanel[eventIndex].FreeBG();
    	eventPanel[eventIndex].free();
    	eventPanel[eventIndex]=null;
    	
        // Closes the gap left by the deleted panel; with panels [a,b,c] and index 1 this gives
        // [a,c,c] before the array is cut to [a,c].
        for(int i=eventIndex;i<eventPanel.length-1;i++)
        	eventPanel[i]=eventPanel[i+1];
        
        EventPanel tmp[]=new EventPanel[eventPanel.length-1];
        
        for(int i=0;i<tmp.length;i++)
        	tmp[i]=eventPanel[i];
        
        eventPanel=tmp;
        
        sceneTabbedPane.remove(selTab);

        // Select the tab to the left and force the next tick to rebuild panels for it.
        sceneTabbedPane.setSelectedIndex(selTab-1);
        
        prevActivedPane=-1;
    }
    
    /**
     * Stops the selected trailer and re-initialises it from the world so playback starts again
     * from its first state; scene tabs are ignored.
     */
    void btnRefresh_actionPerformed(ActionEvent e)
    {
        int selTab=sceneTabbedPane.getSelectedIndex();
        
        if(selTab<World.s_sceneNum)
            return;
        
        int eventIndex=selTab-World.s_sceneNum;
        
        MyEvent event=eventPanel[eventIndex].m_Event;
        
        event.setStateStop();
        
        event.init(world);
    }
    
    /**
     * Sets the selected trailer's event to playing; later ticks of its panel advance it. Scene
     * tabs are ignored.
     */
    void btnPlay_actionPerformed(ActionEvent e)
    {
        if(sceneTabbedPane.getSelectedIndex()<World.s_sceneNum)
            return;
        
        int eventIndex=sceneTabbedPane.getSelectedIndex()-World.s_sceneNum;
        
        MyEvent event=eventPanel[eventIndex].m_Event;
        
        event.setStatePlay();
    }

    /**
     * Sets the selected trailer's event to paused; scene tabs are ignored.
     */
    void btnPause_actionPerformed(ActionEvent e)
    {
        if(sceneTabbedPane.getSelectedIndex()<World.s_sceneNum)
            return;
        
        int eventIndex=sceneTabbedPane.getSelectedIndex()-World.s_sceneNum;
        
        MyEvent event=eventPanel[eventIndex].m_Event;
        
        event.setStatePause();
    }
    /**
     * Sets the selected trailer's event to stopped; scene tabs are ignored.
     */
    void btnStop_actionPerformed(ActionEvent e)
    {
        if(sceneTabbedPane.getSelectedIndex()<World.s_sceneNum)
            return;
        
        int eventIndex=sceneTabbedPane.getSelectedIndex()-World.s_sceneNum;
        
        MyEvent event=eventPanel[eventIndex].m_Event;
        
        event.setStateStop();
    }

    /**
     * Steps the selected trailer's event to its previous group; the group button shows the new
     * number on the next tick.
     */
    void btnPrev_actionPerformed(ActionEvent e)
    {
        if(sceneTabbedPane.getSelectedIndex()<World.s_sceneNum)
            return;
        
        int eventIndex=sceneTabbedPane.getSelectedIndex()-World.s_sceneNum;
        
        MyEvent event=eventPanel[eventIndex].m_Event;
        
        event.prevGroup();
    }
    
    /**
     * Steps the selected trailer's event to its next group; the group button shows the new number
     * on the next tick.
     */
    void btnNext_actionPerformed(ActionEvent e)
    {
        if(sceneTabbedPane.getSelectedIndex()<World.s_sceneNum)
            return;
        
        int eventIndex=sceneTabbedPane.getSelectedIndex()-World.s_sceneNum;
        
        MyEvent event=eventPanel[eventIndex].m_Event;
        
        event.nextGroup();
    }

    
    /**
     * Loads the world before closing the old one, then builds the tabs, records the file and
     * starts a fresh timer thread. Returns false after showing the error if any step throws.
     */
    boolean openFile(File f)
    {
        try
        {
        	// Both save handlers write to sceneApp.f, so it is set to the chosen file here.
        	sceneApp.f=f;
            world=World.fromXMLFile(f.getPath());
            // Stops the running timer and clears the tabs of the previous world before new panels
            // are added.
            btnClose_actionPerformed(null);
            initAll();
            worldFile = f;
            Thread thd = new Thread(timer);
            // Cleared before the thread starts, so a close that comes right away waits for this
            // thread to finish.
            timer.exitdone=false;
            thd.start();
        }
        catch(Exception e)
        {
            MessageBox msg = new MessageBox(this, World.s_stringError, e.toString());
            msg.show();
            return false;
        }
        return true;
    }
    
    /**
     * Wraps the path in a File and opens it as above.
     */
    boolean openFile(String fn)
    {
        File f=new File(fn);
        
        return openFile(f);
    }
    
    /**
     * Asks for a world file and opens it; does nothing while a world is open, so the user must
     * close the current one first.
     */
    void jMenuFileOpen_actionPerformed(ActionEvent e)
    {
        System.out.println("jMenuFileOpen_actionPerformed!");
        
        // opened already
        if(worldFile!=null)
        	return;
        
        JFileChooser chooser = new JFileChooser("X:");  
        chooser.setDialogTitle("Open Scene World File");  
        int returnVal = chooser.showOpenDialog(this);  
        
        if (returnVal == JFileChooser.APPROVE_OPTION)	
        {
            openFile(chooser.getSelectedFile());
        }
    }

    
    
    /**
     * In DEBUG mode writes the world straight to sceneApp.f without asking. Otherwise it shows a
     * save dialog that starts at the open file and writes to the chosen path. Cancelling the
     * dialog writes nothing, and a failed write is reported in a message box.
     */
    void btnSaveAs_actionPerformed(ActionEvent e)
    {
        // nothing to save before a world file is opened
        if( worldFile != null)
        {
        	if( sceneApp.DEBUG)
        	{
        		 try
        		 {
        			 this.world.exportXMLFile(sceneApp.f.getPath());
        		 }
        		 catch(Exception ex)
        		 {
        			 MessageBox msg = new MessageBox(this, "Save File Failed", ex);
                          msg.show();
        		 }
        	}     	
        	else
        	{
        		JFileChooser chooser = new JFileChooser(worldFile);
        		chooser.setSelectedFile(worldFile);
        		chooser.setDialogTitle("Save Scene World File");  
        		int returnVal = chooser.showSaveDialog(this);  

        		if(returnVal == JFileChooser.APPROVE_OPTION)
        		{
        			try
        			{
        				world.exportXMLFile(chooser.getSelectedFile().getPath());
        			}
        			catch(Exception ex)
        			{
        				MessageBox msg = new MessageBox(this, "Save File Failed", ex);
        				msg.show();
        			}
        		}
        	}
        }
    }

    
    /**
     * Stops the timer thread and waits for it, then clears every tab, the list and the open-file
     * marker so another world can be opened.
     */
    void btnClose_actionPerformed(ActionEvent e)
    {
        if(timer!=null)
        {
            timer.exit=true;
            try
            {
                // Polls every 200 ms until the loop finishes its current tick, so no tick runs
                // against tabs that are being removed.
                while(!timer.exitdone)
                    Thread.currentThread().sleep(200);
            }
            catch(Exception ex)
            {
            }
            // Reset so the same MyTimer object can run again on the next open.
            timer.exit=false;
        }
        sceneTabbedPane.removeAll();
        // The next world's tabs start from scratch: no old trailer panels, and a full rebuild.
        eventPanel=null;
        prevActivedPane=-1;
        ActorList.setListData(new String[0]);
        worldFile=null;
    }
    
    
    /**
     * Builds one ScenePanel and tab per world scene, selects the first tab, adds its trailer tabs
     * and fills the list. It also sets the default grid size. Must run after world is set and
     * after the old tabs are cleared.
     */
    void initAll()
    {
        int n = world.getSceneCount();
        scenepanel = new ScenePanel[n];
            
        for(int i = 0; i < n; i++)
        {
            scenepanel[i] = new ScenePanel(this,world.getScene(i));
            // Tabs are labelled from 1, so scene index 0 appears as "Scenario 1".
            sceneTabbedPane.addTab("Scenario" + " "+(i+1), new JScrollPane(scenepanel[i]));
        }
        
        sceneTabbedPane.setSelectedIndex(0);
        
        updateEventPanel(sceneTabbedPane.getSelectedIndex());
        
        
        n=world.getActorClassCount();
        String [] names;
        
        
        // The list content follows the kind of tab selected: class names for a scene tab, task
        // types for a trailer tab.
        if( sceneTabbedPane.getSelectedIndex() < scenepanel.length )
        {
        	names=new String[n];

        	for(int i=0;i<n;i++)
        		names[i] = world.getActorClassById(i).getName();
        }
        else
        {
        	// five task types followed by a separator entry
        	names=new String[5+1];
        	
        	for(int i=0;i<5;i++)
        		names[i]="Task-"+Task.getTypeString((byte)i);
        	
        	names[5]="<--->";
        }
        
        ActorList.setListData(names);
             
        // The grid defaults to one camera view per cell.
        m_gridSize =new Point(MyEvent.s_Camera_Width,MyEvent.s_Camera_Height);
    }

    
    /**
     * Replaces the trailer tabs with those of the given scene. It frees and removes every current
     * trailer panel, then adds a panel and a tab for each world event whose scene index matches. A
     * negative index only clears them, and eventPanel stays null when the world has no events.
     */
    public void updateEventPanel(int selectedScene)
    {
        if( eventPanel != null && eventPanel.length != 0)
        {
            int n = eventPanel.length - 1;

            // Works from the highest index down, so removing a tab never shifts the tab indexes
            // still to be removed.
            for(int i = 0; i < eventPanel.length; i++)
            {
            	// btnNewEvt appends an empty last slot for the trailer being added; it has no tab.
            	if(eventPanel[n - i] == null)
            		continue;
            	eventPanel[n - i].free();
                eventPanel[n - i] = null;
                sceneTabbedPane.remove(scenepanel.length + n - i);
            }
        }
    	
        eventPanel=null;
        
        if( selectedScene<0 )
        	return;
        
        int j=0;
        
        // m is the scene's trailer count and sizes the array; the scan stops once m matching
        // events are found.
        int m = world.getEventCountInScene(selectedScene);
        
        int n = world.getEventCount();

        if(n > 0)
        {
            eventPanel = new EventPanel[m];
            
            for(int i = 0; i < n && j<m; i++)
            {
                MyEvent event = world.getEvent(i);
                
                if(event.getSceneIndex() == selectedScene)
                {
                    eventPanel[j] = new EventPanel(this, event);
                    sceneTabbedPane.addTab(event.m_sName, new JScrollPane(eventPanel[j]));
                    j++;
                }
            }
        }
    }

    public World getWorld()
    {
        return world;
    }
    
    /**
     * Shows the chosen actor in the toolbar label; class "tree" with id 3 shows "===tree===3===",
     * and a null class or a negative id shows the placeholder.
     */
    public void setSelectedActor(ActorClass ac,int id)
    {
        if(ac!=null&&id>=0)
        {
            labelActor.setText("===" + ac.getName() + "===" + id+"===");
        }
        else
        	labelActor.setText("===Class===ID===");
    }
        
    /**
     * The list index doubles as the actor class id, which holds only while a scene tab's list of
     * class names is shown.
     */
    ActorClass getSelectedClass()
    {
    	return world.getActorClassById(ActorList.getSelectedIndex());
    }
    
    void clearSelectedClass()
    {
    	ActorList.clearSelection();
    }
    
    /**
     * Turns a list click into the panel's placement mode. On a scene tab an index beyond the class
     * count is rejected. On a trailer tab the separator at index 5 is rejected, and so is any
     * click while the event's state is 0. Rejected clicks are cleared, and clearing fires this
     * listener again but stops at the empty check.
     */
    void ActorList_valueChanged(ListSelectionEvent e)
    {
        if(!ActorList.isSelectionEmpty()&&sceneTabbedPane.getTabCount() > 0)
        {
            if(sceneTabbedPane.getSelectedIndex() < scenepanel.length)
            {
                if(ActorList.getSelectedIndex() >= world.getActorClassCount())
                {
                    ActorList.setSelectedIndex(-1);
                    return;
                }
                scenepanel[sceneTabbedPane.getSelectedIndex()].setMouseState(1);
            }
            else
            {
            	if(ActorList.getSelectedIndex()==5)
            	{
            		ActorList.setSelectedIndex(-1);
                    return;
            	}
            	
            	if(eventPanel[sceneTabbedPane.getSelectedIndex()-World.s_sceneNum].m_Event.getState()==0)
            	{
            		ActorList.setSelectedIndex(-1);
                    return;
            	}
            	
            	// Indexes 0 to 4 pick a task type to add; 6 and above pick one of the event's
            	// existing tasks, offset by 6.
            	if(ActorList.getSelectedIndex()>5)
            		b_changeNow=true;	//选中为change task
            	else
            		b_changeNow=false;
            	
                eventPanel[sceneTabbedPane.getSelectedIndex()-World.s_sceneNum].setMouseState(1);
                eventPanel[sceneTabbedPane.getSelectedIndex()-World.s_sceneNum].repaint();
            }
        }
    }
    
    /**
     * On a trailer tab 0 to 4 are task types, 5 is the separator and 6 onward are existing tasks;
     * -1 means nothing is selected.
     */
    public int getSelectedTaskIndex()
    {
    	return ActorList.getSelectedIndex();
    }
    
    /**
     * Asks the next timer tick to rebuild the current pane as if the tab had just been selected.
     */
    public void setRefrech()
    {
    	b_needRefrech=true;
    }
    
    /**
     * Runs on the timer thread under eventLock. When the selected tab differs from prevActivedPane
     * it frees the old pane's background and rebuilds the list and toolbar for the new one. It
     * then ticks the selected panel every time.
     */
    void timerUpdate()
    {        
        if(sceneTabbedPane.getTabCount() > 0)
        {
            int actived=sceneTabbedPane.getSelectedIndex();
            
            if(actived<0)
                return;
            
            if(b_needRefrech)
            {
            	prevActivedPane=-1;// refresh...
            	b_needRefrech=false;
            }
            	
            if(actived < scenepanel.length)	// scene panel
            {
                if(prevActivedPane!=actived)
                {
                	// Frees the previous pane's background; for a trailer tab it also frees the
                	// scene panel the trailer draws from, when that index is 0 or more.
                	if(prevActivedPane>=0)
                	{
	                    if(prevActivedPane<scenepanel.length)
	                        scenepanel[prevActivedPane].FreeBG();
	                    else
	                    {
	                        eventPanel[prevActivedPane-World.s_sceneNum].FreeBG();
	                        
	                        int scenePanelID=eventPanel[prevActivedPane-World.s_sceneNum].m_scenePanelIndex;
	                        
	                        if(scenePanelID>=0)
	                        	scenepanel[scenePanelID].FreeBG();
	                    }
                    }
                    
                    int n = world.getActorClassCount();
                    String [] names=new String[n];

                    for(int i=0;i<n;i++)
                    	names[i] = world.getActorClassById(i).getName();
                    
                    ActorList.setListData(names);
                    
                    // Showing a scene also swaps in its trailer tabs, so trailer tabs always
                    // belong to the last scene shown.
                    updateEventPanel(actived);
                    updateToolBar(true);
                    scenepanel[actived].RenderBG();
                    prevActivedPane=actived;
                }
                
            	scenepanel[actived].tickScene();

            }
            else	// event panel
            {
                if(prevActivedPane!=actived)
                {
                    // Five task types, a separator and one entry per existing task, so an event
                    // with 3 tasks gives 9 entries with its tasks at 6 to 8.
                    String [] names=new String[6+eventPanel[actived-World.s_sceneNum].m_Event.tasks.size()];

                    int i=0;

                    for(;i<5;i++)
                    	names[i]="Task-"+Task.getTypeString((byte)i);
                    
                	names[5]="<--->";
                	
                	for(i=0;i<eventPanel[actived-World.s_sceneNum].m_Event.tasks.size();i++)
                	{
                		Task task=eventPanel[actived-World.s_sceneNum].m_Event.tasks.get(i);
                		
                		names[6+i]=Task.getTypeString(task.m_bType);
                	}

                	ActorList.setListData(names);
                	
                	updateToolBar(false);
                	
                	MyEvent event=eventPanel[actived-scenepanel.length].m_Event;
                	
                	int sceneIndex=event.getSceneIndex();
                	
                	// prevActivedPane is updated only when the event has a scene; otherwise this
                	// setup runs again on every tick.
                	if(sceneIndex!=-1)
                	{
                		// Entering a trailer tab always restarts its event from the world's data
                		// before the background is rendered.
                		event.setStateStop();
                		event.init(world);
                        eventPanel[actived-scenepanel.length].RenderBG();
                        prevActivedPane=actived;
                	}
                }
                
               	eventPanel[actived-scenepanel.length].tickScene();
                
               	// Shows the playing event's current group number on the group button after each
               	// tick.
               	btnGroup.setText(eventPanel[actived-World.s_sceneNum].m_Event.getCurrentGroup()+"");
            }
        }
    }
    
    /**
     * Deletes the selected actors on a scene tab, or the selected task on a trailer tab.
     */
    void btnDelActor_actionPerformed(ActionEvent e)
    {
        if( sceneTabbedPane.getTabCount()>0&&sceneTabbedPane.getSelectedIndex()<scenepanel.length )
            scenepanel[sceneTabbedPane.getSelectedIndex()].deleteSelectedActors();
        else if( sceneTabbedPane.getTabCount()>0&& sceneTabbedPane.getSelectedIndex()>=scenepanel.length )
            eventPanel[sceneTabbedPane.getSelectedIndex()-World.s_sceneNum].deleteSelectedTask();
    }

    /**
     * false sorts actors ascending and true descending, matching the menu text.
     */
    void jMenuSortA_actionPerformed(ActionEvent e)
    {
        world.sortActor(false);
    }

    void jMenuSortD_actionPerformed(ActionEvent e)
    {
        world.sortActor(true);
    }

    /**
     * Flips the flag and shows the new state as the button's selected look.
     */
    void btnDrawBox_actionPerformed(ActionEvent e)
    {
        drawBox=!drawBox;
        btnDrawBox.setSelected(drawBox);
    }
    
    /**
     * Toggles the grid on the selected panel; turning it on opens a modal dialog to set the cell
     * size and colour. The panel repaint is requested before the flag flips, but Swing paints
     * later, so it shows the new state.
     */
    void btnDrawGrid_actionPerformed()
    {
    	if( sceneTabbedPane.getTabCount()<=0 )
            return;
        
    	Scene scene;
    	
        if(sceneTabbedPane.getSelectedIndex()<World.s_sceneNum)
        {
        	ScenePanel sp=scenepanel[sceneTabbedPane.getSelectedIndex()];
        	
        	scene=sp.scene;
        	
            sp.repaint();
        }
        else
        {
        	EventPanel ep=eventPanel[sceneTabbedPane.getSelectedIndex()-World.s_sceneNum];
        	
        	scene=ep.m_scene;
        	
            ep.repaint();
        }
        
        m_drawGrid=!m_drawGrid;
        
        if(m_drawGrid)
        {
            DialogGrid dlg=new DialogGrid(this,"Grid Property",true);
        
            centerDlg(dlg);
            
        	// calc once
        	if(m_gridSize==null)	
        	{
                int count=0;
                
        		// Computes the screen size of visual layers 0 and 1 and keeps the last one.
        		for(;count<2;count++)
        		{
                    m_gridSize=scene.getPlayfield().getVisualLayer()[count].calcScreenSize();
        		}
           	}
            
            dlg.setDefaultValue(m_gridSize.x,m_gridSize.y,m_gridColor);
            
            dlg.show();
            
        	// On OK all values are read first, so if a getter throws none of the fields is
        	// changed.
        	if(dlg.m_ok)
            {
        		try
                {
                    int w=dlg.getValueWidth_t();
                    int h=dlg.getValueHeight_t();
                    int c=dlg.getValueColor();
                    m_gridSize.x=w;
                    m_gridSize.y=h;
                    m_gridColor=c;
                }
                catch(Exception e)
                {
                    System.out.println("Erro: "+e);
                }
            }
        }
    }
    
    /**
     * Draws the grid inside a margin of 64 pixels times the whole scale factor on every edge;
     * scale is fixed point with 256 meaning 1x, and s keeps only the whole part. With scale 256, w
     * 16 and bgW 400 the margin is 64, the right limit 335, and vertical lines fall at x 79, 95,
     * 111 and so on below 335.
     */
    public void drawGrid(Graphics g,int scale,int bgW,int bgH)
    {
        // Grid
        if(!m_drawGrid||m_gridSize==null)
            return;
        
        int s=scale>>8;
        int w=m_gridSize.x;
        int h=m_gridSize.y;
        
        int posX1=64*s;
        int posX2=bgW-posX1-1;
        int posY1=64*s;
        int posY2=bgH-posY1-1;
        int i;
            
    	g.setColor(new Color(m_gridColor));
            
        for(i=posX1+s*w-1;i<posX2;i+=s*w)
            g.drawLine(i,posY1,i,posY2);
            
        for(i=posY1+s*h-1;i<posY2;i+=s*h)
            g.drawLine(posX1,i,posX2,i);
    }
    
    /**
     * Centres on the frame using the dialog's current size, so the dialog must be sized before
     * this call.
     */
    void centerDlg(Dialog dlg)
    {
        Dimension dlgSize = dlg.getSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    }
    
    /**
     * Zoom works only on scene tabs; trailer tabs ignore it.
     */
    void btnZoom_actionPerformed(ActionEvent e)
    {
        if( sceneTabbedPane.getTabCount()>0&&sceneTabbedPane.getSelectedIndex()<scenepanel.length )
            scenepanel[sceneTabbedPane.getSelectedIndex()].zoom();
    }
    
    /**
     * Asks for scale factors and offsets, scales the scene of the selected tab and shifts its
     * contents. It returns early when cancelled or when no scene tab is selected.
     */
    void jMenuIScale_actionPerformed(ActionEvent e)
    {
        ScaleFactorInputDlg dlg=new ScaleFactorInputDlg(this,"Scene Editor",true);
        
        dlg.show();
        
        if(dlg.canceled||sceneTabbedPane.getSelectedIndex()<0||sceneTabbedPane.getSelectedIndex()>=scenepanel.length)
            return;
        
        scenepanel[sceneTabbedPane.getSelectedIndex()].scene.scale(dlg.x_value,dlg.y_value);
        
        // The offsets are in tiles: actors move by the tile size, while trailer positions are tile
        // numbers and get the raw offsets.
        Scene s=scenepanel[sceneTabbedPane.getSelectedIndex()].scene;
        
        // With x_left 2 and a tile width of 16, actors move 32 while each trailer position moves
        // 2.
        s.moveAllActors(dlg.x_left*s.m_tileWidth,dlg.y_up*s.m_tileHeight);
        
        // eventPanel holds only the trailers of the scene shown last, so trailers of other scenes
        // are not moved.
        if(eventPanel!=null)
            for(int i=0;i<eventPanel.length;i++)
                eventPanel[i].m_Event.moveAllPos(dlg.x_left,dlg.y_up);
    }
    
    /**
     * Switches the selected scene panel between its graphics and physical layers; trailer tabs
     * ignore it.
     */
    void btnLayer_actionPerformed(ActionEvent e)
    {
        if( sceneTabbedPane.getTabCount()>0&&sceneTabbedPane.getSelectedIndex()<scenepanel.length )
            scenepanel[sceneTabbedPane.getSelectedIndex()].toggleVisibleLayer();
    }
    
    /**
     * Writes the world back to sceneApp.f without a dialog, which openFile set to the opened file;
     * does nothing while no world is open.
     */
    void btnSave_actionPerformed(ActionEvent e)
    {
        if( worldFile != null)
        {
        	 try
    		 {
    			 this.world.exportXMLFile(sceneApp.f.getPath()); 
    		 }
    		 catch(Exception ex)
    		 {
    			 MessageBox msg = new MessageBox(this, "Save File Failed", ex);
                 msg.show();
    		 }
        }
    }

    /**
     * Selects every actor of the scene on the selected tab; trailer tabs ignore it.
     */
    void jMenuSelectAll_actionPerformed(ActionEvent e)
    {
        if( sceneTabbedPane.getTabCount()>0&&sceneTabbedPane.getSelectedIndex()<scenepanel.length )
            scenepanel[sceneTabbedPane.getSelectedIndex()].setAllActorSelection(true);
    }

    /**
     * Moves the selected actors of the current scene by one step up; the Shift+arrow items differ
     * only in the delta passed.
     */
    void jMenuMoveUp_actionPerformed(ActionEvent e)
    {
        if( sceneTabbedPane.getTabCount()>0&&sceneTabbedPane.getSelectedIndex()<scenepanel.length )
        {
            scenepanel[sceneTabbedPane.getSelectedIndex()].scene.moveSelectedActors(0,-1);
        }
    }

    void jMenuMoveDown_actionPerformed(ActionEvent e)
    {
        if( sceneTabbedPane.getTabCount()>0&&sceneTabbedPane.getSelectedIndex()<scenepanel.length )
        {
            scenepanel[sceneTabbedPane.getSelectedIndex()].scene.moveSelectedActors(0,1);
        }
    }

    void jMenuIMoveLeft_actionPerformed(ActionEvent e)
    {
        if( sceneTabbedPane.getTabCount()>0&&sceneTabbedPane.getSelectedIndex()<scenepanel.length )
        {
            scenepanel[sceneTabbedPane.getSelectedIndex()].scene.moveSelectedActors(-1,0);
        }
    }

    void jMenuMoveRight_actionPerformed(ActionEvent e)
    {
        if(sceneTabbedPane.getTabCount() > 0 && sceneTabbedPane.getSelectedIndex() < scenepanel.length)
        {
            scenepanel[sceneTabbedPane.getSelectedIndex()].scene.moveSelectedActors(1,0);
        }
    }

    /**
     * Same list index as getSelectedTaskIndex; on a trailer tab 0 to 4 name the task type to
     * create.
     */
    int getNewTaskIndex()
    {
    	return ActorList.getSelectedIndex();
    }

    /**
     * Compares scenes by identity; -1 when no panel shows the given scene.
     */
    public int getScenePanelIndex(Scene s)
    {
        for(int i=0;i<scenepanel.length;i++)
        	if(scenepanel[i].scene==s)
        		return i;
        
        return -1;
    }
    
    /**
     * Decides whether the actor at the given index can be removed from the selected scene. The
     * first pass refuses if any of that scene's trailers uses the actor, before any task data
     * changes. The second resets each trailer's task data for that index and stops with false at
     * the first that fails. Returns true with no check on a trailer tab or when the scene has no
     * trailers.
     */
    public boolean removeActorInTrailer(int index)
    {
        if(sceneTabbedPane.getTabCount() > 0 && sceneTabbedPane.getSelectedIndex() < scenepanel.length)
        {
            Scene s=scenepanel[sceneTabbedPane.getSelectedIndex()].scene;
            
            if(eventPanel == null)
            	return true;
            
            for(int i=0;i<eventPanel.length;i++)
            	if(eventPanel[i].m_scene==s  && 
            	   eventPanel[i].m_Event.hasUsedActor(index) )
            		return false;
        
            for(int i=0;i<eventPanel.length;i++)
            	if(eventPanel[i].m_scene==s && 
            		!eventPanel[i].m_Event.resetTaskData(false,index) )
            		return false;
            
            return true;
        }

        return true;
    }
    
    /**
     * Passes the new order to every world event whose scene is the given scene, including trailers
     * that have no open panel.
     */
    public void changeTaskParam(int sceneIndex,int [] sort)
    {
        Scene s=world.getScene(sceneIndex);
        
        for(int i=0;i<world.getEventCount();i++)
        	if(world.getEvent(i).m_scene==s)
        		world.getEvent(i).setTaskParam(sort);       
    }
}
