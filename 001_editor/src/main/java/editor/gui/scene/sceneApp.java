/*
 * Starts the scene editor: builds the main frame, centres it on the screen and shows it.
 */
package editor.gui.scene;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.UIManager;

public class sceneApp
{
	/**
	 * The world file last opened; Save writes back to it.
	 */
	public static File f;
	/**
	 * When true, Save As (and so exit) writes to the opened file without asking.
	 */
	public static boolean DEBUG = false;

	boolean packFrame = false;
	MainFrame frame;

	public sceneApp()
	{
		frame = new MainFrame();
		if(packFrame)
			frame.pack();
		else
			frame.validate();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		if(frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
		if(frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
		frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		frame.setVisible(true);
	}

	/**
	 * An optional argument names a world file to open at once.
	 */
	public static void main(String[] args)
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		sceneApp app = new sceneApp();
		if(args.length > 0)
			app.frame.openFile(args[0]);
	}
}
