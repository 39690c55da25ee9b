/*
 * A small 48x48 always-on-top window shows an animated gif and accepts files dropped on it; each
 * dropped file, or each file anywhere under a dropped folder, whose name ends in an "xml"
 * extension is passed to XmlResize.coverTo644, and any failure shows an error dialog. The picture
 * is swapped through loadRes, which is called by the drop handler and by a timer that every 20
 * seconds picks an image from the current Hmm time or at random. Screen size is read once into the
 * shared Bit fields, which later bound dragging and centre the Setting dialog. Right-clicking
 * opens a menu for always-on-top, the current sizes, settings and exit.
 */
package scale.gui;

import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;

import scale.data.Bit;
import scale.role.XmlResize;

/**
 * 主窗口
 *
 */
public class SWindow extends JWindow implements MouseMotionListener,MouseListener,DropTargetListener{

	private static final long serialVersionUID = 1L;
	
	/** 鼠标拖动时按下鼠标的X坐标 */
	private int pressedX;
	/** 鼠标拖动时按下鼠标的Y坐标 */
	private int pressedY;
	
	/** 鼠标右键菜单	 */
	private JPopupMenu pMenu;
	/** 总在最前	 */
	private JMenuItem mi_top;
	/** 信息	 */
	private JMenuItem mi_msg;
	/** 设置	 */
	private JMenuItem mi_setting;
	/** 退出	 */
	private JMenuItem mi_exit;
	
	/** image的容器	 */
	public JLabel l;
	/** 图片的资源名称	 */
	public String[] resPath = {"0","1","2","3","4","run","err","lau","bye","fin"};
	
	/** 一般图标	 */
	public ImageIcon img_nor;
	
	/** 换图标计时器	 */
	public Timer ti_changeIcon;
	
	/** 当前图片(-1表示尚未加载)
	 */
	private byte curImage = -1;
	
	/** 任务进行时的图片	 */
	private static final byte IMG_RUN = 5;
	
	/** 任务出错时的图片	 */
	private static final byte IMG_ERR = 6;
	
	/** 午12时的图片	 */
	private static final byte IMG_LAU = 7;
	
	/** 18:30后的图片	 */
	private static final byte IMG_BYE = 8;
	
	/** 任务完成后的图片	 */
	private static final byte IMG_FIN = 9;
	
	/** 待命状态	 */
	private static final byte STATE_NON = 0x0;
	
	/** 任务状态	 */
	private static final byte STATE_RUN = 0x1;
	
	/** 任务状态	 */
	private static final byte STATE_ERR = 0x2;
	
	/** 任务状态	 */
	private static final byte STATE_FIN = 0x3;
	
	/** 任务情况
	 */
	private byte missionState;
	
	/**
	 * 初始化窗口
	 */
	public SWindow(){
		//init
		this.init();
		
		//屏幕大小
		Bit.WIDTH = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		// Bit.WIDTH and Bit.HEIGHT must be set before setLocation and before any drag, because
		// both read them.
		Bit.HEIGHT = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		
		//size loca
		this.setSize(48,48);
		// Size is set before initIcon because loadRes scales the gif to getWidth and getHeight; on
		// a 1920-wide screen x = 1920-48-100 = 1772.
		this.setLocation(Bit.WIDTH-this.getWidth()-100, 100);
		
		//name
		this.setName("XML");
		
		//一直在前端
		this.setAlwaysOnTop(true);
		
		//初始图标
		this.initIcon();
		
		this.initTimer();
		
		//添加
		this.addMouseListener(this);
		// mousePressed stores the grab offset that mouseDragged needs, so both listeners are
		// registered together.
		this.addMouseMotionListener(this);
		
		//拖拽实现
		new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {
			
			@Override
			public void drop(DropTargetDropEvent dtde) {
				try{
					//接收文件格式
			        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
			        	dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			        	
			        	List<File> list = (List<File>)dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			        	
			        	
			        	missionState = STATE_RUN;
			        	// The running image is shown before the conversion loop starts.
			        	loadRes(IMG_RUN);
			        	
			        	// Each entry goes through cover, which recurses into folders, so the whole
			        	// tree is processed in order.
			        	for(File file:list){
			        		cover(file);
			        	}
			        	
			        	dtde.dropComplete(true);
			        	
			        }//接收字符串格式
			        else if(dtde.isDataFlavorSupported(DataFlavor.stringFlavor)){
			        	
			        	dtde.acceptDrop(DnDConstants.ACTION_COPY);
			        	dtde.getTransferable().getTransferData(DataFlavor.stringFlavor).toString();
			        	dtde.dropComplete(true);
			        }
			        else{
			        	// Drops that are neither a file list nor text are refused.
			        	dtde.rejectDrop();
			        }
				}catch(Exception e){
					// Conversion errors are caught per file in parseRole, so this catch sees other
					// exceptions, such as reading the transfer data, and shows the error image.
					missionState = STATE_NON;
					loadRes(IMG_ERR);
					dtde.rejectDrop();
				}
				if(missionState!=STATE_NON){
					missionState = STATE_NON;
					loadRes(IMG_FIN);
				}
				// Beeps after every drop, whatever the outcome.
				Toolkit.getDefaultToolkit().beep();
				missionState = STATE_NON;
			}
		});
	}
	
	/**
	 * 初始化计时器
	 */
	private void initTimer(){
		ti_changeIcon = new Timer();
		// java.util.Timer runs the task on its own thread: first after 20 ms, then every 20 000
		// ms.
		ti_changeIcon.schedule(new TimerTask() {
			
			@Override
			public void run() {
				changeRes();
			}
		}, 20, 20*1000);
	}
	
	/**
	 * 改变图标
	 */
	private void changeRes(){
		if(missionState!=STATE_NON){
			return;
		}
		// Dividing by 100 leaves the hour, e.g. 1215/100 = 12, so the whole 12:00 to 12:59 hour
		// shows the lunch image.
		if((getTime()/100)==12){
			loadRes(IMG_LAU);
		}
		else if(getTime()>=1830){
			// Covers 18:30 to 23:59; after midnight, e.g. 0:05 gives 5, the normal images return.
			loadRes(IMG_BYE);
		}
		//正常情况
		else{
			loadNormalRes();
		}
	}
	
	/**
	 * 加载一般图标
	 */
	private void loadNormalRes(){
		// nextInt()%5 lies in -4..4 and abs folds it to 0..4, e.g. -7%5 = -2 gives 2, selecting
		// one of the first five names.
		this.loadRes(Math.abs(new Random().nextInt()%5));
	}
	
	/**
	 * 获取时间(示例,11:40获得1140)
	 * @return 以Hmm格式表示的当前时间
	 */
	public static int getTime(){
		// The hour has no leading zero, so 9:05 gives 905 and 18:30 gives 1830, which keeps
		// numeric comparisons in time order.
		return Integer.parseInt(new SimpleDateFormat("Hmm").format(new Date()));
	}
	
	/**
	 * 初始图标
	 */
	private void initIcon(){
		//加载一般图标
		loadNormalRes();
	}
	
	/**
	 * 载入资源
	 * @param imgIndex 图片在resPath中的下标
	 */
	private void loadRes(int imgIndex){
		
		// Picking the image already shown does nothing; curImage starts at -1, so the first call
		// always loads.
		if(imgIndex==this.curImage){
			return;
		}
		
		//移除之前的图片
		try{
			// Any exception from removing the previous label is ignored.
			this.remove(l);
		}catch(Exception e){
			
		}
		this.curImage = (byte) imgIndex;
		//add image
		img_nor = new ImageIcon(this.getClass().getResource("/scale/"+resPath[this.curImage]+".gif"));
		// Hint 1 is Image.SCALE_DEFAULT; the gif is fitted to the window size.
		img_nor.setImage(img_nor.getImage().getScaledInstance(this.getWidth(), this.getHeight(), 1));
		l = new JLabel(img_nor);
		this.add(l);
		//设置可见
		this.setVisible(true);
	}
	
	/**
	 * 分析文件夹下的文件 缩放后 覆盖
	 * @param file
	 */
	private void cover(File file) {
		
		//if is a directory then list all
		if (file.isDirectory()) {
			File[] fileList = file.listFiles();
	        for (int i= 0; i < fileList.length; i++) {
	        	// Depth-first: a subfolder is fully processed before the next sibling.
	        	cover(fileList[i]); 
	        }
	        return;
		}
		
		//由.此时的最后一段得到后缀名
		String name = file.getName().replace('.', '_');
		// Dots become underscores before splitting, so the last segment after either character is
		// taken: "a_b.XML" gives "XML" and is accepted, and "notes_xml" is accepted too.
		String[] spl = name.split("_");
		name = spl[spl.length-1];
		if(!name.equalsIgnoreCase("xml")){
			return;
		}
		
		parseRole(file);
	}
	
	/**
	 * 解析角色文件
	 * @param file
	 */
	private void parseRole(File file){
		try {
			XmlResize.coverTo644(file);
		} catch (Exception e) {
			// The error is reported for this file only and the loop in the caller continues with
			// the next file.
			e.printStackTrace();
			//显示错误信息
			JOptionPane.showMessageDialog(null, "文件"+file.getName()+"转换失败!\n"+e.getMessage(),"转换失败!",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * The DropTarget in the constructor is given its own adapter, not this window, so these
	 * overrides get no events from it.
	 */
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
	}
	
	/**
	 * 初始菜单
	 */
	private void init(){
		this.pMenu = new JPopupMenu();
		// The first label says cancel because the constructor turns always-on-top on.
		this.mi_top = new JMenuItem("取消总在最前");
		this.mi_msg = new JMenuItem("信息");
		this.mi_setting = new JMenuItem("设置");
		this.mi_exit = new JMenuItem("退出");
		
		this.mi_top.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				topOrBottom();
			}
		});
		
		this.mi_setting.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Setting().show();
			}
		});
		
		this.mi_msg.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Shows the current static sizes held by XmlResize.
				JOptionPane.showMessageDialog(null, "将"+XmlResize.OLDW+"*"+XmlResize.OLDH+"的动画转换为"+XmlResize.NEWW+"*"+XmlResize.NEWH+"\n如需更改大小请点击右键菜单中的[设置]", "当前设置",JOptionPane.INFORMATION_MESSAGE);
			}
		});
		this.mi_exit.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		
		
		
		this.pMenu.add(this.mi_top);
		this.pMenu.add(this.mi_msg);
		this.pMenu.add(this.mi_setting);
		this.pMenu.addSeparator();
		this.pMenu.add(this.mi_exit);
	}
	
	
	/**
	 * 根据当前的状态变换总在前端和取消总在前端
	 */
	private void topOrBottom(){
		this.setAlwaysOnTop(!this.isAlwaysOnTop());
		// The text is set from the state read back after toggling, so it always matches the
		// window.
		this.mi_top.setText(this.isAlwaysOnTop()?"取消总在最前":"开启总在最前");
	}

	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		// pressedX is where the cursor grabbed the window; window at 500, grabbed at 10, cursor
		// now at 30 gives x = 520.
		int x = this.getX()+e.getX()-this.pressedX;
		int y = this.getY()+e.getY()-this.pressedY;
		if(x<0){
			x = 0;
		}
		if(y<0){
			y= 0;
		}
		// Keeps the window on screen; with Bit.WIDTH 1920 and x 1900, x becomes 1920-48 = 1872.
		if(x+this.getWidth()>Bit.WIDTH){
			x = Bit.WIDTH-this.getWidth();
		}
		if(y+this.getHeight()>Bit.HEIGHT){
			y = Bit.HEIGHT - this.getHeight();
		}
		this.setLocation(x, y);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only the right button (BUTTON3) opens the menu, at the click point.
		switch(e.getButton()){
		case MouseEvent.BUTTON3:
			{
				this.pMenu.show(this, e.getX(), e.getY());
			}
			break;
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Stored relative to the window, as mouseDragged expects.
		this.pressedX = e.getX();
		this.pressedY = e.getY();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}
}
